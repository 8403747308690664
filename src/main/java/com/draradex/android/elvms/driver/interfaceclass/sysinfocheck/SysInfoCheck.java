/*
 * Supplies the update-check endpoint and turns its JSON reply into objects. toObject chooses the
 * target type from reqType: 0 yields a list of SysInfoCheckRsp, and any other value yields one
 * SysInfoCheckRsp. A parse failure is logged and returns null, so callers must handle a null
 * result.
 */
package com.draradex.android.elvms.driver.interfaceclass.sysinfocheck;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class SysInfoCheck extends BaseInterface {
    @Override
    public String getApiName() {
        // The path ends in "1?" rather than the "1.0/?" used by the other endpoints in this
        // package.
        return ServerConfig.getInstance().getServerIP() + "system/checkUpdate/android/1?encrypt=" + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public Object toObject(Integer reqType, String response) {
        Object object = null;
        try {
            // Unboxing a null reqType throws NullPointerException inside the try, so the catch
            // below handles it and null is returned.
            switch (reqType) {
                case 0:
                    // The anonymous TypeToken subclass keeps the List<SysInfoCheckRsp> element
                    // type at runtime for Gson.
                    object = JsonUtils.fromJson(response, new TypeToken<List<SysInfoCheckRsp>>() {
                    }.getType());
                    break;
                // Any reqType other than 0, for example 1, parses the reply as one object rather
                // than an array.
                default:
                    object = JsonUtils.fromJson(response, SysInfoCheckRsp.class);
                    break;
            }
        } catch (Exception e) {
            // Only logged; object stays null, so the failure reaches the caller as a null return.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void handleRequest(RequestInterface req) {

    }
}
