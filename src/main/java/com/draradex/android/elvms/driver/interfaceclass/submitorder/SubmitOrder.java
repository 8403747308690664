/*
 * Supplies the order-submission endpoint under the dispatch path; only the URL is produced, while
 * the version, parse and request hooks return null or do nothing.
 */
package com.draradex.android.elvms.driver.interfaceclass.submitorder;

import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;

public class SubmitOrder extends BaseInterface {
    @Override
    public String getApiName() {
        // Built on each call from the ServerConfig singleton, so the server address and encrypt
        // flag are always current.
        return ServerConfig.getInstance().getServerIP() + "dispatch/submitOrder/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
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
