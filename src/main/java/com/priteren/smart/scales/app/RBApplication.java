/*
 * Application subclass that, when the process starts, publishes static handles to itself, its
 * context and an AppInfo instance, then configures logging, leak detection and crash reporting.
 * The static fields are null until onCreate has run.
 */
package com.priteren.smart.scales.app;

import android.app.Application;
import android.content.Context;

import com.priteren.core.log.LogLevel;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.util.AppInfo;
import com.pgyersdk.crash.PgyCrashManager;
import com.squareup.leakcanary.LeakCanary;

public class RBApplication extends Application {
	public static String logTag = "RefrigerantBalance";// 日志记录标签
	public static AppInfo appManager;
	public static RBApplication instance;

	private static Context appContext;

	public static Context getAppContext() {
		return RBApplication.appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initLibraries();
	}

	/**
	 * 初始化组件
	 */
	private void initLibraries() {
		Logger.info("init called!");
		// The cast holds only while this class is the application class declared in the manifest.
		instance = (RBApplication) getApplicationContext();
		appContext = getApplicationContext();
		appManager = AppInfo.getInstance(instance);

		// 初始化日志,若发布后请关闭log输出，或者设置log输出等级
		Logger.init(logTag)
				.methodCount(3)
				.hideThreadInfo()
				.logLevel(LogLevel.FULL)
				.methodOffset(2);
		// The crash handler is obtained here only for this log line.
		Logger.info("appCrashHandler.hasInitilized()!" + AppCrashHandler.getInstance(instance).hasInitialized());

		// Installs LeakCanary's leak detection for the whole process.
		LeakCanary.install(this);
		Logger.info("LeakCanary inited!");
		//蒲公英初始化
		PgyCrashManager.register(this);
	}
}
