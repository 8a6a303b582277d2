/*
 * Checks dataProvider's queries on the database built from the shipped SQL, reached through
 * connectData the same way the screens reach it. AppTest clears db before each test, so connect
 * opens the file again every time. The expected values are the rows that the script inserts.
 */
package com.milevel.bak.speakang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.Data.category1;
import com.app.Data.category12;
import com.app.Data.conversation;
import com.app.Data.dataProvider;
import com.app.Data.lesson;
import com.app.Data.pronunciation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** J14-J18, through appInfo.connectData on the shipped database. */
public class DataTest extends AppTest {
    private dataProvider db;

    @Before
    public void connect() {
        appInfo.connectData(RuntimeEnvironment.getApplication());
        db = appInfo.db;
    }

    @Test
    public void categories() {
        ArrayList<category1> categories = db.getCategories1();
        assertEquals(2, categories.size());
        // Index 1 is the second of the two categories, the letter list with id 99.
        assertEquals("By letter", categories.get(1).CatName);
        assertEquals(99, categories.get(1).CatID);

        category12 item = db.getCategories2("speaking").get(0);
        assertEquals("Pronunciation", item.Category2Name);
        assertEquals(1, item.Category2ID);
        // An unknown group key gives an empty list, not null.
        assertTrue(db.getCategories2("nothing").isEmpty());

        // The group list's favourite stays '0' even for a bookmarked item.
        db.bookmark(1, true);
        category12 group = db.getAllCategories12().get(0);
        assertEquals("speaking", group.Category2);
        assertEquals("Speaking", group.Category2Name);
        assertEquals("0", group.Favorite);
        // A Favorite of '0' maps to the infavorite icon.
        assertEquals(R.drawable.infavorite, group.getFavoriteImageID());
    }

    @Test
    public void wordsAndPhrasesKeepCatId99ForTheLetterList() {
        assertEquals("fish", db.getAllWordsByLetter().get(0).content);
        assertEquals("green", db.getAllWordsByCategory(1).get(0).content);
        assertEquals("http://127.0.0.1:8765/green.wav", db.getAllWordsByCategory(1).get(0).url);
        // Id 99 names the letter list, not a category, so it matches no words; the letter lists
        // come from their own queries.
        assertTrue(db.getAllWordsByCategory(99).isEmpty());

        assertEquals("Good morning", db.getAllPhrasesByLetter().get(0).content);
        assertEquals("A green sheep", db.getAllPhrasesByID(1).get(0).content);
        assertTrue(db.getAllPhrasesByID(99).isEmpty());
    }

    @Test
    public void conversationInSeqOrder() {
        ArrayList<conversation> lines = db.getConversation(1);
        assertEquals(2, lines.size());
        assertEquals("How are you?", lines.get(0).content);
        // id holds the line's seq, here 2 for the second line.
        assertEquals(2, lines.get(1).id);
        assertEquals("Fine, thanks.", lines.get(1).content);
    }

    @Test
    public void pronunciationsAndLessons() {
        ArrayList<pronunciation> sounds = db.get_Pronunciation();
        assertEquals(5, sounds.size());
        assertEquals("i:", sounds.get(0).pronunciation);
        // An item with no audio has an empty URL, not null. The sound list hides that row's listen
        // button.
        assertEquals("", sounds.get(1).AudioURL);

        // The heading row comes first, then the lines by seq, whatever order they were stored in.
        ArrayList<lesson> lines = db.getLesson(1);
        assertEquals(3, lines.size());
        // A seq of -1 marks the heading row.
        assertEquals(-1, lines.get(0).seq);
        // The content keeps its HTML tags, which the lesson screen turns into styled text.
        assertEquals("<b>/i:/</b>", lines.get(0).content);
        assertEquals("sh<b>ee</b>p", lines.get(1).content);
        assertEquals("gr<b>ee</b>n", lines.get(2).content);

        assertEquals("sheep: i:", db.getLessonInfo(1).Title);
        assertEquals("mouth_i", db.getLessonInfo(1).Image);
        // An unknown lesson id gives null rather than an empty object.
        assertNull(db.getLessonInfo(42));
    }

    @Test
    public void bookmarkSurvivesReconnecting() {
        db.bookmark(1, true);
        category12 favorite = db.getFavorites().get(0);
        assertEquals(1, favorite.Category2ID);
        assertEquals(R.drawable.favorite, favorite.getFavoriteImageID());

        // A second start opens the database that is there and does not build it again.
        appInfo.db = null;
        appInfo.connectData(RuntimeEnvironment.getApplication());
        assertEquals(1, appInfo.db.getFavorites().size());

        appInfo.db.bookmark(1, false);
        assertTrue(appInfo.db.getFavorites().isEmpty());
        // Removing the bookmark turns the item's icon on the group screen back to infavorite.
        assertEquals(R.drawable.infavorite, appInfo.db.getCategories2("speaking").get(0).getFavoriteImageID());
    }
}
