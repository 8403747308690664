package com.draradex.android.elvms.driver.interfaceclass.remindlist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 提醒列表的一项（暂无界面使用）
 */
public class RemindListRsp extends BaseVo implements ResponseInterface {
}
