/*
 * Checks the server's update JSON against this app's version code and, when the server is newer,
 * shows a dialog whose button downloads the new package. check sends the request, handle compares
 * versions and builds the dialog, and download picks the browser or the DownloadManager from the
 * type saved in QQLocalSave. setIniCtrlData and app_down_type only maintain that saved type. Until
 * one of them has saved a value, download falls back to the browser.
 */
package com.SoldaFen;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;

import org.json.JSONException;

import java.util.Arrays;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * 软件自动升级: fetches SoftUpdateEntity.json_string_for_app_update, compares the server's version
 * code with this app's and offers the download. A version listed in must_update_versioncodes may
 * not skip the update. manual = the user asked, so "no update" is reported too.
 */
public class SoftCretinAutoUpdateUtils {
    /** update_app_down_type: "1" opens downurl in the browser, "2" downloads it with the DownloadManager. */
    private static final String DOWN_BROWSER = "1";
    private static final String DOWN_MANAGER = "2";

    private final Context context;
    /**
     * When true, every outcome is reported by toast; when false, only an available update shows
     * anything.
     */
    private final boolean manual;

    private SoftCretinAutoUpdateUtils(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
    }

    /**
     * Builds a new object on each call rather than sharing one, so manual is fixed for each check.
     */
    public static SoftCretinAutoUpdateUtils getInstance(Context context, boolean manual) {
        return new SoftCretinAutoUpdateUtils(context, manual);
    }

    /** Sets the default download type until the server has named one. */
    public static void setIniCtrlData(Context context) {
        // Writes only while nothing is saved, so a type the server sent earlier is not overwritten
        // with the browser default.
        if (QQLocalSave.get(context, QQLocalSave.update_app_down_type).equals("")) {
            QQLocalSave.save(context, QQLocalSave.update_app_down_type, DOWN_BROWSER);
        }
    }

    /** Reads the server's app_down_type and keeps it for the next update. */
    public static void app_down_type(final Context context) {
        // There is no error listener, so on failure the saved type simply stays as it was.
        GMYMobileApplication.getRequestQueue(context.getApplicationContext()).add(new StringRequest(Request.Method.GET,
                SoftUpdateEntity.json_string_for_app_update, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String type = JsonToJava.switch_data_app_down_type(response);
                // An empty type from the parser is ignored, which keeps the previous value.
                if (!type.equals("")) {
                    QQLocalSave.save(context, QQLocalSave.update_app_down_type, type);
                }
            }
        }, null));
    }

    /**
     * Runs asynchronously; the reply arrives in Volley's response listener, where a body the
     * entity cannot parse is reported like a network failure.
     */
    public void check() {
        GMYMobileApplication.getRequestQueue(context.getApplicationContext()).add(new StringRequest(Request.Method.GET,
                SoftUpdateEntity.json_string_for_app_update, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                print.string(response);
                try {
                    handle(new SoftUpdateEntity(response));
                } catch (JSONException e) {
                    if (manual) {
                        MyToast.show(context, "检查更新失败");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (manual) {
                    MyToast.show(context, "检查更新失败");
                }
            }
        }));
    }

    private void handle(final SoftUpdateEntity entity) {
        int versionCode;
        try {
            // If the package cannot be found, the version is taken as 0, so any server version
            // above 0 counts as newer.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        // An equal version also counts as up to date; only a strictly higher server code goes on
        // to the dialog.
        if (entity.server_app_version_code <= versionCode) {
            if (manual) {
                MyToast.show(context, "已是最新版本");
            }
            return;
        }
        // The list is split on commas and compared as exact strings. Example: "3,5" with installed
        // version 5 gives ["3","5"], which contains "5", so the update is forced. "3, 5" would not
        // match, because of the space.
        boolean must = Arrays.asList(entity.must_update_versioncodes.split(",")).contains(String.valueOf(versionCode));
        // A forced update makes the dialog non-cancelable and, below, leaves out the later button,
        // so updating is the only choice offered.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + entity.server_app_version_name)
                .setMessage(entity.updateLog)
                .setCancelable(!must)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(entity.downurl);
                    }
                });
        if (!must) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(String url) {
        // Any saved type other than "2", including an empty one, goes to the browser.
        if (QQLocalSave.get(context, QQLocalSave.update_app_down_type).equals(DOWN_MANAGER)) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The system downloads in the background and shows a notification while the download
            // runs and after it completes.
            dm.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle("APP更新")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            MyToast.show(context, "正在下载更新");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because context may not be an Activity; starting an activity from a
            // non-Activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
