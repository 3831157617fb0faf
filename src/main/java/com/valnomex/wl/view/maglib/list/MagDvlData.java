/*
 * Holds the display fields of one magazine list entry, plus the StorePage it belongs to and a
 * downloading flag. Both the JsonMagazine constructor and StMagLib.genMagDvlData copy the same
 * nine JSON values; only the latter also sets the page.
 */
package com.valnomex.wl.view.maglib.list;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.wl.view.store.StorePage;

public class MagDvlData
{
    private String magId;
    private String imageService;
    private String thumbService;
    private String title;
    /**
     * Both flags default to false and are overwritten by the JSON constructor or genMagDvlData.
     */
    private boolean xformCapable = false;
    private boolean ownsMag		 = false;
    /**
     * productId and androidProductId are stored separately, each copied from its own JSON
     * accessor.
     */
    private String productId;
    private String androidProductId;
    private String priceInfo;
    private StorePage parentView = null;
    /**
     * Not set from JSON; starts false and changes only through setDownloading.
     */
    private boolean downloading = false;
    public MagDvlData() {}

    /**
     * Copies the JSON values without a page: parentView keeps its null initial value, so a page
     * must be supplied later through setParentView.
     */
    public MagDvlData(JsonMagazine jMag)
    {
        /**
         * Builds mag Data view from json mag obj
         */
        this.setParentView(parentView);
        this.setMagId(jMag.jId());
        this.setTitle(jMag.jName());
        this.setThumbService(jMag.jsonThumbURL());
        this.setImageService(jMag.jImageService());
        this.setXformCapable(jMag.jXformCapable());
        this.setOwnsMag(jMag.jOwnsMagazine());
        this.setProductId(jMag.jProductId());
        this.setAndroidProductId(jMag.jAndroidProductId());
        this.setPriceInfo(jMag.jPriceInfo()); 

    }


    public String getAndroidProductId()
	{
		return androidProductId;
	}


	public String getImageService()
	{
		return imageService;
	}


	public String getMagId()
	{
		return magId;
	}

	/**
	 * Null when this entry came from the JsonMagazine constructor and no page has been set since.
	 */
	public StorePage getParentView() {
			return parentView;
		}

	public String getPriceInfo()
	{
		return priceInfo;
	}


	public String getProductId()
	{
		return productId;
	}


	public String getThumbService()
	{
		return thumbService;
	}


	public String getTitle()
	{
		return title;
	}

    public boolean isDownloading() {
            return downloading;
        }

	public boolean isOwnsMag()
	{
		return ownsMag;
	}

	public boolean isXformCapable()
	{
		return xformCapable;
	}

	public void setAndroidProductId(String androidProductId)
	{
		this.androidProductId = androidProductId;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public void setImageService(String imageService)
	{
		this.imageService = imageService;
	}


	public void setMagId(String magId)
	{
		this.magId = magId;
	}


	public void setOwnsMag(boolean ownsMag)
	{
		this.ownsMag = ownsMag;
	}

	public void setParentView(StorePage parentView) {

		this.parentView = parentView;
	}

	public void setPriceInfo(String priceInfo)
	{
		this.priceInfo = priceInfo;
	}


	public void setProductId(String productId)
	{
		this.productId = productId;
	}


	public void setThumbService(String thumbService)
	{
		this.thumbService = thumbService;
	}


	public void setTitle(String title)
	{
		this.title = title;
	}


	public void setXformCapable(boolean xformCapable)
	{
		this.xformCapable = xformCapable;
	}
}
