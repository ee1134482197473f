/*
 * Stores rows in one SQLite table opened through MyDb_OpenHelper_c; each row ties an index_num and
 * a goods_no to an attr_nei plus kucun, zhongliang and three price columns. Rows are inserted one
 * at a time and found by goods_no, by index_num or by goods_no plus attr_nei. They are edited by
 * index_num and cleared all at once. The constructor opens the writable handle every method
 * shares. Reads return lists of string-valued maps keyed by column name, and the read methods
 * differ in which keys they fill.
 */
package com.melvefen;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.print;

public class SQLManage_c {
	private MyDb_OpenHelper_c dbOpenHelper ;
	private SQLiteDatabase MyDb ;
	public static final int version = 1;
	public static final String db_name = "pro_attr_zqcclists.db";
	public static final String table_name = "table_zhu_pricelists";
	

	public SQLManage_c(Context context) {
		dbOpenHelper = new MyDb_OpenHelper_c(context) ;
		// Opening the writable database here runs the helper's onCreate the first time, so the
		// table exists before any query.
		MyDb = dbOpenHelper.getWritableDatabase();
	}
	
	
//增***************************************< S T A R T >*********************************************************
	public boolean add (String index_num, String goods_no , String attr_nei , String kucun , String zhongliang , String market_price,String sell_price, String cost_price){
		// Becomes true only if execSQL returns without SQLException; other failures are swallowed.
		boolean added = false;
		try{
			String sql_String;
			// The column order index_num, goods_no, attr_nei, kucun, zhongliang, market_price,
			// sell_price, cost_price must match the order of the eight values bound below, which
			// follow the method's parameter order.
			sql_String = new StringBuilder().
			/**/ append("insert into  ").append(table_name).append(" (index_num ,").append("goods_no ,").append("attr_nei ,").append("kucun , zhongliang , market_price , sell_price , cost_price)" ).
			/**/ append(" values").
			/**/ append(" (?").
			/**/ append(" ,?").
			/**/ append(" ,?").
			/**/ append(" ,?").
			/**/ append(" ,?").
			/**/ append(" ,?").
			/**/ append(" , ?").
			/**/ append(" , ?) ;").
			toString();
			
			print.string(sql_String);
			
			// Each value goes through String.valueOf, so a null argument is stored as the text
			// "null", which later lookups must match literally.
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(index_num), String.valueOf(goods_no),
					String.valueOf(attr_nei), String.valueOf(kucun), String.valueOf(zhongliang),
					String.valueOf(market_price), String.valueOf(sell_price), String.valueOf(cost_price) });
			added = true;
		}catch(SQLException e){
			
		}
		return added;
		
	}
//增***************************************< || E N D >*********************************************************

//读***************************************< S T A R T >*********************************************************
	public ArrayList<HashMap<String, Object>> get_data_list (String goods_no ) {
		// Returns the rows for one goods_no, but each map holds only index_num, goods_no and
		// attr_nei; get_data_by_index_num also fills stock and prices. No match gives an empty
		// list.
		ArrayList<HashMap<String, Object>> rows	= new ArrayList<HashMap<String,Object>>( );
		
		
		String sql_String = new StringBuilder().
		/**/ append("select * from ").append(table_name).
		/**/ append(" where "+" goods_no=? ").
		toString() ;
		
		print.string(sql_String);
		
		Cursor cursor = MyDb.rawQuery(sql_String, new String[]{ String.valueOf(goods_no) } );
		
		while ( cursor.moveToNext() ) { //每次循环得到数据
			HashMap<String, Object> row = new HashMap<String, Object>( );
			
			row.put("index_num", cursor.getString( cursor.getColumnIndex("index_num") ) );
			row.put("goods_no", cursor.getString( cursor.getColumnIndex("goods_no") ) );
			row.put("attr_nei", cursor.getString( cursor.getColumnIndex("attr_nei") ) );
			
			rows.add( row );
			
		}
		cursor.close( );
		return rows;
	}
//搜索明细 ↓↓↓
	public ArrayList<HashMap<String, Object>> get_data_index_num_goods_no () { 
		
		// Lists every row with only its index_num and goods_no, so a pair stored twice appears
		// twice.
		ArrayList<HashMap<String, Object>> rows	= new ArrayList<HashMap<String,Object>>( );
		
		
		String sql_String = new StringBuilder().
		/**/ append("select * from ").append(table_name).
		toString() ;
		
		print.string(sql_String);
		
		Cursor cursor = MyDb.rawQuery(sql_String, null );
		
		while ( cursor.moveToNext() ) { //每次循环得到数据
			HashMap<String, Object> row = new HashMap<String, Object>( );
			
			row.put( "index_num", cursor.getString( cursor.getColumnIndex("index_num") ) );
			row.put( "goods_no", cursor.getString( cursor.getColumnIndex("goods_no") ) );
			
			rows.add( row );
			
		}
		cursor.close( );
		return rows;
	}
