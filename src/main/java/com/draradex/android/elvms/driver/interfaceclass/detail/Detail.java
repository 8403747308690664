/*
 * Wrapper for the dispatch/getDetail endpoint: gives BaseInterface.request its URL and parses the
 * reply into DetailRsp objects.
 */
package com.draradex.android.elvms.driver.interfaceclass.detail;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class Detail extends BaseInterface {

    @Override
    public String getApiName() {
        // Read from ServerConfig on each call rather than cached, so the current server address
        // and encrypt value are used.
        return ServerConfig.getInstance().getServerIP()+"dispatch/getDetail/android/1.0/?encrypt="+ ServerConfig.getInstance().getEncrypt();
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
        Object detailRsp = null;
        try {
            // type 0 expects a JSON array and yields List<DetailRsp>; other values expect one
            // object. A null type is caught below.
            if (type == 0) {
                detailRsp = JsonUtils.fromJson(json, new TypeToken<List<DetailRsp>>() {
                }.getType());
            } else {
                detailRsp = JsonUtils.fromJson(json, DetailRsp.class);
            }
        } catch (Exception e) {
            // Errors are logged only, so detailRsp stays null and the callback gets a null rspObj
            // with no exception.
            e.printStackTrace();
        }
        return detailRsp;
    }
}
