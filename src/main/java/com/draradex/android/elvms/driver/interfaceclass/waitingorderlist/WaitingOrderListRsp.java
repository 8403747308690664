/*
 * Read-only pending row that may be either a task or a pending fuel record, told apart by the int
 * type. It has no statusText, so any status label has to be built from the int status. startDate
 * is a millisecond string and needs parsing before sorting or formatting.
 */
package com.draradex.android.elvms.driver.interfaceclass.waitingorderlist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 待办列表的一项；type -1 为待登记的加油单
 */
public class WaitingOrderListRsp extends BaseVo implements ResponseInterface {
    private Long id;
    private String taskNumber;
    private String title;
    private int type;
    private int status;
    private String plateNumber;
    private String plateColor;
    /**
     * 开始时间(毫秒)
     */
    private String startDate;

    public Long getId() {
        return id;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getStartDate() {
        return startDate;
    }
}
