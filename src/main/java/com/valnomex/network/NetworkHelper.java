/*
 * Starts asynchronous GETs on backend paths through NetworkApi.valnomexGet, names form parameters
 * for requests, and wraps a response body in a PapJson whose code holds either the server's status
 * or a local parse result.
 */
package com.valnomex.network;

import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.StLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Helper is for asynchronous API calls.
 */
public class NetworkHelper {


	public static void fetchStore(final PapTokenUid credentials, final StringRunnable successString, final Runnable failString) {
		// Fetches BaseURL + "store/index"; "fetchStore" is the label handed to the response
		// callback.
		NetworkApi.valnomexGet("fetchStore", "store/index", credentials, successString, failString);
	}

	public static void fetchWithSufix(final String suffix, final PapTokenUid credentials, final StringRunnable successString, final Runnable failString) {
		// The suffix is put into the label as well, so the callback's label names the path that
		// was requested.
		NetworkApi.valnomexGet("fetchWithSufix - (" +suffix + ")", suffix, credentials, successString, failString);
	}

	public static final class PARAMETERS {
		public static final String SIGNATURE = "signature";
		public static final String RECEIPT = "receipt";
		public static final String MAGAZINE_ID = "magazineId";
		public static final String PRODUCT_ID = "productId";
		public static final String ID = "id";
		public static final String NONCE = "nonce";
		public static final String WITH_TEXTMODE_ARTICLE_IMAGES = "withTextModeArticleImages";
		public static final String WITH_ALL_PAGE_URLS = "withAllPageUrls";
		public static final String PAGE = "page";
	}

	public static PapJson stringToPapJson(final String jsonString) {
		PapJson rval = new PapJson();
		// Negative codes are set locally: -3 for no input, -2 for text that is not valid JSON, and
		// -1 when parsing works but "code" is absent or not a number.
		if (jsonString == null) { rval.setCode(-3); return rval; }
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			rval.setJson(jsonObject);
			rval.setCode(jsonObject.optInt("code", -1));
		} catch(JSONException ex) {
			StLog.assertLog(jsonString);
			rval.setCode(-2);
		}
		return rval;
	}

}
