/*
 * Wraps one SQLite table of id, name and type text rows, opened through MyDb_OpenHelper_a. The
 * constructor opens a writable handle that every method then shares. Lookups by name return one
 * column of the first matching row as a string, or "" when no row matches. Writes catch
 * SQLException, and only add reports the outcome.
 */
package com.landavo;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.print;

public class SQLManage_a {
	private MyDb_OpenHelper_a dbOpenHelper ;
	private SQLiteDatabase MyDb ;
	public static final int version = 1;
	public static final String db_name = "pro_attr_zzz.db";
	public static final String table_name = "table_zhu_attr";
	


	public SQLManage_a(Context context) {
		dbOpenHelper = new MyDb_OpenHelper_a(context) ;
		// getWritableDatabase creates the database file and runs the helper's onCreate on first
		// use, so the table exists before any method here runs.
		MyDb = dbOpenHelper.getWritableDatabase();
	}
	
	
//增***************************************< S T A R T >*********************************************************
	public boolean add (String id , String name , String type){
		// Stays false when execSQL throws SQLException, so the return value tells the caller
		// whether the row was inserted.
		boolean added = false;
		try{
			String sql_String;
			sql_String = new StringBuilder().
			/**/ append("insert into  ").append(table_name).append(" (id , name , type) ").
			/**/ append("values").
			/**/ append(" (?").
			/**/ append(" , ?").
			/**/ append(" , ?) ;").
			toString();
			
			print.string(sql_String);
			
			// String.valueOf turns a null argument into the four-letter text "null", so add(null,
			// "a", "b") stores "null" in the id column rather than SQL NULL.
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(id), String.valueOf(name), String.valueOf(type) });
			added = true;
		}catch(SQLException e){
			
		}
		return added;
		
	}
//增***************************************< || E N D >*********************************************************

//读***************************************< S T A R T >*********************************************************
	public ArrayList<HashMap<String, Object>> get_data_list ( ) {
		// Reads every row, in the order SQLite returns them, into a map keyed id, name and type;
		// an empty table gives an empty list.
		ArrayList<HashMap<String, Object>> rows	= new ArrayList<HashMap<String,Object>>( );
		
		
		String sql_String = new StringBuilder().
		/**/ append("select * from ").append(table_name).
		toString() ;
		
		print.string(sql_String);
		
		Cursor cursor = MyDb.rawQuery(sql_String, null );
		
		while ( cursor.moveToNext() ) { //每次循环得到数据
			HashMap<String, Object> row = new HashMap<String, Object>( );
			
			row.put("id", cursor.getString( cursor.getColumnIndex("id") ) );
			row.put("name", cursor.getString( cursor.getColumnIndex("name") ) );
			row.put("type", cursor.getString( cursor.getColumnIndex("type") ) );
			
			rows.add( row );
			
		}
		cursor.close( );
		return rows;
	}
	
	/**
	 * Selects only the name column where name equals the argument. The result is the argument
	 * itself when a row has that name and "" otherwise, in effect a test for whether the name is
	 * stored.
	 */
	public String findOneData ( String name ) { 
		
		String[ ] columns = { "name" };
		String selection  = "name=?";
		String[ ] selectionArgs = { name };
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
	/**
	 * Same lookup as findOneData but returns the id of the first row with this name, or "" if
	 * none.
	 */
	public String findOneData_id ( String name ) { 
		
		String[ ] columns = { "id" };
		String selection  = "name=?";
		String[ ] selectionArgs = { name };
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
	/**
	 * Returns the type of the first row with this name, or "" when none matches.
	 */
	public String findOneData_type ( String name ) { 
		
		String[ ] columns = { "type" };
		String selection  = "name=?";
		String[ ] selectionArgs = { name };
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
	public void update_one (String id , String name) {
		// Renames every row whose id matches; id is not declared unique, so more than one row can
		// change. SQLException is swallowed, and nothing reports whether any row matched.
		try{
			String sql_String = new StringBuilder().
			/**/ append("update ").append(table_name).append(" set" ).
			/**/ append(" name=?" ).
			/**/ append(" where id=?;").
			toString();
			print.string(sql_String);
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(name), String.valueOf(id) });
		}catch(SQLException e){
			
		}
	}
//改***************************************< || E N D >******************************************************************

//删***************************************< S T A R T >*****************************************************************	
	//删
	public void clear_all () {
		// Deletes all rows but keeps the table, so later add calls still work.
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
