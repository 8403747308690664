/*
 * A request value object in the register order data package that carries two string identifiers, a
 * number and a task number; both stay null until they are set.
 */
package com.draradex.android.elvms.driver.interfaceclass.initregisterorderdata;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

public class InitRegisterOrderDataReq extends BaseVo implements RequestInterface {
    private String number;
    private String taskNumber;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }
}
