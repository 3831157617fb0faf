package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

/**
 * One image of a text-mode article: its image and thumbnail services and an optional caption.
 * Serializable because PojoTextModeArticle holds an array of them. All fields are final.
 */
public class PojoTmArtImage implements Serializable {

    //region Constant Fields

    private static final long serialVersionUID = 3406265837051724611L;

    //endregion ///////////////////////////////////////////////////


    //region Instance Fields

    private final int id;
    private final int order;
    private final String imageService;
    private final String thumbService;
    private final String caption;
    private final String captionTitle;

    //endregion //////////////////////////////////////////


    //region Constructor

    public PojoTmArtImage(int id, int order, String imageService, String thumbService, String caption,
                          String captionTitle) {

        this.id = id;
        this.order = order;
        this.imageService = imageService;
        this.thumbService = thumbService;
        this.caption = caption;
        this.captionTitle = captionTitle;
    }

    //endregion ////////////////////////////////////////////////////


    //region Getters

    public String getCaption() {
        return caption;
    }

    public String getCaptionTitle() {
        return captionTitle;
    }

    public int getId() {
        return id;
    }

    public String getImageService() {
        return imageService;
    }

    public int getOrder() {
        return order;
    }

    public String getThumbService() {
        return thumbService;
    }

    //endregion ///////////////////////////////////////
}
