/*
 * Supplies the URL of the order question data endpoint and decodes its JSON into
 * InitOrderQuestionDataRsp: one object, or a list of them for format code 0.
 */
package com.draradex.android.elvms.driver.interfaceclass.initorderquestiondata;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class InitOrderQuestionData extends BaseInterface {

    @Override
    public String getApiName() {
        // The encrypt setting is appended as a query parameter and read fresh from ServerConfig.
        return ServerConfig.getInstance().getServerIP() + "dispatchOrder/initOrderQuestionData/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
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
                rsp = JsonUtils.fromJson(object, new TypeToken<List<InitOrderQuestionDataRsp>>() {}.getType());
            } else {
                rsp = JsonUtils.fromJson(object, InitOrderQuestionDataRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }
}
