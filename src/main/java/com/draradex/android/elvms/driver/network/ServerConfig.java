/*
 * Provides a lazily created holder of server settings: the base URL, which the elvms.server system
 * property can override, a fixed "true" encryption flag and a temp folder name. getApiName
 * reflectively instantiates a named class and prefixes its getApiName result with the base URL.
 */
package com.draradex.android.elvms.driver.network;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 配置相关信息
 */
public class ServerConfig {

    private static ServerConfig instance = null;

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

	/**
	 * 服务器ip，可由系统属性 elvms.server 指定
	 */
	public String getServerIP(){
        // The default is used when the property is unset. Callers append paths such as
        // driverinfo/... directly, so the value needs a trailing slash.
        return System.getProperty("elvms.server", "http://203.0.113.10:9526/driver/");
    }

	/**
	 * 是否加密,true为加密,false为不加密
	 */
	public String getEncrypt(){
		return "true";
	}

	/**
	 * 文件临时存储路径
	 */
	public String tempFilePath() {
		return "elvms";
	}

	/**
	 * 获取接口名称从类路径
	 */
	public String getApiName(String classPath){
		String apiUrl;
		try {
			// The named class needs a public no-arg constructor and a public getApiName. Any
			// failure is logged and yields "".
			Class<?> classType = Class.forName(classPath);
			Object invokeTester =classType.getConstructor().newInstance();
			Method echoMethod =classType.getMethod("getApiName");
			apiUrl= ServerConfig.getInstance().getServerIP() + echoMethod.invoke(invokeTester);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error",classPath+"->获取接口名称出错...");
			apiUrl ="";
		}
		return apiUrl;
	}
}
