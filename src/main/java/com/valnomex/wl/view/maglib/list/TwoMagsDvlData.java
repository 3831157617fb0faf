package com.valnomex.wl.view.maglib.list;

/**
 * The up to two magazines a TwoMagsDvlView shows; the second is null when there is only one.
 */
public class TwoMagsDvlData
{
    private MagDvlData dataOne;
    private MagDvlData dataTwo;

    public MagDvlData getDataOne()
    {
        return this.dataOne;
    }

    public MagDvlData getDataTwo()
    {
        return this.dataTwo;
    }

    public void setDataOne(MagDvlData d)
    {
        this.dataOne = d;
    }

    public void setDataTwo(MagDvlData d)
    {
        this.dataTwo = d;
    }
}
