/*
 * Base activity that registers each instance with AppManager when it is created and unregisters it
 * when it is destroyed, so exitApp can finish every open page; it also offers a short toast
 * helper.
 */
package com.dravirix.xiangqmyyb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.Utils.AppManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void ToastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭所有页面
     */
    public void exitApp() {
        AppManager.getAppManager().AppExit(this);
    }
}
