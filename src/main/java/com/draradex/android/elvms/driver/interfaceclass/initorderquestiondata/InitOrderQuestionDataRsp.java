package com.draradex.android.elvms.driver.interfaceclass.initorderquestiondata;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 问题申报初始化数据（暂无界面使用）
 */
public class InitOrderQuestionDataRsp extends BaseVo implements ResponseInterface {
}
