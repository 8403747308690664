package com.draradex.android.elvms.driver.interfaceclass;

/**
 * 请求对象接口，所有的请求都要实现此接口
 */
public interface RequestInterface {
}
