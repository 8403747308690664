/*
 * Supplies the endpoint for a driver's problem report under the dispatch path; only the URL is
 * produced, and the other hooks return null or do nothing.
 */
package com.draradex.android.elvms.driver.interfaceclass.submitquestion;

import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.network.ServerConfig;

public class SubmitQuestion extends BaseInterface {
    @Override
    public String getApiName() {
        // Reads ServerConfig on every call, so the URL follows any change to the server address or
        // encrypt value.
        return ServerConfig.getInstance().getServerIP() + "dispatch/submitQuestion/android/1.0/?encrypt=" + ServerConfig.getInstance().getEncrypt();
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
