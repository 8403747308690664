/*
 * Supplies the password reset endpoint URL and parses its JSON reply into ResetpwdRsp, as a list
 * when the format code is 0 and as one object for any other code.
 */
package com.draradex.android.elvms.driver.interfaceclass.resetpwd;

import com.google.gson.reflect.TypeToken;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.util.JsonUtils;

import java.util.List;

public class Resetpwd extends BaseInterface {

    @Override
    public String getApiName() {
        // The path sits under driverinfo, like login and the reminder list, and the encrypt
        // setting is read from ServerConfig at call time.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/resetpwd/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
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
                rsp = JsonUtils.fromJson(object, new TypeToken<List<ResetpwdRsp>>() {}.getType());
            } else {
                // Non-zero codes, including negative ones, parse a single ResetpwdRsp.
                rsp = JsonUtils.fromJson(object, ResetpwdRsp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }
}
