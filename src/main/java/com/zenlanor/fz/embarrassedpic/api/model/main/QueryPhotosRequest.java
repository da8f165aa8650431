/*
 * Paged album query that adds the sections, the previous total, an unread-only flag and the device
 * uuid to the page fields.
 */
package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.BaseQueryServiceRequest;

/**
 * @描述: 按分类分页查询图集.
 */
public class QueryPhotosRequest extends BaseQueryServiceRequest {

    private Long[] sections; //! 分类数组，为空时查询全部
    private Integer total; //! 上次返回的总数
    private Boolean unread; //! 只查未读
    private String uuid; //! 设备标识

    public Long[] getSections() {
        return sections;
    }

    public Integer getTotal() {
        return total;
    }

    public Boolean getUnread() {
        return unread;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Keeps the caller's array itself, so changing that array later changes the request too.
     */
    public void setSections(Long[] sections) {
        this.sections = sections;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUnread(Boolean unread) {
        this.unread = unread;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