//搜索明细 ↑↑↑
	public ArrayList<HashMap<String, Object>> get_data_by_index_num (String index_num ) {
		// Returns every row with this index_num, with all eight columns filled. index_num is not
		// declared unique, so the list can hold more than one entry.
		ArrayList<HashMap<String, Object>> rows	= new ArrayList<HashMap<String,Object>>( );
		
		
		String sql_String = new StringBuilder().
		/**/ append("select * from ").append(table_name).
		/**/ append(" where index_num=?").
		toString() ;
		
		print.string(sql_String);
		
		Cursor cursor = MyDb.rawQuery(sql_String, new String[]{ String.valueOf(index_num) } );
		
		while ( cursor.moveToNext() ) { //每次循环得到数据
			HashMap<String, Object> row = new HashMap<String, Object>( );
			
			row.put( "index_num", cursor.getString( cursor.getColumnIndex("index_num") ) );
			row.put( "goods_no", cursor.getString( cursor.getColumnIndex("goods_no") ) );
			row.put( "attr_nei", cursor.getString( cursor.getColumnIndex("attr_nei") ) );
			row.put( "kucun", cursor.getString( cursor.getColumnIndex("kucun") ) );
			row.put( "zhongliang", cursor.getString( cursor.getColumnIndex("zhongliang") ) );
			
			row.put( "market_price", cursor.getString( cursor.getColumnIndex("market_price") ) );
			row.put( "sell_price", cursor.getString( cursor.getColumnIndex("sell_price") ) );
			row.put( "cost_price", cursor.getString( cursor.getColumnIndex("cost_price") ) );
			
			rows.add( row );
			
		}
		cursor.close( );
		return rows;
	}
	
	public ArrayList<HashMap<String, Object>> get_data_all ( ) {
		// Same eight keys as get_data_by_index_num, but over the whole table.
		ArrayList<HashMap<String, Object>> rows	= new ArrayList<HashMap<String,Object>>( );
		
		
		String sql_String = new StringBuilder().
		/**/ append("select * from ").append(table_name).
		toString() ;
		
		print.string(sql_String);
		
		Cursor cursor = MyDb.rawQuery(sql_String, null );
		
		while ( cursor.moveToNext() ) { //每次循环得到数据
			HashMap<String, Object> row = new HashMap<String, Object>( );
			
			row.put("index_num", cursor.getString( cursor.getColumnIndex("index_num") ) );
			row.put("goods_no", cursor.getString( cursor.getColumnIndex("goods_no") ) );
			row.put("attr_nei", cursor.getString( cursor.getColumnIndex("attr_nei") ) );
			
			row.put("kucun", cursor.getString( cursor.getColumnIndex("kucun") ) );
			row.put("zhongliang", cursor.getString( cursor.getColumnIndex("zhongliang") ) );
			row.put("market_price", cursor.getString( cursor.getColumnIndex("market_price") ) );
			
			row.put("sell_price", cursor.getString( cursor.getColumnIndex("sell_price") ) );
			row.put("cost_price", cursor.getString( cursor.getColumnIndex("cost_price") ) );
			
			rows.add( row );
			
		}
		cursor.close( );
		return rows;
	}

	public String findOneData_key ( String goods_no , String attr_nei ) { 
	
		// The row's key is its index_num, looked up by goods_no and attr_nei.
		String[ ] columns = { "index_num" };
		String selection  = "goods_no=? and attr_nei=?";
		String[ ] selectionArgs = { goods_no , attr_nei };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		 
		Cursor cur=MyDb.query(table_name ,columns ,selection , selectionArgs , groupBy , having , orderBy );
		
		String get_value = "";
		
		
		// Only the first matching row is read. With no match the "" default is returned, so
		// callers cannot tell a missing row from a stored empty index_num.
		if (cur.moveToFirst()) {
			get_value=cur.getString(0);
			
			
		}
		cur.close();
		
		return get_value;
		
	
	}
//读***************************************< || E N D >*****************************************************************

//改***************************************< S T A R T >*****************************************************************	
	public void update_one_data (String index_num , String kucun , String market_price , String sell_price , String cost_price,String zhongliang) {
		// index_num is the first parameter but is bound last, because the where clause follows the
		// five set columns. For example, update_one_data("7", "10", "99", "89", "50", "1.2") sets
		// kucun 10, market_price 99, sell_price 89, cost_price 50 and zhongliang 1.2 on rows with
		// index_num "7".
		try{
			String sql_String = new StringBuilder().
			/**/ append("update ").append(table_name).append(" set" ).
			/**/ append(" kucun=?" ).
			/**/ append(" , market_price=?" ).
			
			/**/ append("  , sell_price=?" ).
			/**/ append("  , cost_price=?" ).
			/**/ append("  , zhongliang=?" ).
			
			
			
			/**/ append("  where  index_num=?;").
			toString();
			print.string(sql_String);
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(kucun), String.valueOf(market_price),
					String.valueOf(sell_price), String.valueOf(cost_price), String.valueOf(zhongliang),
					String.valueOf(index_num) });
		}catch(SQLException e){
			
		}
	}
	
	
	
	public void update_one (String index_num , String goods_no) {
		// Sets the goods_no of the rows with this index_num.
		try{
			String sql_String = new StringBuilder().
			/**/ append("update ").append(table_name).append(" set" ).
			/**/ append(" goods_no=?" ).
			/**/ append(" where index_num=?;").
			toString();
			print.string(sql_String);
			// goods_no binds to the set placeholder and index_num to the where placeholder, in
			// that order.
			MyDb.execSQL(sql_String, new Object[]{ String.valueOf(goods_no), String.valueOf(index_num) });
		}catch(SQLException e){
			
		}
	}
//改***************************************< || E N D >******************************************************************

//删***************************************< S T A R T >*****************************************************************	
	//删
	public void clear_all () {
		// Empties the table without dropping it; errors are swallowed.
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
