/*
 * Serializable value object for one text-mode article. Page, ids, title, description and an image
 * array are fixed at construction, and a URL can be set later. PapJsonStatic fills it from JSON,
 * where missing ints arrive as -1 and missing strings as null.
 */
package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

public class PojoTextModeArticle implements Serializable {

    //region Constant Fields

    private static final long serialVersionUID = -8231001892956247420L;

    //endregion ///////////////////////////////////////////////////


    //region Instance Fields

    private String url;

    /**
     * The image field may be null when the article had no images, and the constructor stores the
     * array as given.
     */
    private final int categoryId;
    private final int id;
    private final int magazineId;
    private final int page;
    private final String description;
    private final String title;
    private final PojoTmArtImage[] tmArtImages;

    //endregion //////////////////////////////////////////


    //region Constructor

    public PojoTextModeArticle(int page, int id, int categoryId, int magazineId, String title, String description,
                               PojoTmArtImage[] tmArtImages) {

        this.page = page;
        this.id = id;
        this.categoryId = categoryId;
        this.magazineId = magazineId;
        this.title = title;
        this.description = description;
        this.tmArtImages = tmArtImages;
    }

    //endregion ////////////////////////////////////////////////////


    //region Getters and Setters

    public int getCategoryId(){
        return this.categoryId;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getMagazineId(){
        return magazineId;
    }

    public int getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored array itself, so writes into its slots are seen by this object.
     */
    public PojoTmArtImage[] getTmArtImages() {
        return tmArtImages;
    }

    public String getUrl(){
        return url;
    }

    /**
     * The URL is the only field that is not final, so it can be set after construction.
     */
    public void setUrl(String s){
        this.url = s;
    }

    //endregion ///////////////////////////////////////
}
