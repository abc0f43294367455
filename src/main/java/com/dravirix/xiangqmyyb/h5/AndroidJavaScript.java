/*
 * Exposes a login check to web page scripts: it returns true when a stored user id exists and
 * otherwise opens the login screen and returns false.
 */
package com.dravirix.xiangqmyyb.h5;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.activity.LoginActivity;

public class AndroidJavaScript {
    private Context context;

    public AndroidJavaScript(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public boolean isLogin(){
        boolean flag = false;
        // A missing key returns the default 0, so any uid below 1 counts as not logged in.
        int uid = SharedPreferencesUtil.getInt(context, "custormer", "uid", 0);
        if(uid<1){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            flag = true;
        }
        return flag;
    }
}
