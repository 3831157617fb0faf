package com.valnomex.datainterface.api.json;

import org.json.JSONObject;

/**
 * One article as article/findAll sends it.
 */
public class JsonArticle
{
    private final JSONObject json;

    public JsonArticle(JSONObject json)
    {
        this.json = json;
    }

    public int jId()
    {
        return json.optInt("id");
    }

    public String jMagazineId()
    {
        return json.optString("magazine_id");
    }

    /** Overlay image service URL; "%u" stands for the page number. */
    public String jOverlayService()
    {
        return json.optString("overlay_service");
    }
}
