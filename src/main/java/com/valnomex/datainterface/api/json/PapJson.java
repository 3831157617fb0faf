package com.valnomex.datainterface.api.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One api response: the "code" the server (or a client-side failure) gave and the whole JSON body.
 * The list getters read the arrays under "result"; a missing array gives null.
 */
public class PapJson
{
    private int code = 0;
    private JSONObject json = null;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public JSONObject getJson()
    {
        return json;
    }

    public void setJson(JSONObject json)
    {
        this.json = json;
    }

    /**
     * ArrayList (JsonCategory) of the store's "result"."categories".
     */
    public ArrayList getCategoryList()
    {
        return PapJsonStatic.generateCategoryList(json);
    }

    public ArrayList<JsonMagazine> getMagazineList()
    {
        JSONArray array = resultArray("magazines");
        if (array == null) return null;
        ArrayList<JsonMagazine> list = new ArrayList<JsonMagazine>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new JsonMagazine(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * The publishers of a search result, each as its JSONObject.
     */
    public ArrayList<JSONObject> getPublisherList()
    {
        JSONArray array = resultArray("publishers");
        if (array == null) return null;
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public ArrayList<JsonArticle> getArticleList()
    {
        JSONArray array = resultArray("articles");
        if (array == null) return null;
        ArrayList<JsonArticle> list = new ArrayList<JsonArticle>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new JsonArticle(array.optJSONObject(i)));
        }
        return list;
    }

    private JSONArray resultArray(String name)
    {
        if (json == null) return null;
        JSONObject result = json.optJSONObject("result");
        return result == null ? null : result.optJSONArray(name);
    }
}
