/*
 * Adds page index and page size to a service request; both are boxed and stay null until their
 * setters are called.
 */
package com.zenlanor.fz.embarrassedpic.api.model;

/**
 * @描述: 分页查询服务请求基类.
 */
public abstract class BaseQueryServiceRequest extends BaseServiceRequest {

    private Integer pageIndex; //! 页码
    private Integer pageSize; //! 页面大小

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
