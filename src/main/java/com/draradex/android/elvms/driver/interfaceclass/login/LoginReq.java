/*
 * Write-only login credentials. Both values are plain strings with setters and no getters, and
 * nothing in this class trims or validates them.
 */
package com.draradex.android.elvms.driver.interfaceclass.login;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 登录请求
 */
public class LoginReq extends BaseVo implements RequestInterface {
    /**
     * 手机号
     */
    private String mobileNumber;
    /**
     * 登录密码
     */
    private String password;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
