/*
 * Reads the app's word, phrase, conversation, category and pronunciation data from an SQLite
 * database and turns each result row into a small value object; one method writes a flag back.
 * Every query method follows the same path: get a database from the helper, run one raw query,
 * walk the cursor with moveToNext, build an object from the columns by position, then close the
 * database before returning, so no handle stays open between calls. The Favorite column links the
 * methods: bookmark stores '1' or '0', getFavorites selects the '1' rows, and category12 picks its
 * icon from the same value.
 */
package com.app.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dataProvider extends SQLiteOpenHelper
{

    public dataProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * No tables are created or migrated here, so every query below relies on the tables already
     * being present in the database file named in the constructor.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public ArrayList<category1> getCategories1()
    {
        String query= "SELECT CatID,CatName FROM Categories";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<category1> myWords= new ArrayList<category1>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new category1(cursor.getInt(0),cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return myWords;
    }

    public ArrayList<category12> getCategories2(String pCategory2ID)
    {
        // The empty string in column 0 fills category12's first field, since this table supplies
        // no value for it; the argument is passed as a bound parameter.
        String query= "SELECT '' AS category1,category2,id, title, favorite FROM category Where category2=?";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<category12> myWords= new ArrayList<category12>();
        Cursor cursor= db.rawQuery(query, new String[]{String.valueOf(pCategory2ID)});
        while(cursor.moveToNext()) {
            myWords.add(new category12(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<category12> getAllCategories12()
    {
        // Reads from Categories_C instead of category and fixes favorite to '0', so every returned
        // item shows the infavorite icon whatever is bookmarked.
        String query= "SELECT '' AS category1,category2,id, title, '0' AS favorite FROM Categories_C";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<category12> myWords= new ArrayList<category12>();
        Cursor cursor= db.rawQuery(query, null);
        while(cursor.moveToNext()) {
            myWords.add(new category12(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        cursor.close();
        db.close();

        return myWords;
    }
    public ArrayList<conversation> getAllPhrasesByLetter()
    {
        // Only rows with CatID 99 are returned; CatID fills both category2, as text, and id, so
        // those two fields carry the same number.
        String query= "SELECT '' AS category1, CatID AS category2, CatID AS id, Phrase AS content, NormalAudio AS url FROM Phrases WHERE CatID=99";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<conversation> myWords= new ArrayList<conversation>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new conversation(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return myWords;
    }
    public ArrayList<conversation> getAllPhrasesByID(int pCategoryID)
    {
        // The CatID<>99 test keeps out the rows read by getAllPhrasesByLetter, so an argument of
        // 99 yields an empty list; any other value reduces to CatID equal to the argument.
        String query= "SELECT '' AS category1, CatID AS category2, CatID AS id, Phrase AS content, NormalAudio AS url FROM Phrases WHERE CatID<>99 AND CatID="+pCategoryID;
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<conversation> myWords= new ArrayList<conversation>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new conversation(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        db.close();
        return myWords;
    }

    public ArrayList<conversation> getAllWordsByLetter()
    {
        String query= "SELECT '' AS category1, CatID AS category2, CatID AS id, Word AS content, AudioURL AS url FROM Words WHERE CatID=99";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<conversation> myWords= new ArrayList<conversation>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new conversation(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        db.close();
        return myWords;
    }

    public ArrayList<conversation> getAllWordsByCategory(int pCategoryID)
    {
        // As in getAllPhrasesByID, an argument of 99 returns an empty list because of the
        // CatID<>99 test.
        String query= "SELECT '' AS category1, CatID AS category2, CatID AS id, Word AS content, AudioURL AS url FROM Words WHERE CatID<>99 AND CatID="+pCategoryID;
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<conversation> myWords= new ArrayList<conversation>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new conversation(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        db.close();
        return myWords;
    }
    public ArrayList<pronunciation> get_Pronunciation()
    {
        // Returns every pronunciation row, with no filter or ORDER BY, so the list order is
        // whatever SQLite yields.
        String query= "SELECT pronunciation_id,pronunciation,content,images,url From pronunciation";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<pronunciation> myWords= new ArrayList<pronunciation>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new pronunciation(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4)));
        }
        db.close();
        return myWords;
    }

    public ArrayList<category12> getFavorites()
    {
        // Picks only rows whose Favorite is exactly the text '1', the value bookmark writes for
        // true.
        String query= "SELECT '' AS category1,category2,id, title, Favorite FROM category WHERE Favorite='1'";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<category12> myWords= new ArrayList<category12>();
        Cursor cursor= db.rawQuery(query, null);
        while(cursor.moveToNext()) {
            myWords.add(new category12(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        db.close();

        return myWords;
    }
    public ArrayList<conversation> getConversation(int pCategory2ID)
    {
        // seq is returned as id and rows are sorted by seq, so the list follows the conversation's
        // order; sorting by category2 first changes nothing because the WHERE fixes it.
        String query= "SELECT  '' AS category1, category2, seq AS id, content, url FROM Conversation WHERE category2="+pCategory2ID+" ORDER BY category2,seq";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<conversation> myWords= new ArrayList<conversation>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new conversation(cursor.getString(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return myWords;
    }
    public ArrayList<lesson> getLesson(int pPronunciation_ID)
    {
        // Adds a header row ahead of the detail rows: the pronunciation wrapped in bold slashes
        // with seq -1, so ORDER BY seq puts it before detail rows numbered 0 or up; e.g.
        // pronunciation 'a' gives content '<b>/a/</b>'. With no matching pronunciation row only
        // detail rows come back.
        String query= "SELECT -1 AS seq,'<b>/'||pronunciation||'/</b>' AS content,url FROM pronunciation WHERE pronunciation_id="+pPronunciation_ID+" UNION ALL SELECT seq,content,url FROM pronunciation_detail WHERE pronunciation_id="+pPronunciation_ID+" ORDER BY seq";
        SQLiteDatabase db= getReadableDatabase();
        ArrayList<lesson> myWords= new ArrayList<lesson>();
        Cursor cursor= db.rawQuery(query, null);

        while(cursor.moveToNext()){
            myWords.add(new lesson(cursor.getInt(0),cursor.getString(1),cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return myWords;
    }

    public lessonInfo getLessonInfo(int pPronunciation_ID)
    {
        lessonInfo r=null;
        // Title is built as content, a colon and the pronunciation, e.g. content 'Short a' and
        // pronunciation 'a' give 'Short a: a'.
        String query="SELECT content||': '||pronunciation,Desc,Images FROM pronunciation WHERE pronunciation_id="+pPronunciation_ID;
        SQLiteDatabase db= getReadableDatabase();
        Cursor cursor= db.rawQuery(query, null);
        // r stays null when no row matches, so callers get null; if several rows matched, the last
        // one is kept.
        while(cursor.moveToNext())
        {
            r=new lessonInfo(cursor.getString(0),cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        db.close();
        return r;
    }

    public void bookmark(int pCategory2ID,boolean pBookmarked)
    {
        String sql = "UPDATE category SET Favorite=";

        // The flag is stored as the text '1' or '0' to match the string tests in getFavorites and
        // category12; e.g. id 7 with true yields UPDATE category SET Favorite='1' WHERE id=7.
        sql+=pBookmarked?"'1'":"'0'";

        sql+=" WHERE id="+pCategory2ID;

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(sql);

        db.close();
    }
}
