/*
 * Holds one follow-up record as five string properties: intention level, follow way, content, user
 * and date. FollowRecordActivity uses it as the item type of the lists it loads and passes to its
 * two adapters.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

public class FollowRecordModel extends BaseModel {

    private String IntentionLevel;

    public String getIntentionLevel() {
        return IntentionLevel;
    }

    public void setIntentionLevel(String intentionLevel) {
        IntentionLevel = intentionLevel;
    }

    private String FollowWay;
    private String FollowContent;

    public String getFollowWay() {
        return FollowWay;
    }

    public void setFollowWay(String followWay) {
        FollowWay = followWay;
    }

    public String getFollowContent() {
        return FollowContent;
    }

    public void setFollowContent(String FollowContent) {
        this.FollowContent = FollowContent;
    }

    public String getFollowUser() {
        return FollowUser;
    }

    public void setFollowUser(String FollowUser) {
        this.FollowUser = FollowUser;
    }

    public String getFollowDate() {
        return FollowDate;
    }

    public void setFollowDate(String FollowDate) {
        this.FollowDate = FollowDate;
    }

    /**
     * These fields are declared after their accessors, which has no effect. Each property stays
     * null until its setter is called, and no setter checks or converts its value.
     */
    private String FollowUser;
    private String FollowDate;


}
