/*
 * Sends a POST string body and returns the server's data field as a string. The body is encrypted
 * with DesUtils when ServerConfig's encrypt flag is "true". The reply is read as JSON with code,
 * data and message fields, and data is decrypted under the same flag. Error results carry readable
 * messages built from the server message or the exception type.
 */
package com.draradex.android.elvms.driver.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draradex.android.elvms.driver.util.DesUtils;

import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CustomStringRequest extends Request<String>
{
    private final Response.Listener<String> mListener;
    private String data = null;

    /**
     * If encryption throws, data stays null and getBody later sends an empty body.
     */
    public CustomStringRequest(String url, String data, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(Request.Method.POST, url, errorListener);
        try {
            VolleyLog.d("\n接口：%s\n参=====加密前=====数：%s", url, data);
            if ("true".equals(ServerConfig.getInstance().getEncrypt())) {
                this.data = DesUtils.encrypt(data);
            } else {
                this.data = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mListener = listener;
        VolleyLog.d("\n接口：%s\n参==========数：%s", url, this.data);
        
        int socketTimeout = 60000;//60秒  
        // The request waits up to 60 seconds, with zero retries and a zero backoff multiplier, so
        // a timeout fails at once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);  
        setRetryPolicy(policy); 
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
        Response<String> result=null;
        try{
            String str = new String(response.data, "utf-8");
            Log.e("返回数据", "===" + str);
            JSONObject object=new JSONObject(str);
            // A missing code key throws and ends in the catch below, not in a success.
            int res_code=object.getInt("code");
            if (res_code==0){
                if (object.has("data")){
                    String res=object.getString("data");
                    // Empty, "" and "null" data skip decryption and are delivered unchanged. For
                    // example, {"code":0,"data":"null"} delivers the string "null" as a success.
                    if (res!=null&&!"".equals(res)&&!"null".equals(res)){
                        // Line breaks are stripped before decryption. A decryption failure turns
                        // the result into "", which is still delivered as a success.
                        res = res.replace("\n", "");
                        if (res != null && "true".equals(ServerConfig.getInstance().getEncrypt())) {
                            try{
                                res= DesUtils.decrypt(res);
                            }catch (Exception e){
                                Log.e("解密出错", "" + e.getMessage());
                                res="";
                                e.printStackTrace();
                            }
                        }
                    }
                    result=Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
                }else{
                    VolleyLog.d("\n服务器响应数据：%s", object.optString("message"));
                    // When code is 0 and there is no data key, the listener receives the message
                    // text, or "" if there is none.
                    result=Response.success(object.has("message")?object.getString("message"):"", HttpHeaderParser.parseCacheHeaders(response));
                }
            }else {
                // A non-zero code becomes an error carrying the server message. If message is
                // absent, getString throws and the catch handles it.
                return Response.error(new VolleyError(object.getString("message")));
            }
        }catch(Exception e){
            // The cause decides the error: a timeout or a ConnectException maps to fixed
            // user-facing texts.
            if(e.getCause() instanceof TimeoutError){
                result= Response.error(new VolleyError("请求超时,请稍后再试!"));
            }else if(e.getCause() instanceof ConnectException){
                result= Response.error(new VolleyError("网络异常,请检查网络!"));
            }else{
                e.printStackTrace();
                // A message containing at least one character from this CJK ideograph range is
                // kept, wrapped in a ParseError. Anything else gets the generic network-error
                // text.
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");/*编译正则表达式*/
                Matcher matcher = pattern.matcher(e.getMessage());/*指定要匹配的字符序列*/
                if(matcher.find()){/*使用find()方法查找第一个匹配的对象*/
                    result= Response.error(new ParseError(e));
                }else{
                    result= Response.error(new VolleyError("网络异常,请检查网络!"));
                }
            }
        }
        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener drops the response silently.
        if(mListener!=null)
        mListener.onResponse(response);
    }
    
    @Override    
    public String getBodyContentType()   
    {    
        return "application/json; charset=utf-8";    
    }
    
    @Override    
    public byte[] getBody() throws AuthFailureError  
    {    
    	// A null body, from a failed encryption or null input, is sent as zero bytes.
    	if(data==null){
    		data="";
    	}
        // getBytes uses the platform default charset, which on Android is UTF-8 and matches the
        // declared content type.
        return data.getBytes();  
    }
    
}
