/*
 * Holds identifiers read from the bundled raw resource appinfo, a JSON object.
 * initWhiteLabel(Context) reads that resource through getRawJSON and convertStreamToString only
 * while isDataNull is true. It then asks PackageManager for the version name of the package named
 * in the JSON. The setters overwrite the three values that isDataNull checks.
 */
package com.valnomex.wl.global.stpo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.library.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class StWl {
	// For logging
	private static final String TAG = "StWl";

	// Values in use
	private String appVersionName = null;
	private String whiteLabelId = null;
	private String packageName = null;
	private String parseClientKey = null;
	private String parseApplicationId = null;

	/**
	 * Decodes UTF-8 in 1024-character chunks and closes the stream in finally, even if reading
	 * fails. A null stream yields "".
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8192);
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
    }

    /**
     * Returns null when the resource is missing, unreadable or not valid JSON, and logs the raw
     * text in every case.
     */
    public static JSONObject getRawJSON(Context mContext)
    {
	    String rawString = null;
	    JSONObject json = null;

        try {            
	        InputStream raw = mContext.getResources().openRawResource(R.raw.appinfo);
	        rawString = convertStreamToString(raw);
	        if(rawString != null) {
	        	json = new JSONObject(rawString);
	        }
		} catch (Resources.NotFoundException e) {
			StLog.log(TAG, "StWl NotFoundException: " + e.getMessage());
		} catch (IOException e) {
			StLog.log(TAG, "StWl IOException: " + e.getMessage());
		} catch (JSONException e) {
			StLog.log(TAG, "StWl JSONException: " + e.getMessage());
		}

        StLog.log(TAG, "StWl rawString: " + rawString);

        return json;
    }
    
	private void initWhiteLabel(String in_appVersionName, String in_whiteLabelId, String in_packageName) {
		appVersionName = in_appVersionName;
		whiteLabelId = in_whiteLabelId;
		packageName = in_packageName;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getParseApplicationId() {
		return parseApplicationId;
	}

	public String getParseClientId() {
		return parseClientKey;
	}

	public String getWhiteLabelId() {
		return whiteLabelId;
	}
	
	public void initWhiteLabel(Context mContext) {
		if(isDataNull()) {
			JSONObject json = StWl.getRawJSON(mContext);
			String versionName = null;

			if(json != null) {
				try {
					// If the package is not found, versionName stays null, so isDataNull remains
					// true and the next call repeats the whole read.
					versionName = mContext.getPackageManager().getPackageInfo(json.optString("packageName"), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
				}

				// optString without a default returns "" for missing keys, so an absent
				// whiteLabelId or packageName does not keep isDataNull true.
				initWhiteLabel(versionName, json.optString("whiteLabelId"), json.optString("packageName"));
				// With a null default, an absent key leaves the field null.
				parseApplicationId = json.optString("parseApplicationId", null);
				parseClientKey = json.optString("parseClientKey", null);
			}
		}
	}
    
    /**
     * The two parse values are not part of this check.
     */
    public boolean isDataNull() {
		return (appVersionName == null || whiteLabelId == null || packageName == null);
	}

	public void setAppVersionName(String versionName) {
		appVersionName = versionName;
	}

	public void setPackageName(String package_name) {
		packageName = package_name;
	}

	public void setWhiteLabelId(String whiteLabelId) {
		this.whiteLabelId = whiteLabelId;
	}

}
