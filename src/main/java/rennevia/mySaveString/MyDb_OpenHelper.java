/*
 * SQLite helper that opens the database named by SQLManage.db_name at SQLManage.version, and
 * creates its key/value table when the database is first created.
 */
package rennevia.mySaveString;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDb_OpenHelper  extends SQLiteOpenHelper
{

    public  MyDb_OpenHelper(Context context)
    {
        super(context, SQLManage.db_name, null, SQLManage.version);
    }

    /**
     * 创建保存 key / value 的表
     */
    public void onCreate(SQLiteDatabase myDb)
    {
        // "if not exists" lets creation run again without error, and "unique" on key makes a
        // second insert of the same key fail in SQLManage.add.
        String sql_string = "create table if not exists "+ SQLManage.table_name +" (key text not null unique,  value text);";
        myDb.execSQL(sql_string);
    }

    @Override
    public void  onUpgrade(SQLiteDatabase myDb, int oldVersion, int newVersion)
    {
    }

}
