/*
 * Write-only list request filtered by type. firstResult is an id cursor: if the last loaded item
 * had id 57, the next request sends 57, and 0 or below restarts at the first page.
 */
package com.draradex.android.elvms.driver.interfaceclass.typeorderlist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * 按类型查询作业列表；firstResult 小于等于 0 取第一页，否则为已加载最后一项的 id
 */
public class TypeOrderListReq extends BaseVo implements RequestInterface {
    private int type;
    private String number;
    private int firstResult;
    private int pageSize;

    public void setType(int type) {
        this.type = type;
    }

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
