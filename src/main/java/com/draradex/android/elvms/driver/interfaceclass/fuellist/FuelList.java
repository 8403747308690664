/*
 * Wrapper for the driverinfo/fuelList endpoint: builds the URL for BaseInterface.request and
 * parses replies into FuelListRsp.
 */
package com.draradex.android.elvms.driver.interfaceclass.fuellist;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class FuelList extends BaseInterface {

    @Override
    public String getApiName() {
        // Built fresh from ServerConfig on each call, so it tracks the current server address and
        // encrypt value.
        return ServerConfig.getInstance().getServerIP()+"driverinfo/fuelList/android/1.0/?encrypt="+ ServerConfig.getInstance().getEncrypt();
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
        Object fuelListRsp = null;
        try {
            // For type 0 the body must be a JSON array, giving List<FuelListRsp>; otherwise a
            // single object. If the body does not match the chosen shape, the catch below gives
            // null.
            if (type == 0) {
                fuelListRsp = JsonUtils.fromJson(json, new TypeToken<List<FuelListRsp>>() {
                }.getType());
            } else {
                fuelListRsp = JsonUtils.fromJson(json, FuelListRsp.class);
            }
        } catch (Exception e) {
            // Exceptions, including unboxing a null type, are printed and null is returned.
            e.printStackTrace();
        }
        return fuelListRsp;
    }
}
