/*
 * Settings screen with a push-notification toggle, cache size display and clearing, password
 * change, update check and logout. The push choice is saved under the key held in tuisong_state
 * and restored into the switch on each start, with an unset value read as on. cache_files walks
 * the app cache directory both to measure it and, when asked, to empty it. show_cache turns the
 * byte count into megabytes for display.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.SoldaFen.SoftCretinAutoUpdateUtils;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.userRegLogin.Login;
import com.lorralia.gmyshop.userRegLogin.findpass;

import java.io.File;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * 设置界面
 */

public class User_set extends GMYStatusBarActivity implements View.OnClickListener {
    private Context context;
    private String username;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set);
        this.context = this;
        application.addActivity_mm(this);

        show_cache();

        Intent intent = this.getIntent();
        username = intent.getStringExtra("username");
        print.string("username=" + username);
        String tuisong_state = QQLocalSave.get(context, User_set.tuisong_state);
        // No saved value yet means push is treated as on, which matches the switch being checked
        // on first start.
        if (tuisong_state.isEmpty()) {
            tuisong_state = "on";
        }
        print.string("tuisong_state=" + tuisong_state);
        T_open_Switch = (Switch) findViewById(R.id.open_Switch);
        // The switch is set before its listener is attached, so restoring the state does not call
        // into JPush or save the value again.
        if (tuisong_state.equals("on")) {
            T_open_Switch.setChecked(true);
        } else {
            T_open_Switch.setChecked(false);
        }
        T_open_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(context);
                    print.string("选中...on....恢复推送");
                    QQLocalSave.save(context, User_set.tuisong_state, "on");
                } else {
                    JPushInterface.stopPush(context);
                    print.string("off.....停止推送");
                    QQLocalSave.save(context, User_set.tuisong_state, "off");
                }
            }
        });
    }


    // 缓存目录的大小（M）
    private void show_cache() {
        // Bytes divided by 1024 twice give megabytes; for example, 3145728 bytes becomes 3.0
        // before formatting.
        MyComFunction.setTextViewString(context, R.id.cache_string,
                MyComFunction.doubleToString(cache_files(context.getCacheDir(), false) / 1024.0 / 1024.0));
    }

    // 目录中文件的总字节数；delete 时删去目录中的一切
    private static long cache_files(File dir, boolean delete) {
        long size = 0;
        for (File f : dir.listFiles()) {
            // Directories add only the sizes of the files beneath them; their own length is not
            // counted.
            size += f.isDirectory() ? cache_files(f, delete) : f.length();
            if (delete) {
                // Children are handled before their parent is deleted, so a directory has already
                // been emptied when delete is called on it. The returned size is measured before
                // deletion, not what remains.
                f.delete();
            }
        }
        return size;
    }

    Switch T_open_Switch;
    /**
     * Serves as the storage key under which the "on" or "off" push choice is saved and read back.
     */
    public static String tuisong_state = "tuisong_state";

    @Override
    protected void initView() {
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.clear_cache).setOnClickListener(mMainClickL);
        findViewById(R.id.u_logout_2).setOnClickListener(mMainClickL);
        findViewById(R.id.update_loginpass).setOnClickListener(mMainClickL);
        findViewById(R.id.cc_update_my_app).setOnClickListener(mMainClickL);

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
            switch (view.getId()) {
                case R.id.clear_cache:
                    cache_files(context.getCacheDir(), true);
                    // Recomputing after clearing updates the displayed size to whatever is left on
                    // disk.
                    show_cache();
                    MyToast.show(context, "缓存已清理");

                    break;
                case R.id.update_loginpass:
                    Intent findpassIntent = new Intent(context, findpass.class);
                    findpassIntent.putExtra("username", username);
                    startActivity(findpassIntent);
                    break;
                case R.id.cc_update_my_app:
                    SoftCretinAutoUpdateUtils.getInstance(context, true).check();
                    break;
                case R.id.u_logout_2:
                    // Clearing the cookie also makes screens that check it, such as the review
                    // submit screen, stop sending requests.
                    QQLocalSave.save(context, "user_local_cookie", "");
                    QQLocalSave.save(context, "login_type", "");
                    MyToast.show(context, "已退出");

                    Intent loginIntent = new Intent(context, Login.class);
                    startActivity(loginIntent);
                    // finish removes settings from the back stack, so pressing back from Login
                    // does not reopen this screen.
                    finish();
                    break;
            }
        }
    }


}
