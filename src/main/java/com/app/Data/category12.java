/*
 * Holds one category row from the data provider's queries and picks a drawable for its favorite
 * state once, when the object is built.
 */
package com.app.Data;

import com.milevel.bak.speakang.R;

public class category12
{
    public String Category1;
    public String Category2;
    public int Category2ID;
    public String Category2Name;
    public String Favorite;

    private int FavoriteImageID;

    public category12(String pCategory1,String pCategory2, int pCategory2ID,String pCat2Name,String pFavorite)
    {
        Category1=pCategory1;
        Category2=pCategory2;
        Category2ID=pCategory2ID;
        Category2Name=pCat2Name;
        Favorite=pFavorite;

        // Favorite must be non-null; only the text "1" selects the favorite drawable, so "0", ""
        // or any other value gets infavorite.
        if(Favorite.equalsIgnoreCase("1"))
        {
            FavoriteImageID= R.drawable.favorite;
        }
        else
        {
            FavoriteImageID= R.drawable.infavorite;
        }
    }

    public int getFavoriteImageID()
    {
        return  FavoriteImageID;
    }
}
