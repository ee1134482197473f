/*
 * Base activity whose setContentView override hides the action bar and colours the status bar red
 * on API 21 and above. It then calls the subclass hooks initView and initListener in that order.
 * Subclasses get these steps only by calling setContentView(int), and views found in initView are
 * ready when initListener runs.
 */
package com.lorralia.gmyshop.activity.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.global.GMYMobileApplication;

import rennevia.myConfig.MyComFunction;

public abstract class GMYStatusBarActivity extends AppCompatActivity {
    public GMYMobileApplication application;
    private Context context;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_red_bg));
        }
        initView();
        initListener();
        // The application is looked up only once, even if setContentView is called again.
        if (application == null) {
            application = (GMYMobileApplication) getApplication();
        }
        this.context = this;
    }

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Public and taking a View, the form a layout's android:onClick handler needs.
     */
    public void OnClickCloseMe(View v) {
        this.finish();
    }

    public void mm_share(View v) {
        MyComFunction.shareText(context,
                getString(R.string.string_title),
                getString(R.string.string_info),
                getString(R.string.string_context));
    }
}
