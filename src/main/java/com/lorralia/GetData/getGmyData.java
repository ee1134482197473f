/*
 * Builds paged HTTPS query URLs for the shop server's list endpoints and hands each one to a
 * matching DataServerGmy loader, returning its rows as a list of string-keyed maps. Every public
 * method follows the same sequence: log memory, check the network through the Context, and only
 * when a network is available build the URL from the page and filters, log it, and delegate. When
 * there is no network, each method returns a new empty list rather than making a request. Search
 * keywords, seller ids in search, and province and city go through encodeParam; other values are
 * appended as given.
 */
package com.lorralia.GetData;

import android.content.Context;

import com.lorralia.GetDataConfig.DataServerGmy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.Check;
import rennevia.myTools.print;

/**
 * 用来获取网络中的数据
 */
public class getGmyData {

    /**
     * Percent-encodes a value as UTF-8 for a query string, so "a b&c" becomes "a+b%26c".
     * String.valueOf turns a null argument into the text "null" instead of throwing. The catch
     * returns the raw text, although every Java platform is required to support UTF-8.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // 商品列表
    public static ArrayList<HashMap<String, Object>> getData(Context context, int page_now, String cat_id) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        // This empty list is what the caller gets when no network is detected. The branch below
        // replaces it with the loader's result.
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // cat_id is compared with equals, so a null cat_id throws NullPointerException once
            // the network check passes. The two fixed names select category 4 across all sellers,
            // and the second one adds commendFlag=4. Any other value is inserted as the cat
            // number, so "12" on page 3 gives "...&cat=12&page=3".
            if (cat_id.equals("jms_product_list")) {
                url = "https://shop.example/index.php?controller=index_api&action=pro_list&cat=4&sellerFlag=all&page=" + page_now;
            } else if (cat_id.equals("jms_product_list_tuijian")) {
                url = "https://shop.example/index.php?controller=index_api&action=pro_list&cat=4&sellerFlag=all&commendFlag=4&page=" + page_now;
            } else {
                url = "https://shop.example/index.php?controller=index_api&action=pro_list&cat=" + cat_id + "&page=" + page_now;
            }
            print.string(url);
            // The map is replaced with another empty map, so no method in this class passes any
            // extra parameters to its loader.
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            // The loader's result is returned unchanged, with no null check here.
            mylist = DataServerGmy.getProductList(url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 搜索列表
    public static ArrayList<HashMap<String, Object>> getData_for_sousuo(Context context, int page_now, String input_keyword, String sousuo_type, String sousuo_for_dp, String seller_id) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<>();
            // sousuo_type picks the endpoint. "pro" searches products, limited to one shop only
            // when sousuo_for_dp is exactly "true", and "dp" searches shops. For example, keyword
            // "red shoe" with seller "7" on page 2 gives "...word=red+shoe&seller_id=7&page=2".
            // Any other type leaves url empty and skips both loaders, so the new empty list is
            // returned.
            if (sousuo_type.equals("pro")) {
                String sellerParam = "";
                if (sousuo_for_dp.equals("true")) {
                    sellerParam = "&seller_id=" + encodeParam(seller_id);
                }
                url = "https://shop.example/index.php?controller=index_api&action=search_list&word=" + encodeParam(input_keyword) + sellerParam + "&page=" + page_now;

            } else if (sousuo_type.equals("dp")) {
                url = "https://shop.example/index.php?controller=ymzapi&action=search_seller&keyword=" + encodeParam(input_keyword) + "&page=" + page_now;
            }
            print.string("url=" + url);
            otherParams = new HashMap<>();
            print.object(otherParams);
            // Repeats the same type test as above, so each loader receives the URL that was built
            // for its endpoint.
            if (sousuo_type.equals("pro")) {
                mylist = DataServerGmy.getProductListForSousuo(url, otherParams);//获取商品列表
            } else if (sousuo_type.equals("dp")) {
                mylist = DataServerGmy.getdianpu_ListForSousuo(url, otherParams);//获取店铺列表
            }
            print.string("1111");
            print.object(mylist);
        }
        return mylist;
    }

    // 推荐店铺列表
    public static ArrayList<HashMap<String, Object>> getDianpuList(Context context, String province, String city, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // Encoding turns spaces and non-ASCII province or city names into percent sequences.
            // This endpoint uses a path-style route instead of controller and action parameters.
            url = "https://shop.example/index_api/Recommend_shop?province=" + encodeParam(province) + "&city=" + encodeParam(city) + "&page=" + page_now;

            print.string(url);
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getDianpuList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 店铺商品列表
    public static ArrayList<HashMap<String, Object>> getDianpuProductList(Context context, int page_now, String local_seller_id, String com_from_dianpu, String cc_cat_id) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            //com_from_dianpu为"true"时按分类cc_cat_id筛选
            if (com_from_dianpu.equals("true")) {
                // The brackets in search[category_id] are written literally, and both ids are
                // inserted as given. Seller "5", category "9" and page 1 give
                // "...seller_goods_list?id=5&search[category_id]=9&page=1".
                url = "https://shop.example/index_api/seller_goods_list?id=" + local_seller_id + "&search[category_id]=" + cc_cat_id + "&page=" + page_now;
            } else {
                url = "https://shop.example/index_api/seller_goods_list?id=" + local_seller_id + "&page=" + page_now;
            }
            print.string("url=" + url);
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            // Uses the same loader as getLiulanList below, so any change to that loader affects
            // both the shop goods list and the browsing list.
            mylist = DataServerGmy.getLiulanList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 我的收藏列表
    public static ArrayList<HashMap<String, Object>> getShoucangList(Context context, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // The query carries only the fixed issy=0 and the page number; nothing in this URL
            // identifies whose favourites are requested.
            url = "https://shop.example/index.php?controller=user_api&action=getFavorite&issy=0&page=" + page_now;
            print.string(url);
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getShoucangList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 我的评论
    public static ArrayList<HashMap<String, Object>> getMyPinglunList(Context context, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // Unlike the search and seller-order methods, this method and the other account-list
            // methods below do not log their URL before the request.
            url = "https://shop.example/index.php?controller=user_api&action=isevaluation&page=" + page_now;
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getPinglunList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 我的浏览列表
    public static ArrayList<HashMap<String, Object>> getLiulanList(Context context, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            url = "https://shop.example/index.php?controller=user_api&action=getRecord&page=" + page_now;
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getLiulanList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 我的闲置列表
    public static ArrayList<HashMap<String, Object>> getMyxianzhiList(Context context, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            url = "https://shop.example/index.php?controller=user_api&action=getMyIdle&page=" + page_now;
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getXianzhilistList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 商家商品列表
    public static ArrayList<HashMap<String, Object>> getJMSproductlist(Context context, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // Requests the seller's own goods by page; as with the other methods, page_now is
            // appended unchanged, so 0 or a negative page is sent as written.
            url = "https://shop.example/index.php?controller=seller_api&action=goods_list&page=" + page_now;
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getJMSproductlist(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 商家订单列表
    public static ArrayList<HashMap<String, Object>> getJMS_order_list(Context context, int page_now, String order_status) {
        print.memory();
        String url = "";
        String statusParam = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // An empty order_status leaves out the filter and gives "order_list?page=1", while "2"
            // gives "order_list?status=2&page=1". The trailing "&" in statusParam keeps the
            // separator correct in both cases. A null status throws NullPointerException from
            // isEmpty.
            if (!order_status.isEmpty()) {
                statusParam = "status=" + order_status + "&";
            }
            url = "https://shop.example/seller_api/order_list?" + statusParam + "page=" + page_now;
            print.string("url=" + url);
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getJMS_order_list(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 交易记录列表
    public static ArrayList<HashMap<String, Object>> get_user_jiaoyijilu(Context context, int page_now) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // Requests the account log by page through its own loader, and the URL is logged
            // before the call.
            url = "https://shop.example/index.php?controller=user_api&action=account_log&page=" + page_now;
            print.string("url=" + url);
            otherParams = new HashMap<>();
            print.object(otherParams);
            mylist = DataServerGmy.get_user_jiaoyijilu(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }

    // 我的订单列表
    public static ArrayList<HashMap<String, Object>> getMyOrderList(Context context, int page_now, String order_status) {
        print.memory();
        String url = "";
        boolean isNetworkAvailable = Check.isNetworkAvailable(context);// 是否有网络
        ArrayList<HashMap<String, Object>> mylist = new ArrayList<>();
        HashMap<String, Object> otherParams = new HashMap<>();
        if (isNetworkAvailable) {
            mylist = new ArrayList<HashMap<String, Object>>();
            // Unlike the seller order list, the status is always included, so an empty
            // order_status yields "status=&page=N". String concatenation turns a null status into
            // the text "null" instead of throwing.
            url = "https://shop.example/index.php?controller=user_api&action=getOrder&status=" + order_status + "&page=" + page_now;
            otherParams = new HashMap<String, Object>();
            print.object(otherParams);
            mylist = DataServerGmy.getOrderList(context, url, otherParams);
            print.object(mylist);
        }
        return mylist;
    }
}
