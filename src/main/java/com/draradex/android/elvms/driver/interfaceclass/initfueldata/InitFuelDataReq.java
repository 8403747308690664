/*
 * Write-only request. id is a String, so the immediate-registration marker has to be sent as the
 * text "-1", not as a number.
 */
package com.draradex.android.elvms.driver.interfaceclass.initfueldata;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 加油登记初始化请求；id 为待登记加油单的 id，立即登记时为 -1
 */
public class InitFuelDataReq extends BaseVo implements RequestInterface {
    private String id;
    private String number;

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
