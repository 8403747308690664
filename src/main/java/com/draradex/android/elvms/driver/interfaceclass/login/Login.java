/*
 * Produces the login endpoint URL and parses the server's JSON into LoginRsp, as a list for format
 * code 0 and as a single object for any other code.
 */
package com.draradex.android.elvms.driver.interfaceclass.login;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class Login extends BaseInterface {
    @Override
    public String getApiName() {
        // Follows the same layout as the other endpoints: the server prefix, then the fixed
        // driverinfo path, then the encrypt query value from ServerConfig.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/login/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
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
                rsp = JsonUtils.fromJson(object, new TypeToken<List<LoginRsp>>() {}.getType());
            } else {
                rsp = JsonUtils.fromJson(object, LoginRsp.class);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and null is returned, so a null result is the
            // caller's only sign that parsing failed.
            e.printStackTrace();
        }

        return rsp;
    }
}
