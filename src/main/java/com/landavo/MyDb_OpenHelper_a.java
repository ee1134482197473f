/*
 * Opens the SQLite database whose file name and version are the constants of SQLManage_a, and on
 * first creation builds its table of three text columns: id, name and type.
 */
package com.landavo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import rennevia.myTools.print;

public class MyDb_OpenHelper_a extends SQLiteOpenHelper {
	public MyDb_OpenHelper_a(Context context) {
		
		super(context, SQLManage_a.db_name , null , SQLManage_a.version);
		
		
	}

	
	@Override
	public void onCreate(SQLiteDatabase MyDb) {
		String sql_string ;
		
		sql_string = new StringBuilder().
				/**/ append("create table if not exists ").append(SQLManage_a.table_name).append(" (id text ,") .
				/**/ append(" name text ,").
				/**/ append(" type text);").
				toString() ;
		// Because of "if not exists", running this on a database that already has the table
		// changes nothing.
		MyDb.execSQL(sql_string);
		
		print.string(sql_string);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
