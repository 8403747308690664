/*
 * Gives the register order data endpoint URL and maps its JSON reply onto DetailRsp from the
 * detail package, not onto a response class of its own; format code 0 yields a list.
 */
package com.draradex.android.elvms.driver.interfaceclass.initregisterorderdata;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class InitRegisterOrderData extends BaseInterface {

    @Override
    public String getApiName() {
        return ServerConfig.getInstance().getServerIP() + "dispatch/initRegisterOrderData/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface request) {

    }

    /**
     * The result is typed Object, so callers must cast it to List or to DetailRsp to match the
     * format code they passed.
     */
    @Override
    public Object toObject(Integer returnFormat,String object) {
        Object rsp = null;

        try {
            if (returnFormat == 0){
                // Because the result type is DetailRsp, any change to that class also changes
                // which fields this endpoint's reply can fill.
                rsp = JsonUtils.fromJson(object, new TypeToken<List<DetailRsp>>() {}.getType());
            } else {
                rsp = JsonUtils.fromJson(object, DetailRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }
}
