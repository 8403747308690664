/*
 * Write-only request carrying only the driver number; if the setter is never called, number stays
 * null.
 */
package com.draradex.android.elvms.driver.interfaceclass.waitregisterfuelorder;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 稍后登记加油请求
 */
public class WaitRegisterFuelOrderReq extends BaseVo implements RequestInterface {
    private String number;

    public void setNumber(String number) {
        this.number = number;
    }
}
