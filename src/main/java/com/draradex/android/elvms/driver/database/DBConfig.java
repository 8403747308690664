/*
 * Table names shared by DatabaseHelper's schema and both managers' queries.
 */
package com.draradex.android.elvms.driver.database;

public class DBConfig {
	public static final String TABLENAME_HISTORY_MESSAGE="history_message";//历史信息列表
	public static final String TABLENAME_CART_DETAIL="cart_detail";//订单信息
}
