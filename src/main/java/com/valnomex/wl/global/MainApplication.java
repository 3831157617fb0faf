package com.valnomex.wl.global;

import android.app.Application;

import com.valnomex.wl.global.stpo.Ton;
import com.parse.Parse;
import com.parse.ParseInstallation;

/**
 * Application class is the base class for application state.
 * Use it to initialize things globally.
 *
 */
public class MainApplication extends Application {
   
    @Override
    public void onCreate() {
        super.onCreate();
        
        Ton.stWl().initWhiteLabel(getApplicationContext());
        String appId = Ton.stWl().getParseApplicationId();
        String clientId = Ton.stWl().getParseClientId();
        // Parse is only initialized when the white label supplies both ids; otherwise no push
        // installation is made.
        if (appId != null && clientId != null) {
			Parse.initialize(this, appId, clientId);
			
			// Save the current installation.
			try {
				ParseInstallation installation = ParseInstallation.getCurrentInstallation();
				installation.saveInBackground();
			} catch (NullPointerException e) {
				StLog.warning("Parse is not setup: java.lang.NullPointerException");
			}
        }
    }
}
