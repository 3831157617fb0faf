/*
 * Turns API JSON responses into lists of model objects: categories from a "result.categories"
 * array, and hotspots, text-mode articles and text-mode categories from a top-level "response"
 * array. Each public list method checks for null input and a missing array, then hands every array
 * entry to a per-item builder. The builders read fields with opt lookups and fixed defaults. All
 * methods are static and share no state.
 */
package com.valnomex.datainterface.api.json;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;
import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.wl.global.StLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PapJsonStatic {

    //region Methods

    /**
     * Generate simple Category object list using JSONObject
     *
     * @param jsonObject JSONObject, Magazine's category list JsonObject
     * @return ArrayList (JsonCategory)
     */
    public static ArrayList generateCategoryList(JSONObject jsonObject) {
        // Any JSONException, whether from a missing "result" or "categories" or from an entry that
        // is not an object, discards the whole list and returns null, so callers cannot tell a bad
        // entry from a bad response.
        if (jsonObject != null) {
            JSONArray catJsonArray;
            try {
                // Get the "categories" json array contained in the "result" object
                catJsonArray = jsonObject.getJSONObject("result").getJSONArray("categories");

                //create the ArrayList to contain the categories
                ArrayList result = new ArrayList<JsonCategory>();

                // Populate the ArrayList with a JsonCategory for each entry of the json array
                for (int i = 0; i < catJsonArray.length(); i++) {
                    // getJSONObject never yields null here, so the JsonCategory constructor's null
                    // check does not fire; a non-object entry throws JSONException instead.
                    result.add(new JsonCategory(catJsonArray.getJSONObject(i)));
                }

                //And return it
                return result;

            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Missing numeric fields become -1, except "type" and "z_index", which default to 1; missing
     * strings become null. The argument must be non-null.
     */
    private static PojoHotspot generatePojoHotspot(JSONObject jsonObject) {
        PojoHotspot pojoHotspot = new PojoHotspot(
                (float) jsonObject.optDouble("x", -1.0),
                (float) jsonObject.optDouble("y", -1.0),
                jsonObject.optInt("page", -1),
                jsonObject.optInt("id", -1),
                jsonObject.optInt("textmode_article_id", -1),
                jsonObject.optInt("magazine_id", -1),
                (float) jsonObject.optDouble("width", -1.0),
                (float) jsonObject.optDouble("height", -1.0),
                jsonObject.optString("name", null),
                jsonObject.optInt("type", 1),
                jsonObject.optInt("z_index", 1),
                jsonObject.optString("link", null)
        );

        return pojoHotspot;
    }

    public static ArrayList generatePojoHotspotList(JSONObject responseJObj) {
        if (responseJObj == null) {
            return null;
        } else {
            JSONArray jsonArray = null;
            try {
                // A null input or a missing or non-array "response" gives null, unlike an empty
                // array, which gives an empty list.
                jsonArray = responseJObj.getJSONArray("response");
            } catch (JSONException e) {
                return null;
            }

            ArrayList pojoList = new ArrayList<PojoHotspot>();
            // The catch ends the loop at the first non-object entry but keeps what was already
            // built; for [obj, 5, obj] the result holds one hotspot.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    pojoList.add(generatePojoHotspot(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
            }

            return pojoList;
        }
    }


    /**
     * Image entries that are not objects are skipped, and the image array ends up null rather than
     * empty when "images" is absent, empty or holds no objects.
     */
    private static PojoTextModeArticle generatePojoTextModeArticle(JSONObject json) {
        // Try to retrieve the images array
        JSONArray imgJsonArray = json.optJSONArray("images");
        ArrayList tempList = new ArrayList();
        PojoTmArtImage[] artImages = null;

        if (imgJsonArray != null && imgJsonArray.length() > 0) {
            for (int i = 0; i < imgJsonArray.length(); i++) {
                JSONObject imageObject = imgJsonArray.optJSONObject(i);
                if (imageObject != null) {

                    // Create a PojoTmArtImage and add it to the temp list
                    tempList.add(new PojoTmArtImage(
                            imageObject.optInt("id", -1),
                            imageObject.optInt("order", -1),
                            imageObject.optString("image_service", null),
                            imageObject.optString("thumb_service", null),
                            imageObject.optString("caption", null),
                            imageObject.optString("caption_title", null)
                    ));
                }
            }

            // Copies the raw list into a typed array in the same order; for example, three valid
            // images out of four entries give a length-3 array.
            if(tempList.size() > 0){
                artImages = new PojoTmArtImage[tempList.size()];
                for (int i = 0; i < tempList.size(); i++) {
                    artImages[i] = (PojoTmArtImage) tempList.get(i);
                }
            } else {
                artImages = null;
            }
        } else {
            artImages = null;
        }

        if (artImages != null) {
            StLog.log("STATIC TEST", "STATIC TEST | " + artImages.length);
        } else {
            StLog.log("STATIC TEST", "STATIC TEST | array is NULL");
        }

        PojoTextModeArticle pojoTextModeArticle = new PojoTextModeArticle(
                json.optInt("page", -1),
                json.optInt("id", -1),
                json.optInt("category_id", -1),
                json.optInt("magazine_id", -1),
                json.optString("title", null),
                json.optString("description", null),
                artImages
        );

        // "webview" is not a constructor parameter, so the URL is set afterwards and stays null if
        // the key is absent.
        String url = json.optString("webview", null);
        pojoTextModeArticle.setUrl(url);

        return pojoTextModeArticle;
    }

    /**
     * Same rules as generatePojoHotspotList: null for null input or no "response" array, and a
     * partial list if an entry is not an object.
     */
    public static ArrayList generatePojoTextModeArticleList(JSONObject responseJObj) {
        if (responseJObj == null) {
            return null;
        } else {
            JSONArray jsonArray = null;
            try {
                jsonArray = responseJObj.getJSONArray("response");
            } catch (JSONException e) {
                return null;
            }

            ArrayList pojoList = new ArrayList<PojoTextModeArticle>();

            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    pojoList.add(generatePojoTextModeArticle(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
            }

            return pojoList;
        }
    }


    /**
     * A missing or non-array "textmode_article_ids" leaves articleIds null, while an empty array
     * gives a zero-length int array. Entries that cannot be read as ints become -1, so [4, "x", 7]
     * gives {4, -1, 7}.
     */
    private static PojoTextModeCategory generatePojoTextModeCategory(JSONObject json) {
        JSONArray artIdsJsonArray = null;
        int[] articleIds = null;
        try {
            artIdsJsonArray = json.getJSONArray("textmode_article_ids");
        } catch (JSONException e) {
        }

        if (artIdsJsonArray != null) {
            articleIds = new int[artIdsJsonArray.length()];

            for (int i = 0; i < artIdsJsonArray.length(); i++) {
                articleIds[i] = artIdsJsonArray.optInt(i, -1);
            }
        }

        PojoTextModeCategory category = new PojoTextModeCategory(
                json.optInt("id", -1),
                json.optInt("magazine_id", -1),
                json.optInt("order", -1),
                json.optString("name", null),
                articleIds
        );

        return category;
    }

    /**
     * Same null and partial-list behavior as the other "response" list builders.
     */
    public static ArrayList generatePojoTextModeCategoryList(JSONObject responseJObj) {
        if (responseJObj == null) {
            return null;
        } else {
            JSONArray jsonArray = null;
            try {
                jsonArray = responseJObj.getJSONArray("response");
            } catch (JSONException e) {
                return null;
            }

            ArrayList pojoList = new ArrayList<PojoTextModeCategory>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    pojoList.add(generatePojoTextModeCategory(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
            }

            return pojoList;
        }
    }

    //endregion /////////////////////////////////////////
}
