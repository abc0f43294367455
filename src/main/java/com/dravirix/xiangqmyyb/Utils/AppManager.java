/*
 * Keeps one process-wide list of open activities that BaseActivity fills and empties through its
 * lifecycle calls, so AppExit can finish all of them at once.
 */
package com.dravirix.xiangqmyyb.Utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理：记录打开的页面，退出时一并关闭
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭所有页面，进程不结束（随后还要打开登录页）
     */
    public void AppExit(Context context) {
        // Loops over a copy so that removeActivity calls cannot change the list while it is being
        // iterated.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
