package com.valnomex.datainterface.sdcard;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.api.json.PapJsonStatic;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Text-mode ("xform") data of a magazine: its articles, categories and hotspots. Each list is
 * fetched from the backend once and then kept in PapHashData, so a magazine read offline still has
 * them.
 */
public class XformData {

    private static final String TAG = "XformData";

    /**
     * @return the magazine's PojoTextModeArticle list in server order; empty when there is none.
     */
    public static ArrayList getAllTextModeArticles(String magId) {
        ArrayList list = PapJsonStatic.generatePojoTextModeArticleList(loadResponse("textmode_article/", magId));
        return list == null ? new ArrayList() : list;
    }

    /**
     * @return the magazine's PojoTextModeCategory list in server order; empty when there is none.
     */
    public static ArrayList getAllTextModeCategories(String magId) {
        ArrayList list = PapJsonStatic.generatePojoTextModeCategoryList(loadResponse("textmode_category/", magId));
        return list == null ? new ArrayList() : list;
    }

    /**
     * @return the PojoHotspot list of all the magazine's pages in server order; empty when there
     * is none.
     */
    public static ArrayList getAllHotspots(String magId) {
        ArrayList list = PapJsonStatic.generatePojoHotspotList(loadResponse("hotspot/", magId));
        return list == null ? new ArrayList() : list;
    }

    /**
     * A magazine has text mode when it has at least one text-mode article.
     */
    public static boolean doesMagazineHaveXform(String magId) {
        return !getAllTextModeArticles(magId).isEmpty();
    }

    /**
     * @return the first page of the article being read, from the PapHashData entry
     * "article_start_page"; null when no article start page is stored.
     */
    public static Integer loadArticleStartPage() {
        String page = PapHashData.getEntry("article_start_page");
        return page == null ? null : Integer.valueOf(page);
    }

    /**
     * Returns the cached response for method and magazine, or asks the backend ("findAll" with the
     * magazine_id) and caches a code 100 response. Null when neither gives a response.
     */
    private static JSONObject loadResponse(String method, String magId) {
        String key = "xform_" + method.replace("/", "") + "_" + magId;
        String data = (String) PapHashData.loadObject(key);
        if (data == null) {
            PapJson json = ApiHlp.callApi(method, "findAll", Ton.get().getTokenUid(), "magazine_id", magId);
            if (json.getCode() != 100) {
                StLog.log(TAG, TAG + " | " + method + " code: " + json.getCode() + " for magazine " + magId);
                return null;
            }
            data = json.getJson().toString();
            PapHashData.saveObject(data, key);
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
