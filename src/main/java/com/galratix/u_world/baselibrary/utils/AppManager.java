/*
 * Tracks live activities in one static stack that every caller shares, including the static
 * getTopActivityName. It closes them singly, by full class name, all but one class, or all at
 * once, and can also kill the process. Closing methods call finish() and drop the entries from the
 * stack, except finishActivitiesByName, which leaves them in place. The static startActivity
 * helpers do not touch the stack.
 */
package com.galratix.u_world.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 管理页面入栈和出栈
 *
 */

public class AppManager {

    private static final String TAG = AppManager.class.getSimpleName();

    private static AppManager instance;

    /**
     * Never null; BaseActivity pushes in onCreate and removes in onDestroy.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    public void printActivities() {
        for (Activity activity : activityStack) {
            Logger.log(TAG, "activity：" + activity.getClass().getSimpleName());
        }
    }


    private AppManager() {

    }

    /**
     * The instance is created on the first call. The second null check inside the class lock keeps
     * two threads that race on that first call from each creating one.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将Activity加入栈中
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // There is no duplicate check. Pushing the same activity twice stores it twice, and
        // Stack.remove drops only one occurrence per call.
        activityStack.add(activity);

    }

    /**
     * 将Activity退出栈
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // finish() runs even when the activity was never pushed; in that case remove simply
            // returns false.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭指定的Activity
     *
     * @param className
     */
    public void finishActivityByName(String className) {
        if (StringUtils.isEmptyOrNull(className) || activityStack == null) {
            return;
        }


        Activity activity = null;
        // Iteration runs from the bottom, oldest entry first, so only the earliest instance of a
        // matching class is finished. Newer instances of that class stay open and stay in the
        // stack.
        for (Activity item : activityStack) {
            if (item != null && item.getClass().getName().equals(className)) {
                activity = item;
                activity.finish();
                break;
            }
        }

        //将Activity移除栈
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }

        // The stack is cleared after the loop rather than inside it, because changing it during
        // the for-each would throw ConcurrentModificationException.
        activityStack.clear();
    }

    /**
     * 退出应用：关闭所有的Activity并结束进程
     */
    public void exitApp() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 出栈除了一个Activity之外的全部Activity
     */
    public void finishActivitiesExcept(String className) {
        if (activityStack == null) {
            return;
        }

        List<Activity> finishedActivities = new ArrayList<>();
        for (Activity activity : activityStack) {
            // A null className equals no class name, so in that case every non-null activity is
            // finished. Matches are collected in a list and removed after the loop, so the stack
            // is not modified while it is being iterated.
            if (activity != null && !activity.getClass().getName().equals(className)) {
                activity.finish();
                finishedActivities.add(activity);
            }

        }

        if (finishedActivities.size() > 0) {
            activityStack.removeAll(finishedActivities);
        }

    }

    /**
     * 关闭所有指定类名的Activity（不移出栈）
     *
     * @param className
     */
    public void finishActivitiesByName(String className) {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null && activity.getClass().getName().equals(className)) {
                activity.finish();
            }

        }

    }

    /**
     * 启动Activity 无参数
     *
     * @param context
     * @param targetActivityClass
     */
    public static void startActivity(Context context, Class<?> targetActivityClass) {
        startActivity(context, targetActivityClass, null);
    }

    /**
     * 启动Activity 有参数
     *
     * @param context             当前的Activity
     * @param targetActivityClass 目标的Activity
     * @param bundle
     */
    public static void startActivity(Context context, Class<?> targetActivityClass, Bundle bundle) {
        Intent intent = new Intent(context, targetActivityClass);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    /**
     * 获取栈顶的Activity名称
     *
     * @return
     */
    public static String getTopActivityName() {

        // The top is the most recently pushed entry. An empty stack gives null.
        return activityStack.size() == 0 ? null : activityStack.get(activityStack.size()-1).getClass().getName();
    }
}
