/*
 * Key/value store on one SQLite table whose key column is unique. The constructor opens a writable
 * database through MyDb_OpenHelper, which creates the table on first creation. findOne and findKey
 * each read one row by key. update uses findKey to choose between add and an SQL update, then
 * reads the stored value back with findOne. Each instance holds its own open database handle.
 */
package rennevia.mySaveString;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SQLManage
{
	//数据库名称
	public final static String db_name="csdmysa_isqqgmy_databaseec2.db";
	
	//数据库的表名
	public final static String table_name="csdmysa_isqqgmyc_table2";
	
	//版本号必须是整数
	public final static int version=1;
	
	/**
	 *     MyDb_OpenHelper 实例化的时候，必须传入 上下文 参数，这个上下文参数是 SQLManage(Context context) 这个方法提供的。
	 *     通过它的 getWritableDatabase() 方法获得 SQLiteDatabase，接下来可以对表中的数据进行操作了。
	 */
	private MyDb_OpenHelper dbOpenHelper;
	
	// 声明一个SqliteDatabase， 注意，对数据表的操作，就是对这个 SqliteDatabase 数据库  操作
	private SQLiteDatabase myDb;
	
	public SQLManage(Context context)
	{
		/**
		 * 实例化一个MyDb_OpenHelper类，访问数据库的时候需要从这里入手，而且必须传入上下文参数
		 */
	 dbOpenHelper= new MyDb_OpenHelper(context);
	 
	 // 用 dbOpenHelper，实例化一个 SqliteDatabase， 此时就可以用  SqliteDatabase 来操作数据了。
	 myDb= dbOpenHelper.getWritableDatabase();
	}
	

	/*  增加一条记录 */
	private boolean add(String key,String value)
	{
		// On a duplicate key the unique constraint makes execSQL throw; the SQLException is
		// swallowed and false is returned.
		boolean add_return_is_right=false;
		try
		{
			String sql_String="insert into "+ table_name
									+" (key , value) values (? , ?) ;";
			
		    //执行SQL语句
			myDb.execSQL(sql_String, new Object[]{key, value});
			add_return_is_right=true;
		}
		
	     catch (SQLException e)
	     {
	    	 
	     }
		return add_return_is_right;	
	}

	
	// findOne 查的是 value 字段，findKey 查的是 key 字段
	
	//查找一条记录
	public String findOne(String key)
	{
		// Returns "" when no row matches, so a missing key and a stored empty value look the same
		// to callers.
		String get_value="";
		String[] columns={"value"};
		String selection="key=?";
		String[] selectionArgs={key};
		String groupBy=null;
	    String having=null;
	    String orderBy=null;
	    Cursor cur = myDb.query(table_name,
	                		columns,       // 要查询的字段
	                		selection,//通过key查询  
	                		selectionArgs, 
	                		groupBy,
	                		having,
	                		orderBy);
	    if(cur.moveToFirst())
	    	get_value=cur.getString(0);
	    cur.close();
	    return get_value;
	}
	
	
	//查找一条记录，只是返回key
	public String findKey(String key)
	{
		// update tests this method's result against "" to decide whether the key already exists.
		String get_key="";
		String[] columns={"key"};
		String selection="key=?";
		String[] selectionArgs={key};
		String groupBy=null;
	    String having=null;
	    String orderBy=null;
	    Cursor cur = myDb.query(table_name,
	    						columns,       // 要查询的字段
	    						selection,     //通过key查询  
	                		    selectionArgs, 
	                		    groupBy,
	                		    having,
	                		    orderBy);
	    if(cur.moveToFirst())
	    	get_key=cur.getString(0);
	    cur.close();
	    return get_key;
	}
	
	//add 是 Insert ，如果 key相同就会报错
    //update 先查找，如果 没有就add，如果有就执行update
	public String update(String key, String value)
	{
		String new_value=null;
		//先判断key是否存在 
		String key_in_db=findKey(key);
		if(key_in_db.equals(""))   //不存在
		{
			// The boolean from add is ignored; whatever value ends up stored is read back by
			// findOne instead.
			add( key,value);
			new_value=findOne(key);
		}
		else                       //存在
		{
			//之前就保存了，覆盖之
			try
			{
			    String sql_String= "update "+table_name+" set value=?"
			  	             	           		+ " where key=?;";

			    //执行SQL语句
				myDb.execSQL(sql_String, new Object[]{value, key});
 
			    //查出更新后的  value
				new_value=findOne(key);
			}
			catch (SQLException e){}
		}
		// new_value stays null only when the update statement throws; otherwise it is the value
		// read back after the write.
		return new_value;
	}
	
}
