/*
 * Keeps name, keyc and valuec text triples in one SQLite table opened through MyDb_OpenHelper_b,
 * so that for a given name a valuec can be mapped back to its keyc. Triples go in one at a time,
 * come out as lists per name, or are searched by name and valuec to recover keyc. Rows are renamed
 * by rowid or cleared together. The constructor opens the writable handle all methods share, and
 * write failures surface only as add's false result.
 */
package com.obtatia;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.print;

public class SQLManage_b {
	private MyDb_OpenHelper_b dbOpenHelper ;
	private SQLiteDatabase MyDb ;
	public static final int version = 1;
	public static final String db_name = "pro_attr_zqcc.db";
	public static final String table_name = "table_zhu_attr_qcckeysvalues";
	

	public SQLManage_b(Context context) {
		dbOpenHelper = new MyDb_OpenHelper_b(context) ;
		// Opening here runs the helper's onCreate on first use, so the table exists before any
		// call.
		MyDb = dbOpenHelper.getWritableDatabase();
	}
	
	
//增***************************************< S T A R T >*********************************************************
	public boolean add (String name , String keyc , String valuec){
		// True only if the insert ran without SQLException; a null argument is stored as the text
		// "null" via String.valueOf.
		boolean added = false;
		try{
			String sql_String;
			sql_String = new StringBuilder().
			/**/ append("insert into  ").append(table_name).append(" (name , keyc , valuec) ").
			/**/ append("values").
			/**/ append(" (?").
			/**/ append(" , ?").
			/**/ append(" , ?) ;").
			toString();
			
			print.string(sql_String);
			
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(name), String.valueOf(keyc), String.valueOf(valuec) });
			added = true;
		}catch(SQLException e){
			
		}
		return added;
		
	}
//增***************************************< || E N D >*********************************************************

//读***************************************< S T A R T >*********************************************************
	public ArrayList<HashMap<String, Object>> get_data_list (String name ) {
		// Returns every triple stored for this name as maps keyed name, keyc and valuec, or an
		// empty list if none.
		ArrayList<HashMap<String, Object>> rows	= new ArrayList<HashMap<String,Object>>( );
		
		
		String sql_String = new StringBuilder().
		/**/ append("select * from ").append(table_name).
		/**/ append(" where "+" name=? ").
		toString() ;
		
		print.string(sql_String);
		
		Cursor cursor = MyDb.rawQuery(sql_String, new String[]{ String.valueOf(name) } );
		
		while ( cursor.moveToNext() ) { //每次循环得到数据
			HashMap<String, Object> row = new HashMap<String, Object>( );
			
			row.put("name", cursor.getString( cursor.getColumnIndex("name") ) );
			row.put("keyc", cursor.getString( cursor.getColumnIndex("keyc") ) );
			row.put("valuec", cursor.getString( cursor.getColumnIndex("valuec") ) );
			
			rows.add( row );
			
		}
		cursor.close( );
		return rows;
	}
	
	/**
	 * Reverse lookup: for name "color" and valuec "red", returns the keyc of the first row holding
	 * both, or "" when no row does.
	 */
	public String findOneData_key ( String name , String valuec ) { 
		
		String[ ] columns = { "keyc" };
		String selection  = "name=? and valuec=?";
		String[ ] selectionArgs = { name , valuec };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		 
		Cursor cur=MyDb.query(table_name ,columns ,selection , selectionArgs , groupBy , having , orderBy );
		
		String get_value = "";
		
		
		if (cur.moveToFirst()) {
			get_value=cur.getString(0);
			
			
		}
		cur.close();
		
		return get_value;
		
	
	}
//读***************************************< || E N D >*****************************************************************

//改***************************************< S T A R T >*****************************************************************	
	public void update_one (String rowid , String name) {
		// The table has no id column of its own, so rows are picked by SQLite's rowid.
		try{
			String sql_String = new StringBuilder().
			/**/ append("update ").append(table_name).append(" set" ).
			/**/ append(" name=?" ).
			/**/ append(" where rowid=?;").
			toString();
			print.string(sql_String);
			// name binds to the set placeholder and rowid to the where placeholder; no row changes
			// when that rowid is absent, and nothing signals it.
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(name), String.valueOf(rowid) });
		}catch(SQLException e){
			
		}
	}
//改***************************************< || E N D >******************************************************************

//删***************************************< S T A R T >*****************************************************************	
	//删
	public void clear_all () {
		// Deletes all triples but keeps the table.
		try{
			String sql_String = new StringBuilder().
			/**/ append("delete from ").append(table_name).
			toString();
			
			print.string(sql_String);
			
			MyDb.execSQL(sql_String);
		}catch(SQLException e){
			
		}
	}
	
//删***************************************< || E N D >******************************************************************

}
