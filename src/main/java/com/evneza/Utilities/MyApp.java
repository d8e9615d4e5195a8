/*
 * As the Application, onCreate runs once per process before any screen or task, so the Universal
 * Image Loader defaults are set up first. The DAO session opens lazily through SQLiteUtils and can
 * be replaced on demand.
 */
package com.evneza.Utilities;

import android.app.Application;

import com.evneza.FF_pack.DaoSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the one DAO session of "ThessFest-db" and sets up the image loader.
 */
public class MyApp extends Application {

	private DaoSession daoSession;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	// Opens the session on first use, e.g. when a task or screen of a new process asks before any
	// screen has opened it.
	public DaoSession getDaoSession() {
		if (daoSession == null)
			setDaoSession();
		return daoSession;
	}

	// Opens a fresh session, e.g. after the database file was replaced.
	public void setDaoSession() {
		daoSession = SQLiteUtils.InitDataBase(this);
	}
}
