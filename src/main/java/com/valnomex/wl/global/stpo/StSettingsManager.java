/*
 * Fetches app-wide settings from the server on first demand, keeps them in fields, and mirrors
 * part of them to the PapHashData store so that a failed fetch can fall back to the last good
 * copy. fetchSettings parses the "result" object, then hands off to saveSettings; on any failure
 * it calls loadSavedSettings instead. Getters that read server values run the lazy fetch first,
 * and several of them substitute fallbacks or null for unusable values. getMaxZoom and
 * isInitalized never trigger a fetch.
 */
package com.valnomex.wl.global.stpo;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.StLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StSettingsManager {
	// For logging
	private static final String TAG = "StSettingsManager";

	/**
	 * Set only from the result of fetchSettings, so it becomes true only after a full parse and
	 * save; after a failure it stays false and the next getter call contacts the server again.
	 */
	private boolean mInitialized = false;
	
	// Values in use

	private String mGoogleAnalyticsTrackingId = null;
	private String mGoogleAnalyticsGlobalTrackingId = null;
	private String[] mUrbanAirshipCredentials = null;
	private String mPrimaryButtonColor = null;
	private String mSecondaryButtonColor = null;
	
	private boolean mDropShadow = true;
	private boolean mShowCreateAccountOnProductUnlock = true;
	private boolean mHidePurchaseButtons = false;
	private boolean mSwipeBetweenTextmodeArticles = true;

	private float mMaxZoom = 3.0f;

	private String mFeedbackAddress = null;
	private boolean mHideLoginButton = false;
	private boolean mHideReaderXformToggle = false;
	
	private String mAppName = null;
	
	// List of user buttons. Every 4 entries one button:
	// [0]: label
	// [1]: url
	// [2]: reload data after close ("true" or "false")
	// [3]: use simple browser ("true" or "false")

	private String[] mUserButtons = null;
	
	/**
	 * Returns true only when the response code is 100 and every required part of "result" parses.
	 * Otherwise it logs, loads the stored values and returns false.
	 */
	private boolean fetchSettings() {
		// Ask the server for the app settings
		PapJson response = ApiHlp.callApi("settings/", "index", Ton.get().getTokenUid());
		
		// Only code 100 is treated as success; any other code goes straight to the stored
		// fallback.
		if(response.getCode() == 100) {
			try {
				JSONObject result = response.getJson().getJSONObject("result");

				// Server flags may arrive as booleans, numbers or strings; parseObjectToBoolean
				// maps each of these and falls back to the given default when the value is absent
				// or unrecognized.
				mShowCreateAccountOnProductUnlock = parseObjectToBoolean(result.opt("show_create_account_on_product_unlock"), true);
				mGoogleAnalyticsTrackingId = result.optString("google_analytics_tracking_id", null);
				mGoogleAnalyticsGlobalTrackingId = result.optString("global_google_analytics_tracking_id", null);
				mHidePurchaseButtons = parseObjectToBoolean(result.opt("hide_purchase_buttons"), false);
				mAppName = result.optString("app_name", null);
				// When the color is absent, the literal string "null" is stored here. saveSettings
				// then removes the key, and getPrimaryButtonColor replaces it with its fallback
				// because "null" has 4 characters, not 6.
				mPrimaryButtonColor = result.getJSONObject("button_styling").optString("primary_color", "null");
				mSecondaryButtonColor = result.getJSONObject("button_styling").optString("secondary_color", "null");
				// "button_styling" is required: if it is missing, getJSONObject throws and the
				// whole fetch takes the fallback path.
				mDropShadow = parseObjectToBoolean(result.getJSONObject("button_styling").opt("dropshadow"), true);
				mSwipeBetweenTextmodeArticles = parseObjectToBoolean(result.opt("swipe_between_textmode_articles"), true);
				mHideLoginButton = parseObjectToBoolean(result.opt("hide_login_button"), false);
				mHideReaderXformToggle = parseObjectToBoolean(result.opt("hide_reader_xform_toggle"), false);
				
				mFeedbackAddress = result.optString("feedback_address", null);
				
				JSONArray userButtons = result.optJSONArray("user_buttons");
				if(userButtons != null) {
					// Flat layout with four slots per button. For 3 buttons the array holds 12
					// entries, and the second button's url sits at 1*4+1 = 5.
					mUserButtons = new String[userButtons.length() * 4];
					for(int i=0;i<userButtons.length();i++) {
						JSONObject button = userButtons.optJSONObject(i);
						mUserButtons[i * 4 + 0] = button.optString("label", null);
						mUserButtons[i * 4 + 1] = button.optString("url", null);
						mUserButtons[i * 4 + 2] = button.optBoolean("reload_data_after_close", false) ? "true" : "false";
						mUserButtons[i * 4 + 3] = button.optBoolean("use_simple_browser", false) ? "true" : "false";
					}
				}
				
				// "urban_airship_credentials" is required like "button_styling"; a missing app_key
				// or app_secret inside it becomes an empty string.
				mUrbanAirshipCredentials = new String[2];
				mUrbanAirshipCredentials[0] = result.getJSONObject("urban_airship_credentials").optString("app_key", "");
				mUrbanAirshipCredentials[1] = result.getJSONObject("urban_airship_credentials").optString("app_secret", "");

				// optDouble yields 3.0 when the key is absent or not numeric.
				mMaxZoom = (float)result.optDouble("max_zoom", 3.0f);
				
				// Runs only after every field has parsed, so the store is written only from a
				// complete response.
				saveSettings();

				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
			StLog.error(TAG, "StSettingsManager failed to contact the server for the settings call. Error code: " + response.getCode());

		// If fetching the settings failed, use the ones present on disk
		StLog.warning(TAG, "Settings call failed, reverting to previous settings");
		// Restores only the stored subset. Fields that are never saved, such as mHideLoginButton,
		// keep whatever they held before.
		loadSavedSettings();

		return false;
	}
	
	/**
	 * Reads back the keys written by saveSettings.
	 */
	private void loadSavedSettings() {
		mUrbanAirshipCredentials = new String[2];
		mUrbanAirshipCredentials[0] = PapHashData.getEntry("urban_airship_credentials_app_key");
		mUrbanAirshipCredentials[1] = PapHashData.getEntry("urban_airship_credentials_app_secret");
		// A null, empty or literal "null" value in either slot counts as absent, and the pair is
		// dropped so getUrbanAirshipCredentials returns null.
		if(mUrbanAirshipCredentials[0] == null || mUrbanAirshipCredentials[0].equals("") || mUrbanAirshipCredentials[0].equals("null") || mUrbanAirshipCredentials[1] == null || mUrbanAirshipCredentials[1].equals("") || mUrbanAirshipCredentials[1].equals("null"))
			mUrbanAirshipCredentials = null;

		mGoogleAnalyticsTrackingId = PapHashData.getEntry("google_analytics_tracking_id");
		mGoogleAnalyticsGlobalTrackingId = PapHashData.getEntry("global_google_analytics_tracking_id");
		mAppName = PapHashData.getEntry("app_name");
		mPrimaryButtonColor = PapHashData.getEntry("primary_color");
		mSecondaryButtonColor = PapHashData.getEntry("secondary_color");
		mFeedbackAddress = PapHashData.getEntry("feedback_address");
		// Boolean.parseBoolean gives false for a missing entry or for anything other than "true"
		// in any case.
		mDropShadow = Boolean.parseBoolean(PapHashData.getEntry("dropshadow"));
		mHidePurchaseButtons = Boolean.parseBoolean(PapHashData.getEntry("hide_purchase_buttons"));
		mUserButtons = PapHashData.getEntries("user_button_");
		// Stored under "max_float" by saveSettings()
		String mMaxFloat = PapHashData.getEntry("max_float");
		mMaxZoom = (mMaxFloat == null) ? 3.0f : Float.parseFloat(mMaxFloat);
	}
	
	/**
	 * Empty or "null" strings remove the key instead of storing it, so a later loadSavedSettings
	 * reads null for them.
	 */
	private void saveSettings() {
		if(mGoogleAnalyticsTrackingId == null || mGoogleAnalyticsTrackingId.equals("") || mGoogleAnalyticsTrackingId.equals("null"))
			PapHashData.removeEntrys("google_analytics_tracking_id");
		else
			PapHashData.putEntrys("google_analytics_tracking_id", mGoogleAnalyticsTrackingId);

		if(mGoogleAnalyticsGlobalTrackingId == null || mGoogleAnalyticsGlobalTrackingId.equals("") || mGoogleAnalyticsGlobalTrackingId.equals("null"))
			PapHashData.removeEntrys("global_google_analytics_tracking_id");
		else
			PapHashData.putEntrys("global_google_analytics_tracking_id", mGoogleAnalyticsGlobalTrackingId);

		if(mUserButtons != null) {
			// Slots beyond this list, left from a longer earlier one, go first.
			PapHashData.removeEntryStartingWith("user_button_");
			// Keys are numbered by flat index: 2 buttons are written as user_button_0 through
			// user_button_7.
			for(int i=0;i<mUserButtons.length;i++)
				PapHashData.putEntrys("user_button_" + i, mUserButtons[i]);
		} else {
			PapHashData.removeEntryStartingWith("user_button_");
		}

		if(mAppName == null || mAppName.equals("") || mAppName.equals("null"))
			PapHashData.removeEntrys("app_name");
		else
			PapHashData.putEntrys("app_name", mAppName);

		if(mPrimaryButtonColor == null || mPrimaryButtonColor.equals("") || mPrimaryButtonColor.equals("null"))
			PapHashData.removeEntrys("primary_color");
		else
			PapHashData.putEntrys("primary_color", mPrimaryButtonColor);

		if(mSecondaryButtonColor == null || mSecondaryButtonColor.equals("") || mSecondaryButtonColor.equals("null"))
			PapHashData.removeEntrys("secondary_color");
		else
			PapHashData.putEntrys("secondary_color", mSecondaryButtonColor);

		PapHashData.putEntrys("feedback_address", mFeedbackAddress);
		PapHashData.putEntrys("dropshadow", String.valueOf(mDropShadow));
		PapHashData.putEntrys("hide_purchase_buttons", String.valueOf(mHidePurchaseButtons));
		PapHashData.putEntrys("max_float", String.valueOf(mMaxZoom));

		// The stored pair is removed only when both slots are empty; otherwise both values are
		// written together.
		if((mUrbanAirshipCredentials == null || mUrbanAirshipCredentials[0] == null || mUrbanAirshipCredentials[0].equals("") || mUrbanAirshipCredentials[0].equals("null")) && (mUrbanAirshipCredentials[1] == null || mUrbanAirshipCredentials[1].equals("") || mUrbanAirshipCredentials[1].equals("null")))
			PapHashData.removeEntrys("urban_airship_credentials_app_key", "urban_airship_credentials_app_secret");
		else
			PapHashData.putEntrys("urban_airship_credentials_app_key", mUrbanAirshipCredentials[0], "urban_airship_credentials_app_secret", mUrbanAirshipCredentials[1]);
	}
	
	/**
	 * Like the other lazy getters, this runs fetchSettings while mInitialized is false, then
	 * returns the field, whether it came from the server, the store or its initial value.
	 */
	public String getAppName() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mAppName;
	}

	public boolean getDropShadow() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mDropShadow;
	}

	public String getFeedbackAddress() {
		if(!mInitialized)
			mInitialized = fetchSettings();
		
		return mFeedbackAddress;
	}
	
	public String getGlobalGoogleAnalyticTrackingId() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mGoogleAnalyticsGlobalTrackingId;
	}

	public String getGoogleAnalyticTrackingId() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mGoogleAnalyticsTrackingId;
	}

	public boolean getHideLoginButton() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mHideLoginButton;
	}

	public boolean getHidePurchaseButtons() {
		if(!mInitialized)
			mInitialized = fetchSettings();
		
		return mHidePurchaseButtons;
	}
	
	public boolean getHidereaderXformToggle() {
		if(!mInitialized)
			mInitialized = fetchSettings();
		
		return mHideReaderXformToggle;
	}
	
	/**
	 * Does not trigger a fetch, so before one it returns the initial 3.0. Values below 1 are
	 * raised: a stored 0.5 becomes 1.0.
	 */
	public float getMaxZoom() {
		return Math.max(mMaxZoom, 1.0f);
	}

	public String getPrimaryButtonColor() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return (mPrimaryButtonColor == null || mPrimaryButtonColor.length() != 6) ? "339faf" : mPrimaryButtonColor;
	}
	
	public String getSecondaryButtonColor() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		// Anything that is not exactly 6 characters, including null, falls back to "747474".
		return (mSecondaryButtonColor == null || mSecondaryButtonColor.length() != 6) ? "747474" : mSecondaryButtonColor;
	}
	
	public boolean getShowCreateAccountOnProductUnlock() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mShowCreateAccountOnProductUnlock;
	}

	public boolean getSwipeBetweenTextmodeArticles() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		return mSwipeBetweenTextmodeArticles;
	}

	public String[] getUrbanAirshipCredentials() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		// Returns the array only when it has two non-empty slots; otherwise it returns null.
		return (mUrbanAirshipCredentials == null || mUrbanAirshipCredentials.length != 2 || mUrbanAirshipCredentials[0].equals("") || mUrbanAirshipCredentials[1].equals("") || mUrbanAirshipCredentials[0] == null || mUrbanAirshipCredentials[1] == null) ? null : mUrbanAirshipCredentials;
	}

	public String[] getUserButtons() {
		if(!mInitialized)
			mInitialized = fetchSettings();

		// An empty button list is reported as null, the same as no list.
		return (mUserButtons == null || mUserButtons.length == 0) ? null : mUserButtons;
	}

	public boolean isInitalized() {
		return mInitialized;
	}

	/**
	 * A false result means the getters are serving stored or initial values, not freshly fetched
	 * ones.
	 */
	public boolean makeSureIsInitialized() {
		if(!mInitialized)
			mInitialized = fetchSettings();
		
		return mInitialized;
	}
	
	/**
	 * Numbers are truncated to int before the zero test: 0.7 becomes 0 and gives false, while -2
	 * gives true.
	 */
	boolean parseObjectToBoolean(Object object, boolean default_value) {
		if(object != null) {
			if (object instanceof Boolean) {
				return (Boolean) object;
			} else if (object instanceof Integer || object instanceof Float || object instanceof Double) {
				return ((Number) object).intValue() == 0 ? false : true;
			} else if (object instanceof String) {
				String string = (String) object;

				// Matching ignores case, so "TRUE" gives true, while a string such as "yes"
				// returns default_value.
				if (string.equals("1") || string.toLowerCase().equals("true"))
					return true;
				if (string.equals("0") || string.toLowerCase().equals("false"))
					return false;
			}
		}

		return default_value;
	}

	/**
	 * Fetches unconditionally; a failure resets mInitialized to false, so the getters retry
	 * afterwards.
	 */
	public void reFetch() {
		mInitialized = fetchSettings();
	}
}
