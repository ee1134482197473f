/*
 * Holds the app-update details read from one JSON object. The constructor reads
 * server_app_version_code as an int and the other four keys as strings, so a successfully built
 * instance always has every field default replaced.
 */
package com.SoldaFen;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftUpdateEntity {
    /**
     * Static and not final, so every instance shares this value and code elsewhere can reassign
     * it. The constructor never reads or changes it.
     */
    public static String json_string_for_app_update="https://shop.example/zzz_android_app_update/android_code.php";
    public int server_app_version_code = 0;

    public String server_app_version_name = "0";

    public String downurl = "";

    public String updateLog = "APP更新";
    
    public String must_update_versioncodes="";

    /**
     * Throws JSONException if the text is not a JSON object or if any of the five keys is absent,
     * so no instance is created with partial data.
     */
    public SoftUpdateEntity(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        this.server_app_version_code = json.getInt("server_app_version_code");
        this.server_app_version_name = json.getString("server_app_version_name");
        this.downurl = json.getString("downurl");
        this.updateLog = json.getString("updateLog");
        this.must_update_versioncodes = json.getString("must_update_versioncodes");
    }
}
