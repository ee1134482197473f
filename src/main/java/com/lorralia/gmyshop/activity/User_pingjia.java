/*
 * Lets the user rate an item with a star bar and a short text, then posts the rating to the shop's
 * comments endpoint. onCreate reads the item id and list position from the starting intent and
 * wires up the publish button. The rating listener keeps start_num and a text label in step with
 * the stars. Pressing publish runs volley_pingjia, which checks the text and sends the request
 * with the saved login cookie; on success it hands the position back to the caller and closes.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class User_pingjia extends GMYStatusBarActivity implements View.OnClickListener {

	private Context context;
	/**
	 * Result code passed to setResult on success, so the calling screen can tell this reply apart
	 * from its other results.
	 */
	public static int result_code = 3001;
	private String pl_id="";
	private String position="";
	/**
	 * Star count sent as the point value. setRating(5) runs before the listener is attached, so an
	 * untouched bar submits "5" rather than "5.0".
	 */
	private String start_num="5";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pingjia);
		this.context = this;
		Intent intent = getIntent();
		pl_id = intent.getStringExtra("pl_id");
		position = intent.getStringExtra("position");
		print.string(pl_id);
		TextView submitText = (TextView) findViewById(R.id.ok_submitttt);
		submitText.setVisibility(View.VISIBLE);
		submitText.setText("发布");
		MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
		findViewById(R.id.ok_submitttt).setOnClickListener(mMainClickL);




		RatingBar rb_normal = (RatingBar) findViewById(R.id.rb_normal);
		rb_normal.setRating(5);
		rb_normal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// String.valueOf on a float gives forms like "4.0", which is why the labels
				// compare against "1.0" to "5.0". A value such as "3.5" matches none of them and
				// leaves the label as it was.
				start_num = String.valueOf(rating);
				TextView Tshow_text = (TextView) findViewById(R.id.show_text);
				if (start_num.equals("1.0")) {
					Tshow_text.setText("差");
				} else if (start_num.equals("2.0")) {
					Tshow_text.setText("一般");
				} else if (start_num.equals("3.0")) {
					Tshow_text.setText("好");
				} else if (start_num.equals("4.0")) {
					Tshow_text.setText("很好");
				} else if (start_num.equals("5.0")) {
					Tshow_text.setText("非常好");
				}
			}
		});

	}

	private void volley_pingjia() {
		EditText T_pl_info = (EditText) findViewById(R.id.pl_info);
		String pl_info = T_pl_info.getText().toString();
		// Empty text stops here with a prompt, and no request is built.
		if (pl_info.equals("")) {
			MyToast.show(context,"请输入评价内容！");
			return;
		}
		pl_info = URLEncoder.encode(pl_info);
		final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
		// Without a saved cookie nothing is sent and no message is shown.
		if (!user_local_cookie.equals("")) {
			// id, point and contents all travel as URL-encoded query parameters, so the server
			// reads them from the URL rather than from the POST body.
			String httpurl = "https://shop.example/index.php?controller=site&action=comments_api" +
					"&id=" + URLEncoder.encode(String.valueOf(pl_id)) + "&point=" + URLEncoder.encode(start_num) + "&contents=" + pl_info;

			RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
			StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String resString = response.toString();
					if (!resString.equals("")) {
						print.string(resString);
						HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
						print.object(stateInfo);
						// Any msg from the server is shown whatever the status, so success and
						// failure are both reported through the same toast.
						if (stateInfo.get("msg") != null) {
							MyToast.show(context,stateInfo.get("msg").toString());
						}
						//评价成功时把评价状态和位置返回给上一页
						if ("1".equals(stateInfo.get("status"))) {
							Intent intent= new Intent();
							intent.putExtra("s_state", "ok");
							intent.putExtra("position", position);
							// finish follows setResult so that the result is delivered when this
							// screen closes.
							setResult(result_code, intent);
							finish();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					MyToast.show(context,"error");
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();//用于POST请求
					params.put("pare1", "value2");
					params.put("pare2", "value2");
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					// The stored cookie identifies the user to the server; it was read once, when
					// publish was pressed.
					headers.put("Cookie", user_local_cookie);
					return headers;
				}
			};

			requestQueue.add(stringRequest);
		}
	}


	@Override
	protected void initView() {
		TextView ll_top = (TextView) findViewById(R.id.title_bar_name);
		ll_top.setText("发布评价");
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {

			default:
				break;
		}
	}


	class MainActivityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Only the publish button is handled; any other id falls through with no action.
			switch (view.getId()) {
				case R.id.ok_submitttt:
					volley_pingjia();
					break;

			}
		}
	}

}
