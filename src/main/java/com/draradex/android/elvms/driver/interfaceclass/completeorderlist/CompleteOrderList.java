/*
 * Wrapper for the driverinfo/completeOrderList endpoint: supplies the URL that
 * BaseInterface.request posts to and turns the reply into a list of CompleteOrderListRsp or a
 * single one.
 */
package com.draradex.android.elvms.driver.interfaceclass.completeorderlist;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class CompleteOrderList extends BaseInterface {

    @Override
    public String getApiName() {
        // The URL is rebuilt from ServerConfig on every call, so a changed server address or
        // encrypt value applies to the next request.
        return ServerConfig.getInstance().getServerIP()+"driverinfo/completeOrderList/android/1.0/?encrypt="+ ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface req) {

    }

    @Override
    public Object toObject(Integer type,String json) {
        Object completeOrderListRsp = null;
        try {
            // A null type fails on unboxing inside the try, so it is caught and gives null like
            // any parse error.
            if (type == 0) {
                completeOrderListRsp = JsonUtils.fromJson(json, new TypeToken<List<CompleteOrderListRsp>>() {
                }.getType());
            } else {
                completeOrderListRsp = JsonUtils.fromJson(json, CompleteOrderListRsp.class);
            }
        } catch (Exception e) {
            // Parse failures are printed and swallowed; the caller sees a null result.
            e.printStackTrace();
        }
        return completeOrderListRsp;
    }
}
