/*
 * Creates and versions the local SQLite file elvms_driver.db, which holds the history_message and
 * cart_detail tables queried by the two managers.
 */
package com.draradex.android.elvms.driver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes onUpgrade run on devices holding a file with a lower version.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "elvms_driver.db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("update","创建表");
		// 创建数据表
		String sql_history = "CREATE TABLE " + DBConfig.TABLENAME_HISTORY_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title text,content text,createtime text);";
		db.execSQL(sql_history);
		
		String sql_cart_detail = "CREATE TABLE " + DBConfig.TABLENAME_CART_DETAIL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number text,taskNumber text,luggageIncome text,settleAmount text,ticketDetails text,photopatch text,isdeadhead text,smallIncome text,selfSmallIncome text);";
		db.execSQL(sql_cart_detail);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("update","数据表更新");
		// 每次更新都删除原来的表，再新建
		db.execSQL("DROP TABLE IF EXISTS "
				+ DBConfig.TABLENAME_HISTORY_MESSAGE);
		db.execSQL("DROP TABLE IF EXISTS "
				+ DBConfig.TABLENAME_CART_DETAIL);
		// Recreation reuses onCreate so the schema lives in one place; every message and cart
		// detail stored before the upgrade is lost.
		onCreate(db);
	}
}
