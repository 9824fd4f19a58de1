/*
 * Keeps a static reference to the application and a list of live activities, kept up to date
 * through lifecycle callbacks it registers on itself. Each activity is added when created and
 * removed when destroyed. exit finishes every activity still in the list. getInstance returns null
 * until onCreate has run.
 */
package com.bravalor.hsh.anyouphone.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：记住打开的页面，退出时全部关闭。
 */
public class AnYouApplication extends Application implements Application.ActivityLifecycleCallbacks {

	private static AnYouApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static AnYouApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Registering here means every activity created after startup passes through
		// onActivityCreated and onActivityDestroyed.
		registerActivityLifecycleCallbacks(this);
	}

	/** 退出程序 */
	public void exit() {
		// The loop walks over a copy, because finishing leads to onActivityDestroyed removing
		// entries from activities, and the copy keeps the loop independent of those changes.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
