/*
 * Same shape as the task detail request: a driver number plus a task number, set through setters
 * and readable only reflectively.
 */
package com.draradex.android.elvms.driver.interfaceclass.otherdetail;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 其他作业详情请求
 */
public class OtherDetailReq extends BaseVo implements RequestInterface {
    private String number;
    private String taskNumber;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }
}
