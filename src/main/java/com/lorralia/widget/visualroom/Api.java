/*
 * Thin wrappers around xUtils HTTP GET calls to the shop API. Each one builds RequestParams and
 * hands the caller's ApiCallback straight to x.http(), so results arrive asynchronously through
 * the callback. Two calls pick the server handler through controller and action parameters;
 * get_title_data hits a fixed path with no parameters.
 */
package com.lorralia.widget.visualroom;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Api {

    /* 返回食衣行方类型接口*/
    public static void requestClotherType(String sex, final ApiCallback callback) {
        RequestParams params = new RequestParams("https://shop-api.example//index.php");
        params.addBodyParameter("controller", "ymzapi");
        params.addBodyParameter("action", "getAllVirtCategory");
        // sex is sent exactly as the caller passes it, with no checking.
        params.addBodyParameter("sex", sex);
        x.http().get(params, callback);
    }

    /* 返回虚拟物品接口*/
    public static void requestClothers(String category_id, final ApiCallback callback){

        RequestParams params = new RequestParams("https://shop-api.example//index.php");
        params.addBodyParameter("controller", "ymzapi");
        params.addBodyParameter("action", "getGoodsList");
        params.addBodyParameter("shiyi", "1");
        // The + "" leaves a non-null id unchanged and turns a null one into the text "null".
        params.addBodyParameter("category_id", category_id + "");
        x.http().get(params, callback);

    }

    /**
     * Base for every callback in this class. Subclasses must supply onSuccess; errors are printed
     * as a stack trace, and finish and cancel do nothing.
     */
    public static abstract class ApiCallback implements Callback.CommonCallback<String> {

        @Override
        public abstract void onSuccess(String result);

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }
    }


    public static void get_title_data( final ApiCallback callback){
        RequestParams params = new RequestParams("https://shop-api.example/ymzapi/appInfo");
        x.http().get(params, callback);
    }
}
