package com.zenlanor.fz.embarrassedpic.api.network;

/**
 * @描述: 连接类型.
 */
public enum ConnectionType {

    /**
     * Wifi连接
     */
    WIFI,
    /**
     * 移动连接
     */
    MOBILE,
    /**
     * 无连接
     */
    NONE;

}
