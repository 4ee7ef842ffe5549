/*
 * Plain holder for a user's channel, channel name, company, user id and user name, all kept as
 * strings.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

public class UserModel  extends BaseModel{

    /**
     * Channel and ChannelName are stored separately, so setting one never changes the other. Each
     * getter returns null until its setter has run.
     */
    private String Channel;
    private String ChannelName;
    private String Company;
    private String UserId;
    private String UserName;

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
