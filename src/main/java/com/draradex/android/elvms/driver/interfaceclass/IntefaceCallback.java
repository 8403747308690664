/*
 * Forwards responseData to an optional ResponseDataCallback set through setResponseDataCallback.
 * With none set, results are dropped. BaseInterface.request calls it on success and on each
 * non-null error.
 */
package com.draradex.android.elvms.driver.interfaceclass;

public class IntefaceCallback {
    private ResponseDataCallback responseDataCallback;

    public interface ResponseDataCallback{
        public void responseData(RequestInterface req,Object rspObj,Exception exception);
    }
    public void setResponseDataCallback(ResponseDataCallback responseDataCallback){
        this.responseDataCallback = responseDataCallback;
    }
    public void responseData(RequestInterface req,Object rspObj,Exception exception){
        if (responseDataCallback!=null)
            responseDataCallback.responseData(req,rspObj,exception);
    }
}
