/*
 * Request for the about information, carrying a platform code and a version code. Both are null
 * unless set through the constructor or the setters, and the transport settings keep the
 * BaseServiceRequest defaults.
 */
package com.zenlanor.fz.embarrassedpic.api.model.common;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 获取相关信息.
 */
public class GetAboutRequest extends BaseServiceRequest {

    private String platCode;
    private String versionCode;

    public GetAboutRequest() {
    }

    public GetAboutRequest(String platCode) {
        this.platCode = platCode;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Shows only the two fields of this class: unlike the other requests it does not call
     * super.toString(), so the timeout and cache settings do not appear.
     */
    @Override
    public String toString() {
        return "GetAboutRequest{"
                + "platCode='" + platCode + '\''
                + ", versionCode='" + versionCode + '\''
                + '}';
    }
}
