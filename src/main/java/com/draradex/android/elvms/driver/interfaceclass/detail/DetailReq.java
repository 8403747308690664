/*
 * Requests one task's detail by driver number and task number. Like the other requests, it has
 * setters and no getters.
 */
package com.draradex.android.elvms.driver.interfaceclass.detail;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 作业详情请求
 */
public class DetailReq extends BaseVo implements RequestInterface {
    private String number;
    private String taskNumber;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }
}
