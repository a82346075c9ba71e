/*
 * Runs once when the process starts: it stores itself in a static field and keeps the application
 * Context. It then registers the main-frame singleton for activity lifecycle callbacks, so that
 * singleton is told as each activity changes state.
 */
package com.ixvovo.application;

import android.app.Application;
import android.content.Context;

import com.ixvovo.application.mainframe.MainFrameHandleInstance;

/**
 * 应用入口：保存全局Context，并让MainFrameHandleInstance跟踪前台界面
 */
public class WDApplication extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static WDApplication instance = null;

    private Context mApplicationContext;

    public static WDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Kept so later code can reach a Context that outlives any single activity.
        mApplicationContext = getApplicationContext();
        registerActivityLifecycleCallbacks(MainFrameHandleInstance.getInstance());
    }

    public Context getmApplicationContext() {
        return mApplicationContext;
    }
}
