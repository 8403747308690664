/*
 * Stores and pages through locally kept messages in history_message: saveHistoryMessage appends
 * rows, getHistoryMessage returns a newest-first page, and the two delete methods remove one row
 * by _id or all rows. Each call builds its own DatabaseHelper instead of sharing one.
 */
package com.draradex.android.elvms.driver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draradex.android.elvms.driver.interfaceclass.entity.HistoryMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息数据管理类
 *
 */
public class HistoryMessageDBManager {

	/**
	 * start is the row offset and count the page size for SQLite's LIMIT offset,count, so start 10
	 * with count 10 returns rows 11 to 20. Ordering compares createtime as text, which matches
	 * time order only if the stored strings sort that way. Errors are printed and leave the list
	 * empty or with the rows read so far.
	 */
	public List<HistoryMessage> getHistoryMessage(Context context,Integer start,Integer count){
		
		Cursor cursor = null;
		DatabaseHelper helper =new DatabaseHelper(context);
		SQLiteDatabase db =helper.getReadableDatabase();
		List<HistoryMessage> list=new ArrayList<HistoryMessage>();
		try {
			String sql="select * from "+DBConfig.TABLENAME_HISTORY_MESSAGE+" order by createtime desc limit ?,?";
			cursor = db.rawQuery(
					sql,
					new String[] { String
							.valueOf(start),
							String.valueOf(count) });
			
			HistoryMessage hm=null;
			if (cursor != null ){
				while(cursor.moveToNext()){
					hm=new HistoryMessage();
					hm.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					hm.setContent(cursor.getString(cursor.getColumnIndex("content")));
					hm.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					list.add(hm);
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
		return list;
	}
	/**
	 * 保存历史消息
	 * @param context
	 * @param content
	 */
	public void saveHistoryMessage(Context context,String content,String createtime){
		
		DatabaseHelper helper =new DatabaseHelper(context);
		SQLiteDatabase db =helper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		// Only content and createtime are written, so the title column stays null.
		cv.put("content", content);
		cv.put("createtime", createtime);
		db.insert(DBConfig.TABLENAME_HISTORY_MESSAGE, null, cv);
		
		db.close();
		
	}
	/**
	 * 根据 id 删除消息
	 * @param context
	 * @param id
	 */
	public void deleteHistoryMessageById(Context context,Long id){
		DatabaseHelper helper =new DatabaseHelper(context);
		SQLiteDatabase db =helper.getWritableDatabase();
		String sql="delete from "+DBConfig.TABLENAME_HISTORY_MESSAGE+" where _id=?";
		// A null id becomes the string "null", which equals no integer _id, so nothing is deleted.
		db.execSQL(sql, new String[]{String.valueOf(id)});
		
		if(db!=null){
			db.close();
		}
		if(helper!=null){
			helper.close();
		}
	}
	/**
	 * 删除全部历史消息
	 * @param context
	 */
	public void deleteHistoryMessageAll(Context context){
		DatabaseHelper helper =new DatabaseHelper(context);
		SQLiteDatabase db =helper.getWritableDatabase();
		// Without a where clause every message row is deleted while the table itself remains.
		String sql="delete from "+DBConfig.TABLENAME_HISTORY_MESSAGE;
		db.execSQL(sql);
		
		if(db!=null){
			db.close();
		}
		if(helper!=null){
			helper.close();
		}
	}
	
}
