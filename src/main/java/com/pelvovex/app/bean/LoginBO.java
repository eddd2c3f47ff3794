/*
 * Serializable record of the signed-in user: the access token kept in signature, plus nickname,
 * phone and avatar URL. All four are plain strings with no checks on format or presence, so any of
 * them stays null until its setter runs.
 */
package com.pelvovex.app.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class LoginBO implements Serializable {

    // 登录令牌（accessToken）
    private String signature;
    // 昵称
    private String nickName;
    // 手机号
    private String phone;
    // 头像
    private String headImgUrl;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
