/*
 * Activity base that lets subclasses attach one callback to each lifecycle event without
 * overriding it. Each override logs the event under TAG, calls the Activity method first and then
 * runs the stored callback if it is non-null. Setting a new callback replaces the old one, and
 * null turns it off.
 */
package com.valnomex.wl.global;

import android.app.Activity;
import android.content.res.Configuration;

public abstract class RttnActivity extends Activity {
	/**
	 * Public and mutable so a subclass can set its own log tag, as MainActivityBase does in
	 * onCreate.
	 */
	public String TAG = "RttnActivity";
	
	/**
	 * One slot per event; null means nothing extra runs for that event.
	 */
	private ConfigRunnable todoOnConfigurationChanged = null;
	private Runnable todoOnResume = null;
	private Runnable todoOnPause = null;
	private Runnable todoOnStart = null;
	private Runnable todoOnStop = null;
	private Runnable todoOnDestroy = null;
	
	public ConfigRunnable getTodoOnConfigurationChanged() {
		return todoOnConfigurationChanged;
	}

	public Runnable getTodoOnDestroy() {
		return todoOnDestroy;
	}

	public Runnable getTodoOnPause() {
		return todoOnPause;
	}

	public Runnable getTodoOnResume() {
		return todoOnResume;
	}

	public Runnable getTodoOnStart() {
		return todoOnStart;
	}

	public Runnable getTodoOnStop() {
		return todoOnStop;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		StLog.log(TAG, "Calling: onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
		
		// The config hook receives the new Configuration, which a plain Runnable could not carry.
		if (todoOnConfigurationChanged != null) {
			todoOnConfigurationChanged.run(newConfig);
		}
	}
	
	@Override
	public void onDestroy() {
		StLog.log(TAG, "Calling: onDestroy()");
		super.onDestroy();
		// Runs after the framework's destroy work in super.onDestroy has finished.
		if (todoOnDestroy != null) {
			todoOnDestroy.run();
		}
	}
	
	@Override
	public void onPause() {
		StLog.log(TAG, "Calling: onPause()");
		super.onPause();
		if (todoOnPause != null) {
			todoOnPause.run();
		}
	}
	
	@Override
	public void onResume() {
		StLog.log(TAG, "Calling: onResume()");
		super.onResume();
		if (todoOnResume != null) {
			todoOnResume.run();
		}
	}
	
	@Override
	public void onStart() {
		StLog.log(TAG, "Calling: onStart()");
		super.onStart();
		if (todoOnStart != null) {
			todoOnStart.run();
		}
	}
	
	@Override
	public void onStop() {
		StLog.log(TAG, "Calling: onStop()");
		super.onStop();
		if (todoOnStop != null) {
			todoOnStop.run();
		}
	}
	
	public void setTodoOnConfigurationChanged(ConfigRunnable todoOnConfigurationChanged) {
		this.todoOnConfigurationChanged = todoOnConfigurationChanged;
	}

	public void setTodoOnDestroy(Runnable todoOnDestroy) {
		this.todoOnDestroy = todoOnDestroy;
	}

	public void setTodoOnPause(Runnable todoOnPause) {
		this.todoOnPause = todoOnPause;
	}

	public void setTodoOnResume(Runnable todoOnResume) {
		this.todoOnResume = todoOnResume;
	}

	public void setTodoOnStart(Runnable todoOnStart) {
		this.todoOnStart = todoOnStart;
	}

	public void setTodoOnStop(Runnable todoOnStop) {
		this.todoOnStop = todoOnStop;
	}
}
