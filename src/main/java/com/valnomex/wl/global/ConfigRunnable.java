/*
 * Callback that receives the new Configuration; RttnActivity runs it from onConfigurationChanged.
 */
package com.valnomex.wl.global;

import android.content.res.Configuration;

public interface ConfigRunnable {
	public void run(Configuration newConfig);
}
