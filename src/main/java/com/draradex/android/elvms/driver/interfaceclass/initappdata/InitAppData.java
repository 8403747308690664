/*
 * Wrapper for the driverinfo/initAppData endpoint: gives BaseInterface.request its URL and
 * converts replies into InitAppDataRsp values.
 */
package com.draradex.android.elvms.driver.interfaceclass.initappdata;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class InitAppData extends BaseInterface {

    @Override
    public String getApiName() {
        // Reads the server address and encrypt value from ServerConfig on every call, so updates
        // apply on the next request.
        return ServerConfig.getInstance().getServerIP()+"driverinfo/initAppData/android/1.0/?encrypt="+ ServerConfig.getInstance().getEncrypt();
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
        Object initAppDataRsp = null;
        try {
            // type 0 parses a JSON array into List<InitAppDataRsp>; any other value parses one
            // object. A null type is caught by the handler below.
            if (type == 0) {
                initAppDataRsp = JsonUtils.fromJson(json, new TypeToken<List<InitAppDataRsp>>() {
                }.getType());
            } else {
                initAppDataRsp = JsonUtils.fromJson(json, InitAppDataRsp.class);
            }
        } catch (Exception e) {
            // Any parse or unboxing error is printed and swallowed, so null is returned.
            e.printStackTrace();
        }
        return initAppDataRsp;
    }
}
