/*
 * Serializable holder for the current user's login data, a single LoginBO that stays null until
 * setLoginBO is called.
 */
package com.pelvovex.app.entity;

import com.pelvovex.app.bean.LoginBO;

import java.io.Serializable;

/**
 * 用户信息
 *
 */

public class UserInfo implements Serializable {
    //登陆信息
    private LoginBO loginBO;

    public UserInfo() {
    }

    public LoginBO getLoginBO() {
        return loginBO;
    }

    public void setLoginBO(LoginBO loginBO) {
        this.loginBO = loginBO;
    }

}
