/*
 * Keeps locally stored cart_detail rows keyed by the pair number and taskNumber: getCartDetail
 * reads one back, saveCartDetail looks it up first and then inserts or updates, and
 * deleteCartDetailByTaskNumber removes it. Each method builds its own DatabaseHelper per call, so
 * no connection object is kept between calls.
 */
package com.draradex.android.elvms.driver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draradex.android.elvms.driver.interfaceclass.entity.CartDetail;

public class CartDetailDBManager {
	/**
	 * 根据 参数 获取本地订单信息
	 * @param context
	 * @param number
	 * @param taskNumber
	 * @return
	 */
	public CartDetail getCartDetail(Context context,String number,String taskNumber){
		Log.e("参数信息",number+",=="+taskNumber);
		// Stays null when nothing matches; if several rows match, each overwrites detail and the
		// last one read is returned. The key columns are not read back into it.
		CartDetail detail=null;
		Cursor cursor =null;
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db =helper.getReadableDatabase();
		try {
			 String sql="select * from "+DBConfig.TABLENAME_CART_DETAIL+" where number=? and taskNumber=?";
			 cursor=db.rawQuery(sql, new String[]{number,taskNumber});
			 if(cursor!=null && cursor.getCount()>0){
				 while(cursor.moveToNext()){
					 detail=new CartDetail();
					 detail.setLuggageIncome(cursor.getString(cursor.getColumnIndex("luggageIncome")));
					 detail.setSettleAmount(cursor.getString(cursor.getColumnIndex("settleAmount")));
					 detail.setTicketDetails(cursor.getString(cursor.getColumnIndex("ticketDetails")));
					 detail.setPhotopatch(cursor.getString(cursor.getColumnIndex("photopatch")));
					 // isdeadhead is declared text in the table but read with getInt, so SQLite
					 // converts the stored value to an integer.
					 detail.setIsdeadhead(cursor.getInt(cursor.getColumnIndex("isdeadhead")));
					 detail.setSmallIncome(cursor.getString(cursor.getColumnIndex("smallIncome")));
					 detail.setSelfSmallIncome(cursor.getString(cursor.getColumnIndex("selfSmallIncome")));
				 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
			if(helper!=null){
				helper.close();
			}
		}
		return detail;
	}
	/**
	 * 根据条件保持本地订单数据
	 * @param context
	 * @param data
	 */
	public void saveCartDetail(Context context,CartDetail data){

		DatabaseHelper helper =new DatabaseHelper(context);
		SQLiteDatabase db =helper.getWritableDatabase();
		try {
			Log.e("是否空驶", data.getIsdeadhead()+"");
			// This lookup by the same key pair decides between insert and update; the table has no
			// unique constraint on the pair, so this check is what keeps one row per pair for rows
			// saved here.
			CartDetail detail=getCartDetail(context,data.getNumber(), data.getTaskNumber());
			if(detail==null){//本地化没有，新增
				Log.e("本地化", "新增");
				ContentValues cv = new ContentValues();
				cv.put("number", data.getNumber());
				cv.put("taskNumber", data.getTaskNumber());
				cv.put("luggageIncome", data.getLuggageIncome());
				cv.put("settleAmount", data.getSettleAmount());
				cv.put("ticketDetails", data.getTicketDetails());
				cv.put("photopatch", data.getPhotopatch());
				cv.put("isdeadhead", data.getIsdeadhead());
				cv.put("smallIncome", data.getSmallIncome());
				cv.put("selfSmallIncome", data.getSelfSmallIncome());
				
				db.insert(DBConfig.TABLENAME_CART_DETAIL, null, cv);
				
				db.close();
			}else{//本地已有，修改
				Log.e("本地化", "修改");
				ContentValues cv = new ContentValues();
				cv.put("luggageIncome", data.getLuggageIncome());
				cv.put("settleAmount", data.getSettleAmount());
				cv.put("ticketDetails", data.getTicketDetails());
				cv.put("photopatch", data.getPhotopatch());
				cv.put("isdeadhead", data.getIsdeadhead());
				cv.put("smallIncome", data.getSmallIncome());
				cv.put("selfSmallIncome", data.getSelfSmallIncome());
				// Key columns are left out of the values, so only the seven data columns change,
				// on every row matching both number and taskNumber.
				db.update(DBConfig.TABLENAME_CART_DETAIL, cv, "number=? and taskNumber=?", new String[]{data.getNumber(),data.getTaskNumber()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
			if(helper!=null){
				helper.close();
			}
		}
		
	}
	/**
	 * 根据 taskNumber分趟删除数据
	 * @param context
	 * @param taskNumber
	 */
	public void deleteCartDetailByTaskNumber(Context context,String taskNumber,String number){
		DatabaseHelper helper =new DatabaseHelper(context);
		SQLiteDatabase db =helper.getWritableDatabase();
		 
		// Bind order taskNumber then number matches the where clause; every row with this pair is
		// deleted.
		String sql="delete from "+DBConfig.TABLENAME_CART_DETAIL+" where taskNumber=? and number=?";
		db.execSQL(sql, new String[]{taskNumber,number});
		 
		if(db!=null){
			db.close();
		}
		if(helper!=null){
			helper.close();
		}
	}
}
