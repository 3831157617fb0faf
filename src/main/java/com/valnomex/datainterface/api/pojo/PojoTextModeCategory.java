package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

/**
 * A text-mode category of a magazine: its name, its place in the table of contents and the ids of
 * the articles it groups. All fields are final.
 */
public class PojoTextModeCategory implements Serializable {

    //region Constant Fields

    private static final long serialVersionUID = -2771524580154380829L;

    //endregion ///////////////////////////////////////////////////


    //region Instance Fields

    private final int id;
    private final int magazineId;
    private final int order;
    private final String name;
    /**
     * Null when the category lists no articles. The passed array is stored without a copy.
     */
    private final int[] articleIds;

    //endregion //////////////////////////////////////////


    //region Constructor

    public PojoTextModeCategory(int id, int magazineId, int order, String name, int[] articleIds) {

        this.id = id;
        this.magazineId = magazineId;
        this.order = order;
        this.name = name;
        this.articleIds = articleIds;
    }

    //endregion ////////////////////////////////////////////////////


    //region Getters

    public int[] getArticleIds() {
        return articleIds;
    }

    public int getId() {
        return id;
    }

    public int getMagazineId() {
        return magazineId;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    //endregion ///////////////////////////////////////
}
