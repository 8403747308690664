/*
 * Read-only row for the typed task list, with the same fields as the completed-task row minus
 * type. The boxed Long id is what the next TypeOrderListReq takes as firstResult, after narrowing
 * to int. status defaults to 0 if absent.
 */
package com.draradex.android.elvms.driver.interfaceclass.typeorderlist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 作业列表的一项
 */
public class TypeOrderListRsp extends BaseVo implements ResponseInterface {
    private Long id;
    private String taskNumber;
    private String title;
    private int status;
    private String statusText;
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

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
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
