/*
 * Handles the screen opened from a tapped JPush notification. It reads the title, alert text and
 * extras string from the intent and writes them into a TextView. It then turns the extras JSON
 * into a map and reads its order_id. An empty order_id starts GMYMainActivity; any other value
 * starts UserMyOrderActivity with status "0". In both branches this activity finishes right after
 * starting the next one.
 */
package com.dravoTia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.order.UserMyOrderActivity;

//點擊推送通知後的顯示Activity（解析消息內容進行顯示，再依order_id決定跳轉的畫面）
public class TestActivity extends Activity {
	  private Context context; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.click_tuisong_show_content);
		context = this;

		TextView show_context = (TextView)findViewById(R.id.show_context);

		Bundle bundle = getIntent().getExtras();
		
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);    // title
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);    //消息內容

        String extra_message = bundle.getString(JPushInterface.EXTRA_EXTRA);    // 自定义参数key-value
        show_context.setText("Title : " + title + "\nContent : " + content + "\nExtra : " + extra_message);
        
/////////////////////////////////////負責解析 推送資料 ↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖↖
        HashMap<String, Object> extras ;
        // The extras string is parsed into a map, and the branch below depends only on its
        // order_id entry.
        extras = JsonToJava.switch_json_to_java_Tuisong(extra_message);
        String orderId = extras.get("order_id").toString();

		if(orderId.isEmpty()){
			//若order_id是空的--> 進入主畫面
			Intent mainIntent = new Intent(context,GMYMainActivity.class);
			this.startActivity(mainIntent);
			this.finish();
		}else{
			//進入 正在進行的訂單
			Intent myOrder = new Intent(context,UserMyOrderActivity.class);
			//status 0=正在進行
			myOrder.putExtra("status", "0");
			this.startActivity(myOrder);
			this.finish();
		}
	}

	}
