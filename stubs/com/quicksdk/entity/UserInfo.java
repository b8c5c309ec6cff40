// Stand-in for the QuickSDK channel SDK's signed-in user (a sign-in service that no registry
// serves). Only the uid, the token and the user name are filled; the other fields answer "".
package com.quicksdk.entity;

public class UserInfo {
    private String uid = "";
    private String token = "";
    private String userName = "";

    public void setUID(String uid) { this.uid = uid; }
    public void setToken(String token) { this.token = token; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getUID() { return uid; }
    public String getToken() { return token; }
    public String getUserName() { return userName; }
    public String getAge() { return ""; }
    public String getChannelToken() { return ""; }
    public String getExtra() { return ""; }
    public String getPlatformPassword() { return ""; }
    public String getPlatformStatus() { return ""; }
    public String getPlatformUid() { return ""; }
    public String getPlatformUsername() { return ""; }
    public String getRealName() { return ""; }
    public String getStopCreateTime() { return ""; }
    public boolean getIsQGPay() { return false; }
}
