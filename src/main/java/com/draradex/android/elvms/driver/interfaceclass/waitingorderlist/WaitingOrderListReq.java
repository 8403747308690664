/*
 * Write-only pending-list request. firstResult counts the rows already loaded: with pageSize 10,
 * the third page sends 20. This differs from the id cursor of the completed and typed lists.
 */
package com.draradex.android.elvms.driver.interfaceclass.waitingorderlist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 待办列表请求；firstResult 为已加载的条数
 */
public class WaitingOrderListReq extends BaseVo implements RequestInterface {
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
