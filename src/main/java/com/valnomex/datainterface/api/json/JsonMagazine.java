package com.valnomex.datainterface.api.json;

import org.json.JSONObject;

/**
 * One magazine issue as the api sends it (store, category pages, search). The getters read the
 * JSON directly; a missing string gives "" and a missing flag false.
 */
public class JsonMagazine
{
    private final JSONObject json;

    public JsonMagazine(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject getJson()
    {
        return json;
    }

    public String jId()
    {
        return json.optString("id");
    }

    public String jName()
    {
        return json.optString("name");
    }

    public String jDescription()
    {
        return json.optString("description");
    }

    /** Full URL of the cover image. */
    public String jsonThumbURL()
    {
        return json.optString("thumb_url");
    }

    /** Cover image service URL. */
    public String jsonThumbService()
    {
        return json.optString("thumb_service");
    }

    /** Page image service URL; "%u" stands for the page number. */
    public String jImageService()
    {
        return json.optString("image_service");
    }

    public boolean jXformCapable()
    {
        return json.optBoolean("xform_capable", false);
    }

    /** True when the user whose token came with the request owns this issue. */
    public boolean jOwnsMagazine()
    {
        return json.optBoolean("owns_magazine", false);
    }

    public String jProductId()
    {
        return json.optString("product_id");
    }

    /** Play Store product id; "0" marks a free issue. */
    public String jAndroidProductId()
    {
        return json.optString("android_product_id");
    }

    /** Price text shown on the buy button. */
    public String jPriceInfo()
    {
        return json.optString("price_info");
    }
}
