/*
 * Returns the URL of the other detail endpoint under the dispatch path and decodes the reply into
 * OtherDetailRsp: a list when the format code is 0, otherwise one object.
 */
package com.draradex.android.elvms.driver.interfaceclass.otherdetail;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class OtherDetail extends BaseInterface {

    @Override
    public String getApiName() {
        return ServerConfig.getInstance().getServerIP() + "dispatch/getOtherDetail/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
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
        // rsp starts as null and stays null if either parse branch throws.
        Object rsp = null;

        try {
            if (returnFormat == 0){
                // The List form is chosen only by the exact value 0; every other code, such as 1,
                // takes the single-object branch.
                rsp = JsonUtils.fromJson(object, new TypeToken<List<OtherDetailRsp>>() {}.getType());
            } else {
                rsp = JsonUtils.fromJson(object, OtherDetailRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }
}
