/*
 * Read-only startup data holding a single string. getServiceNumber returns null when the value was
 * never filled.
 */
package com.draradex.android.elvms.driver.interfaceclass.initappdata;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 启动时的初始化数据
 */
public class InitAppDataRsp extends BaseVo implements ResponseInterface {
    /**
     * 客服电话
     */
    private String serviceNumber;

    public String getServiceNumber() {
        return serviceNumber;
    }
}
