/*
 * Holds the transport and caching settings that every concrete service request inherits: HTTP
 * timeout in milliseconds, result and refresh cache levels, cache lifetime, retry count, gzip flag
 * and proxy. Subclasses add their own business fields on top. Every getter here carries
 * @ParamIgnore, so code that reads that annotation can tell these settings apart from the fields
 * that subclasses add.
 */
package com.zenlanor.fz.embarrassedpic.api.model;

import com.zenlanor.fz.embarrassedpic.api.IServiceRequest;
import com.zenlanor.fz.embarrassedpic.api.annotation.ParamIgnore;
import com.zenlanor.fz.embarrassedpic.api.network.HttpProxy;

/**
 * @描述: 服务请求基类.
 */
public abstract class BaseServiceRequest implements IServiceRequest {

    /**
     * All settings use boxed types, so each one can also hold null.
     */
    private Integer requestTimeout; //! http通讯超时时间，单位毫秒
    private Integer cacheLevelForResult; //! 本次结果的缓存等级
    private Integer cacheLevelForRefresh; //! 本次请求结果更新缓存的等级
    private Long cacheAlive; //! 本次请求结果缓存存活时间
    private Integer retries; //! http请求重试次数
    private Boolean gzipEnable; //! 是否压缩
    private HttpProxy proxy; //! 请求的代理信息

    /**
     * Only the timeout (30000 ms, i.e. 30 s) and gzip (true) get defaults. The cache fields,
     * retries and proxy start as null, so code that reads them must cope with null.
     */
    public BaseServiceRequest() {

        this.requestTimeout = 30000;
        this.gzipEnable = true;
    }

    // ------------------------------------------------------------------------------------
    // -------------------------------get/set--------------------------------------------
    // ------------------------------------------------------------------------------------
    @ParamIgnore
    public Long getCacheAlive() {
        return cacheAlive;
    }
    @ParamIgnore
    public Integer getCacheLevelForRefresh() {
        return cacheLevelForRefresh;
    }
    @ParamIgnore
    public Integer getCacheLevelForResult() {
        return cacheLevelForResult;
    }
    @ParamIgnore
    public Boolean getGzipEnable() {
        return gzipEnable;
    }
    @ParamIgnore
    public HttpProxy getProxy() {
        return proxy;
    }
    @ParamIgnore
    public Integer getRequestTimeout() {
        return requestTimeout;
    }
    @ParamIgnore
    public Integer getRetries() {
        return retries;
    }

    public void setCacheAlive(Long cacheAlive) {
        this.cacheAlive = cacheAlive;
    }

    public void setCacheLevelForRefresh(Integer cacheLevelForRefresh) {
        this.cacheLevelForRefresh = cacheLevelForRefresh;
    }

    public void setCacheLevelForResult(Integer cacheLevelForResult) {
        this.cacheLevelForResult = cacheLevelForResult;
    }

    public void setGzipEnable(Boolean gzipEnable) {
        this.gzipEnable = gzipEnable;
    }

    public void setProxy(HttpProxy proxy) {
        this.proxy = proxy;
    }

    public void setRequestTimeout(Integer requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    /**
     * Lists only these base settings. Subclasses such as PhotosDetailRequest embed this text
     * through super.toString(), while GetAboutRequest leaves it out.
     */
    @Override
    public String toString() {
        return "BaseServiceRequest{"
                + "requestTimeout=" + requestTimeout
                + ", cacheLevelForResult=" + cacheLevelForResult
                + ", cacheLevelForRefresh=" + cacheLevelForRefresh
                + ", cacheAlive=" + cacheAlive
                + ", retries=" + retries
                + ", gzipEnable=" + gzipEnable
                + ", proxy=" + proxy
                + "}";
    }
}
