/*
 * Describes the waiting-order-list endpoint. getApiName builds its URL from ServerConfig's base
 * address, a fixed path and the encrypt flag. toObject turns the response JSON into
 * WaitingOrderListRsp data.
 */
package com.draradex.android.elvms.driver.interfaceclass.waitingorderlist;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class WaitingOrderList extends BaseInterface {

    @Override
    public String getApiName() {
        // With the encrypt flag fixed at "true", this gives the base address followed by
        // driverinfo/waitingOrderList/android/1.0/?encrypt=true.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/waitingOrderList/android/1.0/?encrypt="
                + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface req) {

    }

    @Override
    public Object toObject(Integer type, String json) {
        Object rsp = null;
        try {
            // A type of 0 parses a JSON array into a List of WaitingOrderListRsp, and any other
            // value parses one object. A null type fails when unboxed inside the try, so like any
            // parse failure it prints the stack trace and returns null.
            if (type == 0) {
                rsp = JsonUtils.fromJson(json, new
                        TypeToken<List<WaitingOrderListRsp>>() {
                        }.getType());
            } else {
                rsp = JsonUtils.fromJson(json, WaitingOrderListRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;
    }
}
