/*
 * App-wide configuration values: domain, local storage folder and contact details.
 */
package rennevia.myConfig;

import android.os.Environment;

public class CommonPart {
    public static final String app_domain = "http://app.example";
    public static final String app_domain_null_for_oss = "";
    public static final String local_file_path_name = "app_gmy_shop_ymz";//这个不要改,sd卡下文件夹名字,
    /**
     * Computed once at class load from external storage; ends with a slash so file names can be
     * appended directly.
     */
    public static final String app_local_path = Environment.getExternalStorageDirectory().toString() + "/" + CommonPart.local_file_path_name + "/";

    public static final String tel_phone = "000-0000000";//联系电话
    public static final String qq = "10000000";//qq
}
