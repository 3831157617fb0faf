/*
 * Holds one hotspot as an immutable value: it is built once through the constructor and read back
 * through the getters, with no check on any field.
 */
package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

/**
 * A hotspot on a magazine page: its area on the page, its type and what it opens (a text-mode
 * article or a link). All fields are final.
 */
public class PojoHotspot implements Serializable {

    //region Constant Fields

    private static final long serialVersionUID = 5513848224907331736L;

    //endregion ///////////////////////////////////////////////////


    //region Instance Fields

    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final int page;
    private final int id;
    private final int textModeArticleId;
    private final int magazineId;
    private final int type;
    private final int zIndex;
    /**
     * Strings cannot change, so the object stays unchangeable once built even though nothing
     * copies its values.
     */
    private final String name;
    private final String link;

    //endregion //////////////////////////////////////////


    //region Constructor

    public PojoHotspot(float x, float y, int page, int id, int textModeArticleId, int magazineId, float width,
                       float height, String name, int type, int zIndex, String link) {

        // The parameters come in a different order than the fields: width and height follow
        // magazineId, and name comes before type. Neighbouring parameters share types, so a
        // swapped argument compiles without error, and callers must keep this exact order.
        this.x = x;
        this.y = y;
        this.page = page;
        this.id = id;
        this.textModeArticleId = textModeArticleId;
        this.magazineId = magazineId;
        this.width = width;
        this.height = height;
        // name and link are stored as passed, so either may be null, and no getter guards against
        // that.
        this.name = name;
        this.type = type;
        this.zIndex = zIndex;
        this.link = link;
    }

    //endregion ////////////////////////////////////////////////////


    //region Getters

    public float getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getMagazineId() {
        return magazineId;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public int getTextModeArticleId() {
        return textModeArticleId;
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getZIndex() {
        // Returns the second-to-last constructor argument.
        return zIndex;
    }

    //endregion ///////////////////////////////////////
}
