/*
 * Turns JSON list replies from a server into lists of maps, one map per array element, with each
 * field copied as a string. Every list method follows one path: it makes one request through a new
 * SyncHttp, parses the reply text as a JSONObject, then copies a fixed set of keys from each
 * element of a data array. All but getdianpu_ListForSousuo read rows only when the integer
 * "status" equals 1. Any exception is printed and swallowed, so a caller always gets a list:
 * empty, or holding the rows built before the failure. The class keeps no fields, so its calls are
 * independent of one another.
 */
package com.lorralia.GetDataConfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataServerGmy {

    /**
     * POSTs params to url and maps each element of the top-level "data" array to one row. Each row
     * holds id, name, the two prices, store_nums, img, the two rush times and a computed cc_time.
     * Rows keep the array order.
     */
    public static ArrayList<HashMap<String, Object>> getProductList(
            String url, HashMap<String, Object> params) {
        // The list is created before the try so it can be returned even when the request or
        // parsing throws. Rows added before a failure stay in it.
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        // A fresh SyncHttp is made on each call, so no instance is shared between the list
        // methods.
        SyncHttp syncHttp = new SyncHttp();
        try {
            // The call hands back the whole reply as text. A reply that is not a JSON object makes
            // the next line throw, and the catch then returns the empty list.
            String retStr = syncHttp.httpPost(url, params);
            JSONObject jsonObject = new JSONObject(retStr);

            // getInt throws if "status" is absent or not numeric, which ends in the catch with an
            // empty list. Any value other than 1 also returns the empty list, but without printing
            // anything.
            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i < dataObject.length(); i++) {
                    // opt returns the element uncast. An element that is not a JSON object raises
                    // ClassCastException, which the outer catch handles, and that ends the loop.
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    // cc_time is the current time plus (i + 1) × 1232 seconds, since 1 × 56 × 22 =
                    // 1232. So row 0 gets now + 1,232,000 ms and row 2 gets now + 3,696,000 ms.
                    // Each row reads the clock again, so the spacing can drift by the few
                    // milliseconds the loop takes.
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    // getString throws if the key is missing. One element lacking any of these
                    // keys therefore stops the loop: the rows before it are returned and the rest
                    // are lost.
                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("name",
                            newsObject.getString("name"));
                    hashMap.put("sell_price",
                            newsObject.getString("sell_price"));
                    hashMap.put("market_price",
                            newsObject.getString("market_price"));
                    hashMap.put("store_nums",
                            newsObject.getString("store_nums"));
                    hashMap.put("img",
                            newsObject.getString("img"));

                    hashMap.put("rush_star_time",
                            newsObject.getString("rush_star_time"));

                    hashMap.put("rush_end_time",
                            newsObject.getString("rush_end_time"));

                    //按列表位置依次递增的时间点（毫秒）
                    hashMap.put("cc_time", getTimeAfterSeconds((i + 1) * 1 * 56 * 22));


                    // The map is added only after all its fields are set, so a row that fails part
                    // way never appears half filled.
                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            // The exception is only printed. Callers cannot tell a failed request from an empty
            // data array.
            e.printStackTrace();
        }

        return newsList;
    }

    /**
     * Returns the current epoch time in milliseconds plus the given seconds. Negative seconds give a
     * time in the past.
     */
    public static long getTimeAfterSeconds(int seconds) {
        long curTime = System.currentTimeMillis(); // 获取当前时间,并将其转化为毫秒级；
        // seconds * 1000 is computed in int before it is added to the long. The result is right only
        // while seconds stays within ±2,147,483. With the offsets from getProductList, that limit holds
        // up to row index 1742.
        curTime = curTime + seconds * 1000;// 加上 seconds 秒后的时间；
        // For example, with seconds 1232, as for the first row of getProductList, the result is
        // 1,232,000 ms after the clock value read above.
        return curTime;// 返回该时间；
    }


    //搜索条件下 获取店铺列表
    public static ArrayList<HashMap<String, Object>> getDianpuList_ForSousuo(Context context,
                                                                             String url, HashMap<String, Object> params) {
        // Builds rows from the reply to get_myData_forUcenter. Each row holds id, seller_name,
        // true_name and logo, all taken directly from the element.
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            // Rows are read only when status is exactly 1. Any other value returns the empty list
            // without printing.
            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                // i <= length() - 1 is the same bound as i < length(). For an empty array it reads
                // 0 <= -1, so the body never runs.
                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("seller_name",
                            newsObject.getString("seller_name"));
                    hashMap.put("true_name",
                            newsObject.getString("true_name"));
                    // logo is read straight from the element here, whereas getDianpuList takes it
                    // from inside an addons value.
                    hashMap.put("logo",
                            "" + newsObject.getString("logo"));


                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }


    /**
     * POSTs params and reads the same four fields as getDianpuList_ForSousuo, then adds
     * sousuo_type "dp" to each row.
     */
    public static ArrayList<HashMap<String, Object>> getdianpu_ListForSousuo(
            String url, HashMap<String, Object> params) {

        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.httpPost(url, params);
            JSONObject jsonObject = new JSONObject(retStr);


            // status is never read here, so the data array is used whatever status says. A reply
            // without a data array throws and ends in the catch with an empty list.
            JSONArray dataObject = jsonObject.getJSONArray("data");

            for (int i = 0; i <= dataObject.length() - 1; i++) {
                JSONObject newsObject = (JSONObject) dataObject.opt(i);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();


                hashMap.put("id",
                        newsObject.getString("id"));
                hashMap.put("seller_name",
                        newsObject.getString("seller_name"));
                hashMap.put("true_name",
                        newsObject.getString("true_name"));
                hashMap.put("logo",
                        "" + newsObject.getString("logo"));

                // "dp" marks the row's kind. getProductListForSousuo writes "pro" under the same
                // key, so rows from the two methods can be told apart if they are mixed.
                hashMap.put("sousuo_type", "dp");


                newsList.add(hashMap);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;

    }


    /**
     * POSTs params and, on status 1, maps each data element to id, name, sell_price, market_price,
     * store_nums and img. No rush fields or cc_time are read, so elements lacking them still
     * parse.
     */
    public static ArrayList<HashMap<String, Object>> getProductListForSousuo(
            String url, HashMap<String, Object> params) {
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.httpPost(url, params);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i < dataObject.length(); i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("name",
                            newsObject.getString("name"));
                    hashMap.put("sell_price",
                            newsObject.getString("sell_price"));
                    hashMap.put("market_price",
                            newsObject.getString("market_price"));
                    hashMap.put("store_nums",
                            newsObject.getString("store_nums"));
                    hashMap.put("img",
                            "" + newsObject.getString("img"));
                    // Every row from this method carries the constant "pro", the counterpart of
                    // "dp" in getdianpu_ListForSousuo.
                    hashMap.put("sousuo_type", "pro");

                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }


    /**
     * Follows the same status-1 flow through get_myData_forUcenter. The identifier is read from
     * goods_id and stored under goods_id, not under id.
     */
    public static ArrayList<HashMap<String, Object>> getShoucangList(
            Context context, String url, HashMap<String, Object> params) {
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    // Callers of this list must look up goods_id, because no id key is ever put
                    // into these rows.
                    hashMap.put("goods_id",
                            newsObject.getString("goods_id"));
                    hashMap.put("name",
                            newsObject.getString("name"));
                    hashMap.put("sell_price",
                            newsObject.getString("sell_price"));
                    hashMap.put("market_price",
                            newsObject.getString("market_price"));
                    hashMap.put("store_nums",
                            newsObject.getString("store_nums"));
                    hashMap.put("img",
                            "" + newsObject.getString("img"));

                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }


    /**
     * Reads id, seller_name and true_name, then takes logo from the logoImg field of an addons
     * value, which is itself JSON text.
     */
    public static ArrayList<HashMap<String, Object>> getDianpuList(
            Context context, String url, HashMap<String, Object> params) {
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("seller_name",
                            newsObject.getString("seller_name"));
                    hashMap.put("true_name",
                            newsObject.getString("true_name"));
                    // A missing addons key gives an empty logo instead of an exception, so such an
                    // element still produces a row.
                    if (newsObject.has("addons")) {
                        String addons_string = newsObject.getString("addons");
                        // addons may be present yet hold no object: empty text and the literal
                        // text null both give an empty logo. For example, addons holding
                        // {"logoImg":"a.png"} yields logo "a.png".
                        if (addons_string.isEmpty() || addons_string.equals("null")) {

                            hashMap.put("logo", "");
                        } else {
                            // This second parse throws if the text is not an object or lacks
                            // logoImg. That exception ends the whole list build in the catch.
                            JSONObject addonObject = new JSONObject(addons_string);
                            hashMap.put("logo",
                                    "" + addonObject.getString("logoImg"));
                        }
                    } else {
                        hashMap.put("logo", "");
                    }


                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }


    /**
     * Maps each status-1 data element to id, comment_time, contents, point, goods_id, name, value
     * and img. An element must therefore carry all eight keys to produce a row.
     */
    public static ArrayList<HashMap<String, Object>> getPinglunList(
            Context context, String url, HashMap<String, Object> params) {
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("comment_time",
                            newsObject.getString("comment_time"));
                    hashMap.put("contents",
                            newsObject.getString("contents"));
                    hashMap.put("point",
                            newsObject.getString("point"));

                    hashMap.put("goods_id",
                            newsObject.getString("goods_id"));
                    hashMap.put("name",
                            newsObject.getString("name"));
                    hashMap.put("value",
                            newsObject.getString("value"));
                    hashMap.put("img",
                            "" + newsObject.getString("img"));

                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }


    /**
     * Reads the same six keys as getProductListForSousuo, id through img. It differs in going
     * through get_myData_forUcenter and in adding no sousuo_type.
     */
    public static ArrayList<HashMap<String, Object>> getLiulanList(
            Context context, String url, HashMap<String, Object> params) {

        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("name",
                            newsObject.getString("name"));
                    hashMap.put("sell_price",
                            newsObject.getString("sell_price"));
                    hashMap.put("market_price",
                            newsObject.getString("market_price"));
                    hashMap.put("store_nums",
                            newsObject.getString("store_nums"));
                    hashMap.put("img",
                            "" + newsObject.getString("img"));

                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }

    /**
     * Works like getLiulanList, with an extra cost_price field read between market_price and
     * store_nums. An element without cost_price stops the list at that point.
     */
    public static ArrayList<HashMap<String, Object>> getXianzhilistList(
            Context context, String url, HashMap<String, Object> params) {

        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("name",
                            newsObject.getString("name"));

                    hashMap.put("sell_price",
                            newsObject.getString("sell_price"));
                    hashMap.put("market_price",
                            newsObject.getString("market_price"));
                    hashMap.put("cost_price",
                            newsObject.getString("cost_price"));
                    hashMap.put("store_nums",
                            newsObject.getString("store_nums"));
                    hashMap.put("img",
                            "" + newsObject.getString("img"));

                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }

    /**
     * Reads only id, name, sell_price, market_price and img. Elements need no store_nums here,
     * unlike the other product lists.
     */
    public static ArrayList<HashMap<String, Object>> getJMSproductlist(
            Context context, String url, HashMap<String, Object> params) {

        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("name",
                            newsObject.getString("name"));

                    hashMap.put("sell_price",
                            newsObject.getString("sell_price"));
                    hashMap.put("market_price",
                            newsObject.getString("market_price"));
                    hashMap.put("img",
                            "" + newsObject.getString("img"));
                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }

    /**
     * Maps order records on status 1. Each row copies twenty fields, from id and order_no through
     * the address parts, the amounts and goodsinfo.
     */
    public static ArrayList<HashMap<String, Object>> getJMS_order_list(
            Context context, String url, HashMap<String, Object> params) {

        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                // Here data must be an object whose list key holds the array. A reply whose data
                // is an array makes getJSONObject throw, which leaves the list empty.
                JSONArray dataObject = jsonObject.getJSONObject("data").getJSONArray("list");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();

                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("order_no",
                            newsObject.getString("order_no"));
                    hashMap.put("user_id",
                            newsObject.getString("user_id"));
                    hashMap.put("pay_type",
                            newsObject.getString("pay_type"));
                    hashMap.put("distribution",
                            newsObject.getString("distribution"));
                    hashMap.put("status",
                            newsObject.getString("status"));

                    hashMap.put("pay_status",
                            newsObject.getString("pay_status"));
                    hashMap.put("distribution_status",
                            newsObject.getString("distribution_status"));
                    hashMap.put("accept_name",
                            newsObject.getString("accept_name"));
                    hashMap.put("create_time",
                            newsObject.getString("create_time"));
                    hashMap.put("seller_id",
                            newsObject.getString("seller_id"));
                    hashMap.put("real_freight",
                            newsObject.getString("real_freight"));
                    hashMap.put("distribution",
                            newsObject.getString("distribution"));
                    hashMap.put("mobile",
                            newsObject.getString("mobile"));
                    hashMap.put("province",
                            newsObject.getString("province"));
                    hashMap.put("city",
                            newsObject.getString("city"));
                    hashMap.put("area",
                            newsObject.getString("area"));
                    hashMap.put("address",
                            newsObject.getString("address"));
                    hashMap.put("payable_amount",
                            newsObject.getString("payable_amount"));

                    hashMap.put("real_amount",
                            newsObject.getString("real_amount"));
                    hashMap.put("payable_freight",
                            newsObject.getString("payable_freight"));
                    // goodsinfo is kept as text, with getString returning the value as a string.
                    // Any structure inside it must be parsed by the caller.
                    hashMap.put("goodsinfo",
                            newsObject.getString("goodsinfo"));

                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }

    /**
     * Rows come from data.account_log, and each holds only amount and time. A status other than 1,
     * or a data value without account_log, gives an empty list.
     */
    public static ArrayList<HashMap<String, Object>> get_user_jiaoyijilu(
            Context context, String url, HashMap<String, Object> params) {

        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                // data is read as an object here, as in getJMS_order_list, and the array sits
                // under account_log.
                JSONArray dataObject = jsonObject.getJSONObject("data").getJSONArray("account_log");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("amount",
                            newsObject.getString("amount"));
                    hashMap.put("time",
                            newsObject.getString("time"));


                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }


    /**
     * Order list read from the "data" array. Each row carries order_amount but no address fields.
     */
    public static ArrayList<HashMap<String, Object>> getOrderList(
            Context context, String url, HashMap<String, Object> params) {
        // Unlike getJMS_order_list, data is read as a top-level array rather than data.list. Each
        // row has twelve fields.
        ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

        SyncHttp syncHttp = new SyncHttp();
        try {
            String retStr = syncHttp.get_myData_forUcenter(context, url);
            JSONObject jsonObject = new JSONObject(retStr);

            int retCode = jsonObject.getInt("status");

            if (1 == retCode) {
                JSONArray dataObject = jsonObject.getJSONArray("data");

                for (int i = 0; i <= dataObject.length() - 1; i++) {
                    JSONObject newsObject = (JSONObject) dataObject.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();


                    hashMap.put("id",
                            newsObject.getString("id"));
                    hashMap.put("order_no",
                            newsObject.getString("order_no"));
                    hashMap.put("user_id",
                            newsObject.getString("user_id"));
                    hashMap.put("pay_type",
                            newsObject.getString("pay_type"));
                    // This status is the order's own field, stored as a string. It is separate
                    // from the integer reply status checked above.
                    hashMap.put("status",
                            newsObject.getString("status"));
                    hashMap.put("pay_status",
                            newsObject.getString("pay_status"));
                    hashMap.put("distribution_status",
                            newsObject.getString("distribution_status"));
                    hashMap.put("create_time",
                            newsObject.getString("create_time"));
                    hashMap.put("real_amount",
                            newsObject.getString("real_amount"));
                    hashMap.put("real_freight",
                            newsObject.getString("real_freight"));
                    hashMap.put("order_amount",
                            newsObject.getString("order_amount"));
                    // As in getJMS_order_list, goodsinfo is stored as text, and any structure
                    // inside it is left for the caller to parse.
                    hashMap.put("goodsinfo",
                            newsObject.getString("goodsinfo"));


                    newsList.add(hashMap);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }
}
