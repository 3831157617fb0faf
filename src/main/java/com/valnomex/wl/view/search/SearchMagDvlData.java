/*
 * A plain holder filled through its setters. Only the title, description HTML and thumbnail URL
 * have getters, and these are the values the row view reads.
 */
package com.valnomex.wl.view.search;

/**
 * One search result as the result list shows it, copied from a JsonMagazine.
 */
public class SearchMagDvlData
{
	/**
	 * Every string stays null until its setter is called.
	 */
	private String title;
	private String descriptionHTML;
	private String thumbService;
	private String magId;
	private String productId;
	private String androidProductId;
	private String page;
	/**
	 * Both flags stay false unless their setters are called.
	 */
	private boolean xformCapable = false;
	private boolean ownsMagazine = false;
	/**
	 * -1 when the magazine has no android price.
	 */
	private float price = -1f;

	public String getDescriptionHTML()
	{
		return descriptionHTML;
	}

	public String getThumbService()
	{
		return thumbService;
	}

	public String getTitle()
	{
		return title;
	}

	public void setAndroidProductId(String androidProductId)
	{
		this.androidProductId = androidProductId;
	}

	public void setDescriptionHTML(String descriptionHTML)
	{
		this.descriptionHTML = descriptionHTML;
	}

	public void setMagId(String magId)
	{
		this.magId = magId;
	}

	public void setOwnsMagazine(boolean ownsMagazine)
	{
		this.ownsMagazine = ownsMagazine;
	}

	public void setPage(String page)
	{
		this.page = page;
	}

	/**
	 * Pass -1 to mark a missing android price, the same as the default.
	 */
	public void setPrice(float price)
	{
		this.price = price;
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
