/*
 * Builds the fuel data endpoint URL and parses its JSON reply into InitFuelDataRsp, as a list when
 * the format code is 0 and as one object otherwise.
 */
package com.draradex.android.elvms.driver.interfaceclass.initfueldata;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class InitFuelData extends BaseInterface {

    @Override
    public String getApiName() {
        // Server address and encrypt value are reread from ServerConfig on each call, and no slash
        // is added before the path.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/initFuelData/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface request) {

    }

    @Override
    public Object toObject(Integer returnFormat, String object) {
        Object rsp = null;

        try {
            if (returnFormat == 0) {
                // The anonymous TypeToken subclass keeps the List element type, which erasure
                // would otherwise drop.
                rsp = JsonUtils.fromJson(object, new TypeToken<List<InitFuelDataRsp>>() {
                }.getType());
            } else {
                rsp = JsonUtils.fromJson(object, InitFuelDataRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }
}
