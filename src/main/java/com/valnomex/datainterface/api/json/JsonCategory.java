/*
 * Holds one magazine category (id, name, two paging URLs and a list of JsonMagazine entries),
 * built either from given values or from a JSON object. The JSON constructor reads the scalar
 * fields, with a missing key becoming null. It then hands the "magazines" array to
 * loadMagazineList, which fills the list only when that array exists and has entries.
 */
package com.valnomex.datainterface.api.json;

import com.valnomex.wl.global.StLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCategory {

    //region Constant Fields

    private static final String TAG = "JsonCategory";

    //endregion ////////////////////////////////////


    //region Instance Fields

    private String firstURL;
    private String nextURL;
    private String id;
    private String name;
    /**
     * Raw list whose elements are JsonMagazine; it stays null when the JSON had no usable
     * "magazines" array.
     */
    private ArrayList magazineList; //ArrayList<JsonMagazine>

    //endregion /////////////////////////////////////////


    //region Constructor

    public JsonCategory(String id, String name, ArrayList magazineList) {

        // This constructor leaves firstURL and nextURL null and stores the given list by
        // reference.
        this.magazineList = magazineList;

        this.id = id;
        this.name = name;

    }

    public JsonCategory(JSONObject json) {
        if (json != null) {

            this.id = json.optString("id", null);
            this.name = json.optString("name", null);

            this.firstURL = json.optString("first_url", null);
            this.nextURL = json.optString("next_url", null);

            loadMagazineList(json);

        } else {
            // A null JSONObject is not accepted.
            throw new IllegalArgumentException("Illegal argument, JSONObject cant be null.");
        }
    }

    /**
     * A missing or non-array "magazines" key is logged and leaves magazineList null; an empty
     * array also leaves it null rather than creating an empty list.
     */
    private void loadMagazineList(JSONObject json) {
        JSONArray magJsonArray;
        try {
            magJsonArray = json.getJSONArray("magazines");
        } catch (JSONException e) {
            String msg = "JsonCategory JSONException: " + e.getMessage();
            StLog.log(TAG, msg);
            return;
        }
        if (magJsonArray != null && magJsonArray.length() != 0) {
            String msg = "JsonCategory magJsonArray length: " + magJsonArray.length();
            StLog.log(TAG, msg);
            this.magazineList = new ArrayList();
            for (int i = 0; i < magJsonArray.length(); i++) {
                // optJSONObject yields null for a non-object entry, and that null is passed on to
                // the JsonMagazine constructor.
                this.magazineList.add(new JsonMagazine(magJsonArray.optJSONObject(i)));
            }
        } else {
            StLog.log(TAG, "JsonCategory magJsonArray is NULL or empty");
        }
    }

    //endregion /////////////////////////////////////////


    //region Methods

    public ArrayList getMagazineList() {
        return magazineList;
    }

    public String jFirstUrl() {
        return firstURL;
    }

    public String jId() {
        return id;
    }

    public String jName() {
        return name;
    }

    public String jNextUrl() {
        return nextURL;
    }

    //endregion //////////////////////////////
}
