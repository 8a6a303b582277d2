/*
 * Holds one top-level category: its numeric id and its name.
 */
package com.app.Data;

public class category1
{
    public int CatID;
    public String CatName;

    public category1(int pCatID,String pCatName)
    {
        CatID=pCatID;
        CatName=pCatName;
    }
}
