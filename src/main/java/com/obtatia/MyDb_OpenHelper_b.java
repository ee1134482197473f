/*
 * Opens the SQLite database named by SQLManage_b's constants and, on first creation, builds a
 * table of three text columns: name, keyc and valuec. None is declared a key, so SQLite's implicit
 * rowid is the only per-row identifier.
 */
package com.obtatia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import rennevia.myTools.print;

public class MyDb_OpenHelper_b extends SQLiteOpenHelper {
	public MyDb_OpenHelper_b(Context context) {
		
		super(context, SQLManage_b.db_name , null , SQLManage_b.version);
		
		
	}

	
	@Override
	public void onCreate(SQLiteDatabase MyDb) {
		String sql_string ;
		
		sql_string = new StringBuilder().
				/**/ append("create table if not exists ").append(SQLManage_b.table_name).append(" (name text ,") .
				/**/ append(" keyc text ,").
				/**/ append(" valuec text);").
				toString() ;
		MyDb.execSQL(sql_string);
		
		print.string(sql_string);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
