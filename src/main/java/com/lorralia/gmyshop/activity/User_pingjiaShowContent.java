/*
 * Shows a submitted review read-only. The text, star count and label all come from the starting
 * intent's extras, and nothing is fetched. The point string is parsed for the star bar and matched
 * separately for the label.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.print;

public class User_pingjiaShowContent extends GMYStatusBarActivity implements View.OnClickListener {

	private Context context;
	private String pl_id="",pl_contents="",pl_img="";


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pingjia_show);
		this.context = this;
		Intent intent = getIntent();
		pl_id = intent.getStringExtra("pl_id");
		pl_contents = intent.getStringExtra("pl_contents");
		pl_img = intent.getStringExtra("pl_img");
		String pl_point = intent.getStringExtra("pl_point");
		MyComFunction.setTextViewString(context,R.id.pl_info,pl_contents);
			print.string(pl_id);
		print.string(pl_img);
		MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
		findViewById(R.id.ok_submitttt).setOnClickListener(mMainClickL);

		// Falls back to five stars when pl_point can't be parsed as a float, for example "abc".
		float rating=5;
		try {
			rating= Float.parseFloat(pl_point);
		}catch (Exception e){

		}
		RatingBar rb_normal = (RatingBar) findViewById(R.id.rb_normal);
		rb_normal.setRating(rating);


		TextView Tshow_text = (TextView) findViewById(R.id.show_text);
		// Unlike the submit screen, the label matches whole-number strings such as "4". A value
		// like "4.0" sets the stars but leaves the label as laid out.
		if (pl_point.equals("1")) {
			Tshow_text.setText("差");
		} else if (pl_point.equals("2")) {
			Tshow_text.setText("一般");
		} else if (pl_point.equals("3")) {
			Tshow_text.setText("好");
		} else if (pl_point.equals("4")) {
			Tshow_text.setText("很好");
		} else if (pl_point.equals("5")) {
			Tshow_text.setText("非常好");
		}

	}


	@Override
	protected void initView() {
		TextView ll_top = (TextView) findViewById(R.id.title_bar_name);
		ll_top.setText("查看评价");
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
			// This listener is attached to ok_submitttt but has no cases, so a tap there does
			// nothing.
			switch (view.getId()) {


			}
		}
	}

}
