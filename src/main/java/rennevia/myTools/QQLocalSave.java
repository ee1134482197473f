/*
 * Static wrapper over SQLManage for saving and reading string values by key; the constants are key
 * names.
 */
package rennevia.myTools;

import android.content.Context;

import rennevia.mySaveString.SQLManage;

public class QQLocalSave {
	public static final String user_local_cookie = "user_local_cookie";
	public static final String cat_id = "cat_id";
	public static final String stamp_for_soft_update = "stamp_for_soft_update";
	public static final String update_app_down_type = "update_app_down_type";
	public static final String login_type = "login_type";

	/**
	 * 本地保存 key / value，返回保存后的 value
	 */
	public static String save(Context context , String myKey, String myValue)
	{
		// 获取对数据库 表 操作的  sqlManage 对象
		SQLManage sqlManage = new SQLManage(context);
		// A new SQLManage, with its own database handle, is opened on each call. The result is the
		// value read back after the insert or overwrite.
		return sqlManage.update(myKey, myValue);

	}

	/**
	 * 得到存储的东西
	 */
	public static String get(Context context, String myKey)
	{
		SQLManage sqlManage = new SQLManage(context);
		// Returns "" for a key that was never saved.
		return sqlManage.findOne(myKey);
	}


}
