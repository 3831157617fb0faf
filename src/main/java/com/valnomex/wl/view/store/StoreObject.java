/*
 * Parses the store response into categories, header image references and purchase buttons. The
 * constructor reads the "result" object for headers and buttons and takes the category list from
 * the wrapper. Each inner class parses its own JSON object and leaves its fields at defaults when
 * given null. hasButtons and hasSubscriptions let callers check what is present without null
 * checks.
 */
package com.valnomex.wl.view.store;

import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.StLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreObject {

    /**
     * Stays an empty list when the object is built from null input.
     */
    public List categories = new ArrayList();

    public StoreObject.Headers headers;
    public StoreObject.Buttons buttons;

    /**
     * Because buttonCount counts all subscriptions as one button, a single subscription with no
     * externals already gives true.
     */
    public boolean hasButtons() {
        return this.buttons != null && this.buttons.buttonCount() != 0;
    }

    public boolean hasSubscriptions() {
        return this.buttons != null && !this.buttons.subscriptions.isEmpty();
    }

    public StoreObject(PapJson papJson) {

        // A null wrapper leaves headers and buttons null; a missing "result" also leaves them null
        // but still fills categories.
        if (papJson != null) {
            JSONObject json = papJson.getJson();
            JSONObject result = json.optJSONObject("result");

            if (result != null) {
                this.headers = new Headers(result.optJSONObject("headers"));
                this.buttons = new Buttons(result.optJSONObject("buttons"));
            }

            this.categories = papJson.getCategoryList();
        }
    }

    public class Headers {

        public String portrait;
        public String landscape;
        public String link;

        public Headers(JSONObject json) {

            if (json != null) {
                // The null fallback makes a missing key give null instead of an empty string.
                this.portrait = json.optString("portrait", null);
                this.landscape = json.optString("landscape", null);
                this.link = json.optString("link", null);
            }
        }

    }

    public class Buttons {

        public List subscriptions;
        public List<ExternalButton> externals;

        public Buttons(JSONObject json) {

            // Both lists are always created, even for a null object, so callers can test isEmpty
            // without null checks.
            this.subscriptions = new ArrayList();
            this.externals = new ArrayList();

            if (json != null) {
                JSONArray subscriptionsArray = json.optJSONArray("android_subscriptions");
                if (subscriptionsArray != null) {
                    for (int i = 0; i < subscriptionsArray.length(); ++i) {
                        // A non-object entry yields null here and still adds a Subscription with
                        // default fields, so the list size matches the array length.
                        JSONObject subscriptionJson = subscriptionsArray.optJSONObject(i);
                        this.subscriptions.add(new Subscription(subscriptionJson));
                    }
                }

                JSONArray externalsArray = json.optJSONArray("external");
                if (externalsArray != null) {
                    for (int i = 0; i < externalsArray.length(); ++i) {
                        JSONObject externalJson = externalsArray.optJSONObject(i);
                        this.externals.add(new ExternalButton(externalJson));
                    }
                }
            }
        }

        /**
         * Each external button counts as one, and all subscriptions together count as one: 2
         * externals and 3 subscriptions give 3.
         */
        public int buttonCount() {
            int count = this.externals.size();
            if (!this.subscriptions.isEmpty()) {
                ++count;
            }

            return count;
        }

        public class Subscription {

            public String publisherId;
            public int amount;
            public String price;
            public String androidProductId;
            public String androidPrice;
            public String productId;

            public Subscription(JSONObject json) {

                if (json != null) {
                    // Without a fallback, missing strings read as empty and a missing amount as 0.
                    this.publisherId = json.optString("publisher_id");
                    this.amount = json.optInt("amount");
                    this.price = json.optString("price");
                    this.androidProductId = json.optString("android_product_id");
                    this.androidPrice = json.optString("android_price");
                    this.productId = json.optString("product_id");
                }
            }
        }

        public class ExternalButton {

            public String url;
            public String buttonText;
            public boolean useSimpleBrowser;

            public ExternalButton(JSONObject json) {

                // Set before the null check so that an absent object still means false.
                this.useSimpleBrowser = false;
                if (json != null) {
                    StLog.assertLog(json.toString());
                    this.url = json.optString("url");
                    this.buttonText = json.optString("buttonText");
                    this.useSimpleBrowser = json.optBoolean("use_simple_browser", false);
                }
            }
        }
    }
}
