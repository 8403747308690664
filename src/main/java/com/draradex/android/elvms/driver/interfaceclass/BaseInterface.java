/*
 * Base for the endpoint wrappers: a subclass gives the full request URL in getApiName and parses
 * the reply in toObject. request serializes the request object to JSON with Gson and posts it as a
 * CustomStringRequest to apiName(), queued on the ApiClient singleton. The callback then gets
 * either the parsed object or an Exception.
 */
package com.draradex.android.elvms.driver.interfaceclass;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.draradex.android.elvms.driver.network.ApiClient;
import com.draradex.android.elvms.driver.network.CustomStringRequest;

import java.net.ConnectException;
import java.util.UUID;

public abstract class BaseInterface {

    public abstract String getApiName();
    public abstract String getApiVer();
    public abstract void handleRequest(RequestInterface req);
    /**
     * type is passed through unchanged from request; in the shown subclasses 0 means a JSON array
     * and any other value a single object.
     */
    public abstract Object toObject(Integer type, String json);

    protected  String apiName()
    {
        return getApiName();
    }
    /**
     * Sends req as the JSON body and reports back through callback on the response thread; a null
     * callback drops the result.
     */
    public void request(Integer type, final RequestInterface req, final IntefaceCallback callback)
    {
        final Gson gson = new Gson();
        String parameter = gson.toJson(req);
        // Gson writes a null req as the text "null", so that case is sent as the empty object {}.
        if (parameter == null || "null".equals(parameter)) {
            parameter = "{}";
        }
        Log.e("json======", parameter);
        CustomStringRequest requestVolley = new CustomStringRequest(apiName(),
                parameter, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("请求成功==返回数据", "" + response);
                // rspObj can be null with no exception, because the shown subclasses return null
                // when parsing fails.
                if (callback!=null)
                    callback.responseData(req,toObject(type,response),null);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error reaches no callback.
                if (error != null) {
                    error.printStackTrace();
                    Exception exception;
                    // Volley hands a timeout in as the error itself, a failed connection as the cause.
                    if (error instanceof TimeoutError || error.getCause() instanceof TimeoutError) {
                        exception = new Exception("请求网络超时，请检查网络是否连接!");
                    } else if (error.getCause() instanceof ConnectException) {
                        exception = new Exception("服务器异常,请稍候再试!");
                    }else {
                        exception = new Exception(error.getMessage());
                    }
                    if (callback!=null)
                        callback.responseData(req,null,exception);
                }
            }
        });
        // Each call queues under a fresh random UUID key, so no two calls share a key.
        ApiClient.getInstance().addRequest(UUID.randomUUID().toString(), requestVolley);
    }
}
