/*
 * Six static methods each fetch one XML list from the server and turn it into model objects: class
 * lists (GMYClassify), full or per-class men's lists (GMYMan), and full or per-class women's lists
 * (GMYWoman). Each builds a URL from a key through GMYMobileHttpRequest.getRequestUrl and starts
 * an asynchronous GET with xUtils. Its CommonCallback then parses the response with an
 * XmlPullParser, creating one object per "pic" element and filling a list owned by that call. The
 * list goes to the SuccessListener; parser errors and request errors go to the FailureListener
 * with code -1. The methods share no state, so they can be called in any order and more than once.
 */
package com.lorralia.gmyshop.http.clothes;

import android.util.Log;

import com.lorralia.gmyshop.http.base.GMYMobileHttpRequest;
import com.lorralia.gmyshop.model.GMYClassify;
import com.lorralia.gmyshop.model.GMYMan;
import com.lorralia.gmyshop.model.GMYWoman;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 名称:      GMYClothesRequest
 * 功能描述:   男士衣服 &女士衣服
 */
public class GMYClothesRequest {

    /**
     * Log tag shared by every method; the requests and raw responses are written to Logcat at info
     * level under it.
     */
    private static final String TAG = "GMYClothesRequest";
    /**
     * 男士分类
     *
     * @param successListener
     * @param failureListener
     */
    public static void getMenClassData(final GMYMobileHttpRequest.SuccessListener successListener,
                                       GMYMobileHttpRequest.FailureListener failureListener) {
        // Java asserts run only when assertions are enabled, so in a normal run a null listener is
        // not caught here and fails later with a NullPointerException inside the callback.
        assert successListener != null;
        assert failureListener != null;
        // The "man_anclass" key selects the men's class list; how the key becomes a full URL is
        // decided by getRequestUrl.
        String url = GMYMobileHttpRequest.getRequestUrl("man_anclass");
        RequestParams params = new RequestParams(url);
        // Each call gets its own list, captured by the anonymous callback, so two overlapping
        // requests never share results; it is filled only inside onSuccess.
        final ArrayList<GMYClassify> dataMenClassList = new ArrayList<GMYClassify>();
        try {
            // The GET is asynchronous: this method returns at once, and the listeners are called
            // later from the callback.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "男性所有衣服接口 onSuccess: response：" + result);
                    try {
                        // 将string里面的数据，以流的形式写入到xml解析类里面。
                        ByteArrayInputStream bis = new ByteArrayInputStream(result.getBytes());
                        // A new factory and parser are made for every response, so no parser state
                        // carries over between requests.
                        XmlPullParserFactory pullFac = XmlPullParserFactory.newInstance();
                        XmlPullParser pullParser = pullFac.newPullParser();
                        // result.getBytes() encodes with the platform default charset, which is
                        // UTF-8 on Android, matching the encoding given to the parser here.
                        pullParser.setInput(bis, "utf-8");
                        pullParser.getEventType();
                        GMYClassify gmyClassify = null;
                        // The loop reads the current event and advances only at the bottom with
                        // next(), so every event is visited exactly once until END_DOCUMENT.
                        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            switch (pullParser.getEventType()) {
                                // Only START_TAG and END_TAG are handled; START_DOCUMENT, TEXT and
                                // other events fall through the switch and are skipped by next().
                                case XmlPullParser.START_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        gmyClassify = new GMYClassify();
                                        // Attributes are read by position, not by name, so the
                                        // server must emit title, class and iid as the first three
                                        // attributes; a pic tag with fewer than three throws
                                        // IndexOutOfBoundsException.
                                        gmyClassify.setTitle(pullParser.getAttributeValue(0));
                                        gmyClassify.setAnclass(pullParser.getAttributeValue(1));
                                        gmyClassify.setIid(pullParser.getAttributeValue(2));
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    // The item is added only when its closing tag arrives, then
                                    // cleared; tags other than "pic" are ignored at both start and
                                    // end, whatever they contain.
                                    if (pullParser.getName().equals("pic")) {
                                        dataMenClassList.add(gmyClassify);
                                        gmyClassify = null;
                                    }
                                    break;
                            }
                            // next() moves to the following event; for a self-closing <pic .../>
                            // the parser still reports a separate END_TAG, so such items are added
                            // too.
                            pullParser.next();
                        }
                        // If the document holds no pic elements the listener gets an empty list
                        // rather than null.
                        successListener.onResponse(dataMenClassList);
                    } catch (IOException e) {
                        // An IOException is reported through the success listener with a null
                        // list. Callers of onResponse must accept null as well as an empty list. An
                        // empty list means the XML parsed but held no pic elements.
                        successListener.onResponse(null);
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        // Malformed XML reaches the failure listener with the parser's message and
                        // -1; items parsed before the error are dropped, since the list is never
                        // handed over.
                        failureListener.onResponse(e.getMessage(), -1);
                        e.printStackTrace();
                    }
                }

