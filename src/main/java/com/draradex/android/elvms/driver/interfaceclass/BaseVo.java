package com.draradex.android.elvms.driver.interfaceclass;

/**
 * 所有请求、响应对象的基类；Gson 按字段名与 JSON 键对应
 */
public class BaseVo {
}
