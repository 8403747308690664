/*
 * Read-only detail for an other-type task. Unlike DetailRsp, it carries its start and end as ready
 * display text rather than millisecond strings. It holds a single photo path string, which is null
 * when absent.
 */
package com.draradex.android.elvms.driver.interfaceclass.otherdetail;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 其他作业详情
 */
public class OtherDetailRsp extends BaseVo implements ResponseInterface {
    private String startDateText;
    private String endDateText;
    private String plateNumber;
    private String remark;
    /**
     * 照片地址
     */
    private String photoPatch;

    public String getStartDateText() {
        return startDateText;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhotoPatch() {
        return photoPatch;
    }
}
