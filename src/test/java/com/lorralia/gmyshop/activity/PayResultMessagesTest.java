/*
 * Checks the message the checkout screen shows for each answer from Alipay and WeChat, and whether
 * the screen then closes. Alipay is replaced by a Robolectric shadow of PayTask that answers at
 * once with the status held in a static field. Each case therefore sets that field before it
 * builds a new screen. WeChat answers are given by calling WXPay's onResp directly, after the
 * screen has started a payment.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.gmykj.wtshop.wxapi.WXPay;
import com.lorralia.gmyshop.CartTestSupport;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rennevia.myTools.QQLocalSave;

/** What the checkout screen says for each answer the payment services can give. */
@Config(shadows = PayResultMessagesTest.AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class PayResultMessagesTest extends ShopTestBase {

    /** Alipay answering with a chosen result status. */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        /**
         * The test loop and the shadow share this field. It must be set before the URL is loaded,
         * because the answer is read at that moment.
         */
        static String status;

        @Implementation
        protected boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
            // The shadow answers at once with the chosen status instead of contacting the service,
            // so every case resolves locally.
            callback.onPayResult(new H5PayResultModel(status, ""));
            return true;
        }
    }

    private WebView checkout(Activity a) {
        return a.findViewById(R.id.myWebView);
    }

    @Test
    public void eachAlipayResultStatusHasItsMessage() {
        // The empty status and the unknown "7777" check the two fallback messages, alongside the
        // five known codes.
        String[][] cases = {{"9000", "支付成功"}, {"8000", "支付处理中..."}, {"6001", "支付已取消"},
                {"6002", "网络连接出错"}, {"4000", "支付宝订单支付失败"}, {"", "支付结果解析错误"}, {"7777", "支付宝支付失败"}};
        for (String[] c : cases) {
            AnsweringPayTask.status = c[0];
            // Each case builds a fresh screen, because every case except "8000" finishes the
            // screen it used.
            Activity a = Robolectric.buildActivity(ShopCart_Jiesuan.class).setup().get();
            WebView web = checkout(a);
            // Loading this URL is what reaches the shadowed payInterceptorWithUrl.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/alipay/h5pay?out_trade_no=1");
            assertTrue(c[0], waitFor(() -> c[1].equals(latestToast())));
            // only "in progress" keeps the screen open
            assertEquals(c[0], !c[0].equals("8000"), a.isFinishing());
        }
    }

    @Test
    public void eachWeChatAnswerHasItsMessageAndNoneMarksTheOrderPaid() throws Exception {
        // An unpaid WeChat order (payment "13") is seeded so that payTarget can turn its doPay
        // page into a real WeChat target.
        loginAs("buyer", "userlogin");
        JSONObject o = new JSONObject(true);
        o.put("order_no", "202612170002");
        o.put("user_id", "1");
        o.put("status", "1");
        o.put("pay_status", "0");
        o.put("payment", "13");
        o.put("order_amount", "120.00");
        String id = server.store.insert("orders", o).getString("id");
        String target = CartTestSupport.payTarget("http://shop.example/index.php?controller=block&action=doPay&order_id=" + id,
                QQLocalSave.get(context, "user_local_cookie"));

        Activity bad = Robolectric.buildActivity(ShopCart_Jiesuan.class).setup().get();
        // A weixinpay URL whose JSON holds only an appid is refused on the spot with the
        // parameter-error toast, with no answer from WeChat needed.
        shadowOf(checkout(bad)).getWebViewClient().shouldOverrideUrlLoading(checkout(bad), "weixinpay://{\"appid\":\"wx0\"}");
        assertEquals("微信支付参数错误", latestToast());

        Activity failed = Robolectric.buildActivity(ShopCart_Jiesuan.class).setup().get();
        shadowOf(checkout(failed)).getWebViewClient().shouldOverrideUrlLoading(checkout(failed), target);
        // The answer -1 marks the pending payment as failed, and the order still reads as unpaid.
        WXPay.getInstance().onResp(-1);
        assertEquals("支付失败", latestToast());
        assertEquals("0", o.getString("pay_status"));

        Activity paid = Robolectric.buildActivity(ShopCart_Jiesuan.class).setup().get();
        shadowOf(checkout(paid)).getWebViewClient().shouldOverrideUrlLoading(checkout(paid), target);
        // Starting the payment alone does not close the screen; only the answer closes it.
        assertFalse(paid.isFinishing());
        // the app's post of the success URL is answered before onResp returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The answer 0 means success: the screen shows the success message and finishes. Yet the
        // order keeps status "1" and pay_status "0", so the answer alone does not mark the order
        // paid here.
        WXPay.getInstance().onResp(0);
        assertEquals("支付成功", latestToast());
        assertTrue(paid.isFinishing());
        assertEquals("0", o.getString("pay_status"));
        assertEquals("1", o.getString("status"));
    }
}
