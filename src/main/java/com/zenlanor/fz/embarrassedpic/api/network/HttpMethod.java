package com.zenlanor.fz.embarrassedpic.api.network;

/**
 * @描述: Http请求方法.
 */
public enum HttpMethod {

    /**
     * get 请求方式
     */
    GET,
    /**
     * post 请求方式
     */
    POST;

}
