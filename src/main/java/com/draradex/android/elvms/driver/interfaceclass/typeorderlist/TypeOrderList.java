/*
 * Supplies the typed order-list endpoint and turns its JSON reply into objects. When reqType is 0,
 * toObject parses a list of TypeOrderListRsp; for any other value it parses one TypeOrderListRsp.
 * Any exception, including a null reqType, is logged and yields null, so callers must check the
 * result.
 */
package com.draradex.android.elvms.driver.interfaceclass.typeorderlist;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class TypeOrderList extends BaseInterface {
    @Override
    public String getApiName() {
        // Rebuilt from ServerConfig on every call, so the current server address and encrypt value
        // are always used.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/typeOrderList/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public Object toObject(Integer reqType, String response) {
        Object object = null;
        try {
            // A null reqType fails while unboxing inside the try, so the method returns null
            // instead of throwing.
            switch (reqType) {
                case 0:
                    // The anonymous TypeToken keeps the generic element type that Gson needs to
                    // build a typed list.
                    object = JsonUtils.fromJson(response, new TypeToken<List<TypeOrderListRsp>>() {
                    }.getType());
                    break;
                // Any non-zero reqType, such as 1, expects a single JSON object; an array reply
                // fails and returns null.
                default:
                    object = JsonUtils.fromJson(response, TypeOrderListRsp.class);
                    break;
            }
        } catch (Exception e) {
            // Only logged; object stays null and is returned as the failure signal.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void handleRequest(RequestInterface req) {

    }
}
