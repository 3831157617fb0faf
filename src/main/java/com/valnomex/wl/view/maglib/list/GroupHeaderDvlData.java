/*
 * Holds one magazine group's id, name, count, page and full magazine list, and pre-builds list
 * data for at most the first two magazines. setGroupMagList derives both children from the list
 * using the page stored at that moment, so setSuperParentView must come first for the children to
 * carry a page.
 */
package com.valnomex.wl.view.maglib.list;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.wl.view.maglib.StMagLib;
import com.valnomex.wl.view.store.StorePage;

import java.util.ArrayList;

public class GroupHeaderDvlData
{
    private String id;
    private String name;
    /**
     * Stored as given and never derived from groupMagList's size.
     */
    private int numOfMagz = 0;
    /**
     * Raw list whose elements are cast to JsonMagazine; any other element type throws
     * ClassCastException in setGroupMagList.
     */
    private ArrayList groupMagList;
    private StorePage superParentView = null;
    private MagDvlData childMagDvlDataOne;
    private MagDvlData childMagDvlDataTwo;

    public GroupHeaderDvlData()
    {
    }

    /**
     * Getters and Setters
     */
    public MagDvlData getChildMagDvlDataOne()
    {
        return this.childMagDvlDataOne;
    }

    public MagDvlData getChildMagDvlDataTwo()
    {
        return this.childMagDvlDataTwo;
    }
    public ArrayList getGroupMagList()
    {
        return this.groupMagList;
    }

    public String getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }

    public int getNumOfMagz()
    {
        return this.numOfMagz;
    }

    public StorePage getSuperParentView()
    {
        return this.superParentView;
    }

    public void setGroupMagList(ArrayList gml)
    {
        this.groupMagList = gml;
        JsonMagazine jMag;
        /**
         * IF theres >0 mags then setup inital mags data
         */
        if ( this.groupMagList != null && this.groupMagList.size() > 0 )
        {
            jMag = (JsonMagazine)gml.get(0);
            this.childMagDvlDataOne = StMagLib.genMagDvlData(jMag, this.superParentView);

            // Example: a list of one magazine fills childMagDvlDataOne and clears
            // childMagDvlDataTwo, so a second child from an earlier list is not kept.
            if ( gml.size() > 1 )
            {
                jMag = (JsonMagazine)gml.get(1);
                this.childMagDvlDataTwo = StMagLib.genMagDvlData(jMag, this.superParentView);
            }
            else
            {
                this.childMagDvlDataTwo = null;
            }
        }
        else
        {
            // A null or empty list clears both children.
            this.childMagDvlDataOne = null;
            this.childMagDvlDataTwo = null;
        }
    }

    public void setId(String i)
    {
        this.id = i;
    }

    public void setName(String n)
    {
        this.name = n;
    }

    public void setNumOfMagz(int nom)
    {
        this.numOfMagz = nom;
    }

    public void setSuperParentView( StorePage sspv)
    {
        this.superParentView = sspv;
    }
}
