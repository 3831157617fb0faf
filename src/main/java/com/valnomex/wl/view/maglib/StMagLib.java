/*
 * Turns one JsonMagazine into the MagDvlData a list row displays, copying id, name, thumbnail and
 * image service values, xform and ownership flags, product ids and price info.
 */
package com.valnomex.wl.view.maglib;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.wl.view.maglib.list.MagDvlData;
import com.valnomex.wl.view.store.StorePage;

public class StMagLib
{

    public StMagLib()
    {
    }

    public static MagDvlData genMagDvlData(JsonMagazine jMag, StorePage sp)
    {
        /**
         * Builds mag Data view from json mag obj
         */
        MagDvlData mDvlData = new MagDvlData();
        // The page is stored as given; GroupHeaderDvlData passes its superParentView, which is
        // null until setSuperParentView runs.
        mDvlData.setParentView(sp);
        mDvlData.setMagId(jMag.jId());
        mDvlData.setTitle(jMag.jName());
        mDvlData.setThumbService(jMag.jsonThumbURL());
        mDvlData.setImageService(jMag.jImageService());
        mDvlData.setXformCapable(jMag.jXformCapable());
        mDvlData.setOwnsMag(jMag.jOwnsMagazine());
        mDvlData.setProductId(jMag.jProductId());
        mDvlData.setAndroidProductId(jMag.jAndroidProductId());
        mDvlData.setPriceInfo(jMag.jPriceInfo());
        return mDvlData;
    }

}
