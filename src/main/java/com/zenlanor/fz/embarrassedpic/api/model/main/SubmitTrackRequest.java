/*
 * One record of a user action: the action, the ids and kind of the objects it touched, a position
 * and the device uuid; all start null.
 */
package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 提交用户行为记录.
 */
public class SubmitTrackRequest extends BaseServiceRequest {

    private String actionType;
    private String[] objectID;
    private String objectType;
    private String position;
    private String uuid;

    public String getActionType() {
        return actionType;
    }

    public String[] getObjectID() {
        return objectID;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getPosition() {
        return position;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Stores the array reference, not a copy, so the caller must not change the array before the
     * request is sent.
     */
    public void setObjectID(String[] objectID) {
        this.objectID = objectID;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
