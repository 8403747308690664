/*
 * Stores the login account, password, login response and app init data in the application's
 * default SharedPreferences. JsonUtils converts the response objects to JSON strings for storage
 * and parses them back when read. One lazily created instance holds the application from
 * BaseApplication.getInstance(), so that call must already return a live application before the
 * first getInstance. Every save uses commit, so a read right after a save sees the new value.
 */
package com.draradex.android.elvms.driver.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.interfaceclass.initappdata.InitAppDataRsp;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;

public class GlobalData {
	
	/**
	 * Created by the first getInstance call and reused for every later call.
	 */
	private static GlobalData mInstance;
	private final BaseApplication mApplication;
	
	private GlobalData() {
		mApplication = BaseApplication.getInstance();
	}
	
	public static GlobalData getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalData();
		}
		
		return mInstance;
	}
	
	/** 保存登录账号 */
	public void saveAccount(String account) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
		// commit writes synchronously and returns only after the value is stored, unlike apply.
		sp.edit().putString("Login_Account", account).commit();
	}
	
	/** 获取登录账号 */
	public String getAccount() {
		// Returns the empty string when no account has been saved.
		return PreferenceManager.getDefaultSharedPreferences(mApplication).getString("Login_Account", "");
	}
	
	/** 保存登录密码 */
	public void savePassword(String password) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
		sp.edit().putString("Login_Password", password).commit();
	}
	
	/** 获取登录密码 */
	public String getPassword() {
		return PreferenceManager.getDefaultSharedPreferences(mApplication).getString("Login_Password", "");
	}
	
	/** 获取初始化数据 */
	public InitAppDataRsp getInitData() {
		String json = PreferenceManager.getDefaultSharedPreferences(mApplication).getString("InitAppDataRsp", "");
		// When nothing is stored, the empty string reaches Gson and the result is null; a parse
		// failure also gives null, so callers must check.
		return JsonUtils.fromJson(json, InitAppDataRsp.class);
	}
	
	/** 保存初始化数据 */
	public void saveInitData(InitAppDataRsp data) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
		String json = JsonUtils.toJson(data);
		sp.edit().putString("InitAppDataRsp", json).commit();
	}
	
	/** 清除登录信息 */
	public void clearLoginMessage() {
		saveAccount("");
		savePassword("");
		// Passing null stores the JSON text "null", which getLoginMessage parses back to null.
		saveLoginMessage(null);
	}
	
	/** 保存登录返回信息 */
	public void saveLoginMessage(LoginRsp loginMessage) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
		String json = JsonUtils.toJson(loginMessage);
		sp.edit().putString("LoginMessage", json).commit();
	}
	
	/** 获取登录返回信息 */
	public LoginRsp getLoginMessage() {
		String json = PreferenceManager.getDefaultSharedPreferences(mApplication).getString("LoginMessage", "");
		return JsonUtils.fromJson(json, LoginRsp.class);
	}
	
	/** 获取登录的号码 */
	public String getNumber() {
		// Stays null when no login response is stored or it cannot be parsed.
		String number = null;
		LoginRsp loginMessage = getLoginMessage();
		if (loginMessage != null) {
			number = loginMessage.getNumber();
		}
		return number;
	}
}
