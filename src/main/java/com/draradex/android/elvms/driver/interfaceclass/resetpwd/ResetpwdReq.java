/*
 * Write-only password-change request with the driver number, the old password and the new one. It
 * has no confirmation field, so any check of a repeated entry has to happen before these setters
 * are called.
 */
package com.draradex.android.elvms.driver.interfaceclass.resetpwd;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 修改密码请求
 */
public class ResetpwdReq extends BaseVo implements RequestInterface {
    private String number;
    private String oldPassword;
    /**
     * 新密码
     */
    private String password;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
