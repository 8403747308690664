/*
 * Supplies the fuel-order endpoint to the BaseInterface request flow; apart from the URL, its
 * hooks return null or do nothing, so this class builds no response object.
 */
package com.draradex.android.elvms.driver.interfaceclass.submitfuelorder;

import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;

public class SubmitFuelOrder extends BaseInterface {
    @Override
    public String getApiName() {
        // ServerConfig is read on every call, so a changed server address or encrypt value takes
        // effect at once.
        return ServerConfig.getInstance().getServerIP() + "driverinfo/submitFuelOrder/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public Object toObject(Integer reqType, String response) {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface req) {

    }
}
