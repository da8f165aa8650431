/*
 * Wraps a service reply. Gson fills code, message and data from the JSON keys "Code", "Message"
 * and "Data". returnCode and errorMessage carry no Gson annotations and are written through their
 * setters. isDone, isError and isSuccessful combine returnCode, which is compared with 200, and
 * code, which is compared with 0.
 */
package com.zenlanor.fz.embarrassedpic.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenlanor.fz.embarrassedpic.api.ApiCodeMessage;
import com.zenlanor.fz.embarrassedpic.api.IServiceResponse;

/**
 * @描述: 服务响应返回结果基类，业务错误，对应的正确的返回结果
 */
public class BaseServiceResponse<R> implements IServiceResponse {

    @Expose
    @SerializedName("Code")
    private Integer code = 0;

    @Expose
    @SerializedName("Message")
    private String message = "";

    @Expose
    @SerializedName("Data")
    private R data;

    /**
     * Starts at 0 rather than null, so a fresh response already counts as done and as an error
     * until someone sets it to 200.
     */
    private Integer returnCode = 0;

    private String errorMessage;

    public BaseServiceResponse() {
    }

    /**
     * Copies code, message and data. The message is read through getMessage, so an empty message
     * arrives already filled in. returnCode keeps its default of 0 and errorMessage stays null.
     */
    public BaseServiceResponse(BaseServiceResponse<R> response) {
        if (response != null) {
            this.code = response.getCode();
            this.message = response.getMessage();
            this.setData(response.getData());
        }
    }

    public BaseServiceResponse(Integer code) {
        this.code = code;
    }

    public BaseServiceResponse(R data) {
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public R getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        // A null or empty message is replaced by ApiCodeMessage.getReturnInfo for the code as a
        // string (code 0 gives the key "0"). The result is stored in the field, so later calls
        // skip the lookup.
        if (message == null || TextUtils.isEmpty(message)) {
            message = ApiCodeMessage.getReturnInfo("" + code);
        }
        return message;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public boolean isDone() {
        return returnCode != null;
    }

    public boolean isError() {
        // A null returnCode gives false. Any value other than 200 gives true, including 404 and
        // the default 0.
        return returnCode == null ? false : !(returnCode == 200);
    }

    public boolean isSuccessful() {
        // Needs both returnCode 200 and code 0. For example, returnCode 200 with code 5 is neither
        // an error nor a success.
        return returnCode == null ? false : (returnCode == 200 && code == 0);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(R data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Does the same copy as the copy constructor but onto an existing object, so this object's
     * returnCode and errorMessage keep their values.
     */
    public void setResponse(BaseServiceResponse<R> response) {
        if (response != null) {
            this.code = response.getCode();
            this.message = response.getMessage();
            this.setData(response.getData());
        }
    }

    /**
     * Writes code and message; the returnCode field is left untouched.
     */
    public void setResponse(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        return "BaseServiceResponse{"
                + "code=" + code
                + ", message='" + message + '\''
                + ", data=" + data
                + ", returnCode=" + returnCode
                + ", errorMessage='" + errorMessage + '\''
                + '}';
    }
}