                // A network error, or an exception thrown inside onSuccess (which xUtils passes
                // here with isOnCallback true), goes to the failure listener with code -1.
                // Cancellation and finish invoke neither listener.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // getMessage() can return null, so the failure listener may receive a null
                    // message with -1.
                    failureListener.onResponse(ex.getMessage(), -1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // This catch only covers starting the request; an exception here is printed and
            // neither listener is called, so the caller hears nothing.
            e.printStackTrace();
        }
    }


    /**
     * 男士所有
     *
     * @param successListener
     * @param failureListener
     */
    public static void getMenAllData(final GMYMobileHttpRequest.SuccessListener successListener,
                                     GMYMobileHttpRequest.FailureListener failureListener) {


        assert successListener != null;
        assert failureListener != null;

        // The "man_all" key selects the full men's list; the URL is logged before the request.
        String url = GMYMobileHttpRequest.getRequestUrl("man_all");
        RequestParams params = new RequestParams(url);
        Log.i(TAG, "男性所有衣服接口 url: response：" + url);
        // Holds GMYMan items for this call only; same lifetime as the list in getMenClassData.
        final ArrayList<GMYMan> dataMenAllList = new ArrayList<GMYMan>();
        try {
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "男性所有衣服接口 onSuccess: response：" + result);
                    try {
                        // 将string里面的数据，以流的形式写入到xml解析类里面。
                        ByteArrayInputStream bis = new ByteArrayInputStream(result.getBytes());
                        XmlPullParserFactory pullFac = XmlPullParserFactory.newInstance();
                        XmlPullParser pullParser = pullFac.newPullParser();
                        pullParser.setInput(bis, "utf-8");
                        pullParser.getEventType();
                        GMYMan gMYMan = null;
                        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            switch (pullParser.getEventType()) {
                                case XmlPullParser.START_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        gMYMan = new GMYMan();
                                        gMYMan.setTitle(pullParser.getAttributeValue(0));
                                        gMYMan.setAnclass(pullParser.getAttributeValue(1));
                                        // Index 2 is not read, so the price comes from the fourth
                                        // attribute; indices 9 and 10 are skipped as well before
                                        // col_id is read from index 11.
                                        gMYMan.setPrice(pullParser.getAttributeValue(3));
                                        gMYMan.setThumb(pullParser.getAttributeValue(4));
                                        gMYMan.setSwf(pullParser.getAttributeValue(5));
                                        gMYMan.setBack(pullParser.getAttributeValue(6));
                                        gMYMan.setLeft(pullParser.getAttributeValue(7));
                                        gMYMan.setRight(pullParser.getAttributeValue(8));
                                        // getAttributeValue throws IndexOutOfBoundsException when
                                        // the index is past the last attribute, so each man pic
                                        // tag needs at least 12 attributes. That exception is
                                        // neither an IOException nor an XmlPullParserException, so
                                        // it leaves onSuccess and reaches onError below.
                                        gMYMan.setCol_id(pullParser.getAttributeValue(11));
                                        // Every parsed item starts with getoff false.
                                        gMYMan.setGetoff(false);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        // If a pic END_TAG comes without a matching START_TAG, for
                                        // example with nested pic elements, the inner close adds
                                        // and clears the item and the outer close adds null.
                                        dataMenAllList.add(gMYMan);
                                        gMYMan = null;
                                    }
                                    break;
                            }
                            pullParser.next();
                        }
                        // Delivered as a list of GMYMan, possibly empty.
                        successListener.onResponse(dataMenAllList);
                    } catch (IOException e) {
                        // Same null-on-IOException outcome as getMenClassData.
                        successListener.onResponse(null);
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        failureListener.onResponse(e.getMessage(), -1);
                        e.printStackTrace();
                    }
                }

                // Network errors, and exceptions thrown inside onSuccess, go to failureListener.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Logs entry to onError before the failure listener is called; the message
                    // text itself is not logged.
                    Log.i(TAG, "5男性所有衣服接口 onSuccess: responseurl：");
                    failureListener.onResponse(ex.getMessage(), -1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished only logs; it runs after success, error or cancellation.
                    Log.i(TAG, "6男性所有衣服接口 onSuccess: responseurl：");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 女士分类
     *
     * @param successListener
     * @param failureListener
     */
    public static void getWomenClassData(final GMYMobileHttpRequest.SuccessListener successListener,
                                         GMYMobileHttpRequest.FailureListener failureListener) {
        assert successListener != null;
        assert failureListener != null;
        // The "woman_anclass" key selects the women's class list; parsing matches getMenClassData.
        String url = GMYMobileHttpRequest.getRequestUrl("woman_anclass");
        RequestParams params = new RequestParams(url);
        // Per-call list of GMYClassify, handed to the listener once the whole document is read.
        final ArrayList<GMYClassify> dataWomanClassList = new ArrayList<GMYClassify>();
        try {
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // 将string里面的数据，以流的形式写入到xml解析类里面。
                        ByteArrayInputStream bis = new ByteArrayInputStream(result.getBytes());
                        XmlPullParserFactory pullFac = XmlPullParserFactory.newInstance();
                        XmlPullParser pullParser = pullFac.newPullParser();
                        pullParser.setInput(bis, "utf-8");
                        pullParser.getEventType();
                        GMYClassify gmyClassify = null;
                        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            switch (pullParser.getEventType()) {
                                case XmlPullParser.START_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        gmyClassify = new GMYClassify();
                                        gmyClassify.setTitle(pullParser.getAttributeValue(0));
                                        gmyClassify.setAnclass(pullParser.getAttributeValue(1));
                                        // Same positional layout as the men's class list: title,
                                        // class, iid at indices 0 to 2.
                                        gmyClassify.setIid(pullParser.getAttributeValue(2));
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        // Added on the closing pic tag, then cleared so the next
                                        // item starts fresh.
                                        dataWomanClassList.add(gmyClassify);
                                        gmyClassify = null;
                                    }
                                    break;
                            }
                            pullParser.next();
                        }
                        // Possibly empty; never null on this path.
                        successListener.onResponse(dataWomanClassList);
                    } catch (IOException e) {
                        successListener.onResponse(null);
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        failureListener.onResponse(e.getMessage(), -1);
                        // The stack trace is printed after the failure listener returns.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // As in the other methods, request errors reach the failure listener with -1.
                    failureListener.onResponse(ex.getMessage(), -1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Printed only; no listener is notified if the request cannot be started.
            e.printStackTrace();
        }
    }

    /**
     * 女士所有
     *
     * @param successListener
     * @param failureListener
     */
    public static void getWomenAllData(final GMYMobileHttpRequest.SuccessListener successListener,
                                       GMYMobileHttpRequest.FailureListener failureListener) {


        assert successListener != null;
        assert failureListener != null;

        // The "woman_all" key selects the full women's list.
        String url = GMYMobileHttpRequest.getRequestUrl("woman_all");
        RequestParams params = new RequestParams(url);
        // Per-call list of GMYWoman, delivered whole at END_DOCUMENT.
        final ArrayList<GMYWoman> dataWomanAllList = new ArrayList<GMYWoman>();
        try {
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // 将string里面的数据，以流的形式写入到xml解析类里面。
                        ByteArrayInputStream bis = new ByteArrayInputStream(result.getBytes());
                        XmlPullParserFactory pullFac = XmlPullParserFactory.newInstance();
                        XmlPullParser pullParser = pullFac.newPullParser();
                        pullParser.setInput(bis, "utf-8");
                        pullParser.getEventType();
                        GMYWoman gMYWoman = null;
                        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            switch (pullParser.getEventType()) {
                                case XmlPullParser.START_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        gMYWoman = new GMYWoman();
                                        // Woman items read every index from 0 to 12, so each pic
                                        // tag needs at least 13 attributes in this order. A
                                        // shorter tag throws IndexOutOfBoundsException, which
                                        // reaches the failure listener through onError.
                                        gMYWoman.setTitle(pullParser.getAttributeValue(0));   // 图片名
                                        gMYWoman.setAnclass(pullParser.getAttributeValue(1)); //所属类别
                                        // Women read price from index 2, while the men's parsers
                                        // read it from index 3, so the two layouts are not
                                        // interchangeable.
                                        gMYWoman.setPrice(pullParser.getAttributeValue(2));
                                        gMYWoman.setHuiyuan(pullParser.getAttributeValue(3));
                                        gMYWoman.setThumb(pullParser.getAttributeValue(4));
                                        gMYWoman.setSwf(pullParser.getAttributeValue(5));
                                        gMYWoman.setBack(pullParser.getAttributeValue(6));
                                        gMYWoman.setLeft(pullParser.getAttributeValue(7));
                                        gMYWoman.setRight(pullParser.getAttributeValue(8));
                                        gMYWoman.setIid(pullParser.getAttributeValue(9));
                                        gMYWoman.setUrl(pullParser.getAttributeValue(10));
                                        gMYWoman.setItem(pullParser.getAttributeValue(11));
                                        gMYWoman.setSml(pullParser.getAttributeValue(12));
                                        // Each woman item starts with getoff false, as the men's
                                        // items do.
                                        gMYWoman.setGetoff(false);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        // One list entry per closing pic tag, in document order.
                                        dataWomanAllList.add(gMYWoman);
                                        gMYWoman = null;
                                    }
                                    break;
                            }
                            pullParser.next();
                        }
                        // Delivered as a list of GMYWoman, possibly empty.
                        successListener.onResponse(dataWomanAllList);
                    } catch (IOException e) {
                        successListener.onResponse(null);
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        failureListener.onResponse(e.getMessage(), -1);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The failure message may be null when the throwable has none.
                    failureListener.onResponse(ex.getMessage(), -1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 女士分类详情
     *
     * @param classify        类型
     * @param successListener
     * @param failureListener
     */
    public static void getWomenClassifyDetailData(String classify,
                                                  final GMYMobileHttpRequest.SuccessListener successListener,
                                                  GMYMobileHttpRequest.FailureListener failureListener) {
        assert successListener != null;
        assert failureListener != null;

        // For classify "5" it is ".../3d/jc_xml/woman_5.xml". A null classify becomes
        // "woman_null.xml" through string concatenation.
        String url = GMYMobileHttpRequest.getRequestUrl("woman_" + classify);
        // Logs the built URL so the per-class request can be checked in Logcat.
        Log.i(TAG, "女性分类所有详情接口 onSuccess: responseurl：" + url);
        RequestParams params = new RequestParams(url);
        // Per-call list, filled while parsing and handed over only at the end.
        final ArrayList<GMYWoman> dataWomenClassifyDetailList = new ArrayList<GMYWoman>();
        try {
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The full response body is logged, so large lists produce large log lines.
                    Log.i(TAG, "女性分类所有详情接口 onSuccess: response：" + result);
                    try {
                        // 将string里面的数据，以流的形式写入到xml解析类里面。
                        ByteArrayInputStream bis = new ByteArrayInputStream(result.getBytes());
                        XmlPullParserFactory pullFac = XmlPullParserFactory.newInstance();
                        XmlPullParser pullParser = pullFac.newPullParser();
                        pullParser.setInput(bis, "utf-8");
                        // The value returned here is not used; the loop below reads the event type
                        // again.
                        pullParser.getEventType();
                        GMYWoman gMYWoman = null;
                        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            switch (pullParser.getEventType()) {
                                case XmlPullParser.START_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        // Same 13-position layout as getWomenAllData, indices 0 to
                                        // 12.
                                        gMYWoman = new GMYWoman();
                                        gMYWoman.setTitle(pullParser.getAttributeValue(0));   // 图片名
                                        gMYWoman.setAnclass(pullParser.getAttributeValue(1)); //所属类别
                                        gMYWoman.setPrice(pullParser.getAttributeValue(2));
                                        gMYWoman.setHuiyuan(pullParser.getAttributeValue(3));
                                        gMYWoman.setThumb(pullParser.getAttributeValue(4));
                                        gMYWoman.setSwf(pullParser.getAttributeValue(5));
                                        gMYWoman.setBack(pullParser.getAttributeValue(6));
                                        gMYWoman.setLeft(pullParser.getAttributeValue(7));
                                        gMYWoman.setRight(pullParser.getAttributeValue(8));
                                        gMYWoman.setIid(pullParser.getAttributeValue(9));
                                        gMYWoman.setUrl(pullParser.getAttributeValue(10));
                                        gMYWoman.setItem(pullParser.getAttributeValue(11));
                                        gMYWoman.setSml(pullParser.getAttributeValue(12));
                                        // Each parsed item starts with getoff false.
                                        gMYWoman.setGetoff(false);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        // Appended on the closing pic tag, then the reference is
                                        // cleared.
                                        dataWomenClassifyDetailList.add(gMYWoman);
                                        gMYWoman = null;
                                    }
                                    break;
                            }
                            pullParser.next();
                        }
                        Log.i(TAG, "1女性分类所有详情接口 onSuccess: responseurl：");
                        // Logs how many pic elements were parsed before the list is delivered.
                        Log.i(TAG, "2dataWomenClassifyDetailList = " + dataWomenClassifyDetailList.size());
                        // The same list object is passed on; this method keeps no reference after
                        // the callback ends.
                        successListener.onResponse(dataWomenClassifyDetailList);
                    } catch (IOException e) {
                        // Logged just before the success listener receives null.
                        Log.i(TAG, "3女性分类所有详情接口 onSuccess: responseurl：");
                        successListener.onResponse(null);
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        failureListener.onResponse(e.getMessage(), -1);
                        // Logged after the failure listener has been called.
                        Log.i(TAG, "4女性分类所有详情接口 onSuccess: responseurl：");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(TAG, "5女性分类所有详情接口 onSuccess: responseurl：");
                    failureListener.onResponse(ex.getMessage(), -1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancellation is only logged; neither listener is told.
                    Log.i(TAG, "6女性分类所有详情接口 onSuccess: responseurl：");
                }

                @Override
                public void onFinished() {
                    // Runs last for every outcome; only logs.
                    Log.i(TAG, "7女性分类所有详情接口 onSuccess: responseurl：");
                }
            });
        } catch (Exception e) {
            // Logged when the request cannot be started; no listener is notified.
            Log.i(TAG, "8女性分类所有详情接口 onSuccess: responseurl：");
            e.printStackTrace();
        }
    }


    /**
     * 男士分类详情
     *
     * @param classify        类型
     * @param successListener
     * @param failureListener
     */
    public static void getMenClassifyDetailData(String classify,
                                                final GMYMobileHttpRequest.SuccessListener successListener,
                                                GMYMobileHttpRequest.FailureListener failureListener) {
        assert successListener != null;
        assert failureListener != null;

        // Same path scheme for men: classify "5" gives ".../3d/jc_xml/man_5.xml".
        String url = GMYMobileHttpRequest.getRequestUrl("man_" + classify);
        // Logs the built URL before the request is sent.
        Log.i(TAG, "女性分类所有详情接口 onSuccess: responseurl：" + url);
        RequestParams params = new RequestParams(url);
        // Per-call list of GMYMan for the requested class.
        final ArrayList<GMYMan> dataMenClassifyList = new ArrayList<GMYMan>();
        try {
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The response string is turned back into bytes so the pull parser can
                        // read it as a stream.
                        ByteArrayInputStream bis =
                                new ByteArrayInputStream(result.getBytes());
                        XmlPullParserFactory pullFac = XmlPullParserFactory.newInstance();
                        XmlPullParser pullParser = pullFac.newPullParser();
                        pullParser.setInput(bis, "utf-8");
                        pullParser.getEventType();
                        GMYMan gMYMan = null;
                        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            switch (pullParser.getEventType()) {
                                case XmlPullParser.START_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        gMYMan = new GMYMan();
                                        // Uses the same positional layout as getMenAllData:
                                        // indices 0, 1 and 3 to 8, then 11, with 2, 9 and 10
                                        // unread.
                                        gMYMan.setTitle(pullParser.getAttributeValue(0));
                                        gMYMan.setAnclass(pullParser.getAttributeValue(1));
                                        gMYMan.setPrice(pullParser.getAttributeValue(3));
                                        gMYMan.setThumb(pullParser.getAttributeValue(4));
                                        gMYMan.setSwf(pullParser.getAttributeValue(5));
                                        gMYMan.setBack(pullParser.getAttributeValue(6));
                                        gMYMan.setLeft(pullParser.getAttributeValue(7));
                                        gMYMan.setRight(pullParser.getAttributeValue(8));
                                        gMYMan.setCol_id(pullParser.getAttributeValue(11));
                                        // Each item starts with getoff false.
                                        gMYMan.setGetoff(false);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if (pullParser.getName().equals("pic")) {
                                        // Added on the closing pic tag, then cleared.
                                        dataMenClassifyList.add(gMYMan);
                                        gMYMan = null;
                                    }
                                    break;
                            }
                            pullParser.next();
                        }
                        // Possibly empty when the class has no pic elements.
                        successListener.onResponse(dataMenClassifyList);
                    } catch (IOException e) {
                        // Null on IOException, as in the other methods.
                        successListener.onResponse(null);
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        failureListener.onResponse(e.getMessage(), -1);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network and callback errors reach the failure listener with -1.
                    failureListener.onResponse(ex.getMessage(), -1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Printed only; the caller is not notified when the request cannot be started.
            e.printStackTrace();
        }
    }



}
