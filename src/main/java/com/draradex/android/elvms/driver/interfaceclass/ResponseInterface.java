package com.draradex.android.elvms.driver.interfaceclass;

/**
 * 响应对象接口
 */
public interface ResponseInterface {
}
