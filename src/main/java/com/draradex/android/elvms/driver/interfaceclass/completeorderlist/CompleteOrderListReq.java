/*
 * Carries the driver number and paging window for the completed-task list. It has setters only, so
 * its fields can be read back only by reflection, such as by a serializer. Ints never set stay 0.
 */
package com.draradex.android.elvms.driver.interfaceclass.completeorderlist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 已完成作业列表请求；firstResult 小于等于 0 取第一页，否则为已加载最后一项的 id
 */
public class CompleteOrderListReq extends BaseVo implements RequestInterface {
    private String number;
    private int firstResult;
    private int pageSize;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
