/*
 * Holds a proxy host and port. Both fields are final and set once, and port is boxed, so it may be
 * null.
 */
package com.zenlanor.fz.embarrassedpic.api.network;

/**
 * @描述: Http代理信息（代理IP与端口）.
 */
public class HttpProxy {

    private final String ip;
    private final Integer port;

    public HttpProxy(String ip, Integer port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public Integer getPort() {
        return port;
    }
}
