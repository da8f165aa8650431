/*
 * Version-check request that carries only platCode, which stays null until setPlatCode is called.
 */
package com.zenlanor.fz.embarrassedpic.api.model.common;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 检查版本更新.
 */
public class CheckUpdateRequest extends BaseServiceRequest {

    private String platCode;

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }
}
