/*
 * Describes the endpoint for fuel orders waiting to be registered, as ServerConfig's base address
 * plus a fixed path and encrypt flag. Its toObject returns null for every input.
 */
package com.draradex.android.elvms.driver.interfaceclass.waitregisterfuelorder;

import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;

public class WaitRegisterFuelOrder extends BaseInterface {

    @Override
    public String getApiName() {
        // The result ends in driverinfo/waitRegisterFuelOrder/android/1.0/?encrypt=true, because
        // getEncrypt returns "true".
        return ServerConfig.getInstance().getServerIP() + "driverinfo/waitRegisterFuelOrder/android/1.0/?encrypt="
                + ServerConfig.getInstance().getEncrypt();
    }

    @Override
    public String getApiVer() {
        return null;
    }

    @Override
    public void handleRequest(RequestInterface req) {

    }

    @Override
    public Object toObject(Integer type, String json) {
        return null;
    }
}
