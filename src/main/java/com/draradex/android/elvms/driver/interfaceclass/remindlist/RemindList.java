/*
 * Builds the reminder list endpoint URL and turns its JSON into RemindListRsp, either a list for
 * format code 0 or a single object.
 */
package com.draradex.android.elvms.driver.interfaceclass.remindlist;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class RemindList extends BaseInterface {
    @Override
    public String getApiName() {
        // For a server prefix P and an encrypt value E, the result is P, then
        // driverinfo/remindList/android/1.0/?encrypt=, then E.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/remindList/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface request) {

    }

    @Override
    public Object toObject(Integer returnFormat,String object) {
        Object rsp = null;

        try {
            if (returnFormat == 0){
                // Any exception thrown while parsing is caught below, so no parse exception
                // reaches the caller.
                rsp = JsonUtils.fromJson(object, new TypeToken<List<RemindListRsp>>() {}.getType());
            } else {
                rsp = JsonUtils.fromJson(object, RemindListRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }
}
