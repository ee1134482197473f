/*
 * Opens the SQLite database named by SQLManage_c's constants and, on first creation, builds its
 * table of eight text columns: index_num, attr_nei, goods_no, kucun, zhongliang and three price
 * columns.
 */
package com.melvefen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import rennevia.myTools.print;

public class MyDb_OpenHelper_c extends SQLiteOpenHelper {
	public MyDb_OpenHelper_c(Context context) {
		
		super(context, SQLManage_c.db_name , null , SQLManage_c.version);
		
		
	}

	@Override
	public void onCreate(SQLiteDatabase MyDb) {
		String sql_string ;
		
		// Every column, prices included, is declared text, so callers get prices back as strings
		// and must parse them themselves.
		sql_string = new StringBuilder().
				/**/ append("create table if not exists ").append(SQLManage_c.table_name).append(" (index_num text ,") .
				/**/ append(" attr_nei text ,").
				/**/ append(" goods_no text,").
				/**/ append(" kucun text ,").
				/**/ append(" zhongliang text ,").
				/**/ append(" market_price text ,").
				/**/ append(" sell_price text ,").
				/**/ append(" cost_price text);").
				toString() ;
		MyDb.execSQL(sql_string);
		
		print.string(sql_string);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
