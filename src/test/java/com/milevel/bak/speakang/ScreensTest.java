/*
 * Starts the screens with the same extras that the app puts, then moves between them by tapping as
 * a user would. The path runs from the group list for 'speaking' to its first item's sound list,
 * and from there to the lessons of that list's rows. Each test builds this path from the start
 * through groupList and soundList, so every screen reads the database fresh after AppTest's reset.
 * The checks cover rows, filtering, lesson layout, bookmarking from both screens, navigation and
 * the ad banner.
 */
package com.milevel.bak.speakang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J2-J4 and J9-J13: the group's list, the sound list and a lesson, started as the app starts them. */
public class ScreensTest extends AppTest {

    private static Activity groupList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Category12.class);
        // These are the same three extras that Activity_Main puts for the 'speaking' group.
        intent.putExtra("KeyBack", "speaking");
        intent.putExtra("Category2", "speaking");
        intent.putExtra("Title", "Speaking");
        return start(intent);
    }

    private static Activity soundList() throws Exception {
        Activity groups = groupList();
        // Clicks the first item through the shadow, so the screen's real click listener runs.
        shadowOf((ListView) groups.findViewById(R.id.lstList)).performItemClick(0);
        // next starts the intent that the click recorded.
        return next(groups);
    }

    private static int groupIcon(Activity groups) {
        // Index 0 of getCompoundDrawables is the left drawable, where the adapter puts the
        // favourite icon.
        return drawableId(((TextView) row(groups, 0)).getCompoundDrawables()[0]);
    }

    @Test
    public void groupListOpensTheSoundList() throws Exception {
        Activity groups = groupList();
        assertEquals("Speaking", text(screen(groups), R.id.txtTitle));
        assertEquals("Pronunciation", ((TextView) row(groups, 0)).getText().toString());
        assertEquals(R.drawable.infavorite, groupIcon(groups));

        Activity sounds = soundList();
        assertTrue(sounds instanceof Activity_Detail_Pronunciation_Filter);
        // The filter screen receives item 1's id and the group key as extras.
        assertEquals(1, sounds.getIntent().getIntExtra("Category2ID", 0));
        assertEquals("speaking", sounds.getIntent().getStringExtra("Category2"));
    }

    @Test
    public void soundListRows() throws Exception {
        // An empty cached sheep.wav is enough for row 0 to show its downloaded mark.
        assertTrue(cached("sheep.wav").createNewFile());
        Activity sounds = soundList();
        assertEquals(5, rows(sounds));

        View sheep = row(sounds, 0);
        assertEquals("i:", text(sheep, R.id.bottomtext));
        assertEquals("sheep", text(sheep, R.id.textContent));
        assertEquals(View.VISIBLE, sheep.findViewById(R.id.cmdListen).getVisibility());
        assertEquals(View.VISIBLE, sheep.findViewById(R.id.imgDownloaded).getVisibility());

        // Row 1 has an empty URL, so both its listen button and its downloaded mark are gone.
        View noAudio = row(sounds, 1);
        assertEquals(View.GONE, noAudio.findViewById(R.id.cmdListen).getVisibility());
        assertEquals(View.GONE, noAudio.findViewById(R.id.imgDownloaded).getVisibility());

        // Row 2 has audio but no cached file.
        View notCached = row(sounds, 2);
        assertEquals(View.VISIBLE, notCached.findViewById(R.id.cmdListen).getVisibility());
        assertEquals(View.GONE, notCached.findViewById(R.id.imgDownloaded).getVisibility());
    }

    @Test
    public void searchFiltersIgnoringCaseAndClearShowsAll() throws Exception {
        Activity sounds = soundList();
        EditText search = sounds.findViewById(R.id.txtSearch);
        // The list filters on each text change, with no extra step, and one row of five remains.
        search.setText("T");
        assertEquals(1, rows(sounds));
        assertEquals("tʃ", text(row(sounds, 0), R.id.bottomtext));

        // Clear empties the box, and the list returns to all five rows.
        tap(screen(sounds), "Clear");
        assertEquals("", search.getText().toString());
        assertEquals(5, rows(sounds));
    }

    @Test
    public void lessonOfARow() throws Exception {
        Activity lesson = lesson(soundList(), 2);
        assertTrue(lesson instanceof Activity_Detail_Pronunciation_Lesson);
        assertEquals(3, lesson.getIntent().getIntExtra("pronunciation_id", 0));
        assertEquals("think: θ", text(screen(lesson), R.id.txtTitle));
        // Row 0 of a lesson is its header, which here shows the illustration image.
        assertEquals(R.drawable.illustration, drawableId(((ImageView) row(lesson, 0).findViewById(R.id.illustration)).getDrawable()));
    }

    @Test
    public void lessonShowsItsHeaderHeadingAndLines() throws Exception {
        Activity lesson = lesson(soundList(), 0);
        assertEquals("sheep: i:", text(screen(lesson), R.id.txtTitle));

        // Row 0 is the header: the image named by getLessonInfo's Image and the description text.
        View header = row(lesson, 0);
        assertEquals(R.drawable.mouth_i, drawableId(((ImageView) header.findViewById(R.id.illustration)).getDrawable()));
        assertTrue(text(header, R.id.txtDesc).startsWith("A long ee"));

        TextView heading = row(lesson, 1).findViewById(R.id.bottomtext);
        // The stored '<b>/i:/</b>' shows as '/i:/', so its tags are not displayed as text.
        assertEquals("/i:/", heading.getText().toString());
        // Text sizes are in pixels, so the expected sp values are scaled: the heading is 25sp and
        // each line is 17sp.
        float scaled = lesson.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(25 * scaled, heading.getTextSize(), 0.01);
        TextView line = row(lesson, 2).findViewById(R.id.bottomtext);
        assertEquals("sheep", line.getText().toString());
        assertEquals(17 * scaled, line.getTextSize(), 0.01);
    }

    @Test
    public void favouriteOnBothScreensShowsInTheGroupList() throws Exception {
        Activity sounds = soundList();
        // Bookmarks item 1 from the sound list.
        tap(screen(sounds), "Favourite");
        tap(screen(sounds), "Back");
        // Back opens the group list again, and its first row now shows the favourite icon.
        assertEquals(R.drawable.favorite, groupIcon(next(sounds)));

        // The lesson's button starts at "0": a first press bookmarks, a second one removes it.
        Activity lesson = lesson(sounds, 0);
        tap(screen(lesson), "Favourite");
        // After the second tap the item is no longer bookmarked, so both icons below read
        // infavorite.
        tap(screen(lesson), "Favourite");
        ImageView button = (ImageView) find(screen(lesson), "Favourite");
        assertEquals(R.drawable.infavorite, drawableId(button.getDrawable()));
        tap(screen(lesson), "Back");
        assertEquals(R.drawable.infavorite, groupIcon(next(lesson)));
    }

    @Test
    public void navigationFromBothScreens() throws Exception {
        Activity sounds = soundList();
        for (Activity screen : new Activity[] {lesson(sounds, 0), sounds}) {
            tap(screen(screen), "Back");
            Activity groups = next(screen);
            assertEquals("speaking", text(screen(groups), R.id.txtTitle));
            // Back starts the group list without finishing the screen.
            assertTrue(!screen.isFinishing());

            tap(screen(screen), "Main");
            assertTrue(next(screen) instanceof Activity_Main);
            // Main starts the launcher and finishes the screen.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void bannerHidesWhenNoAdLoads() throws Exception {
        Activity sounds = soundList();
        for (Activity screen : new Activity[] {sounds, lesson(sounds, 0)}) {
            LinearLayout container = screen.findViewById(R.id.adViewContainer);
            // Each screen adds an AdView as the container's first child.
            assertTrue(container.getChildAt(0) instanceof AdView);
            // With no ad loaded under the test runner, the banner stays gone.
            assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        }
    }
}
