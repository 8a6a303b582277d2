/*
 * Base class for the Robolectric tests. Before each test it clears appInfo's static handle and
 * audio mode, so every test connects afresh. Its helpers start a screen from an intent, follow the
 * intent that a screen started last, tap views by label, and build list rows through each list's
 * own adapter. Tests chain these helpers to move from screen to screen as a user would.
 */
package com.milevel.bak.speakang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** What the tests share: a fresh database, and screens started and tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetApp() {
        appInfo.db = null;
        appInfo.USING_STREAMING_AUDIO = false;
    }

    /** The screen that the intent names, created, started and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, and the unchecked cast relies on
        // the caller's T.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup creates, starts, resumes and shows the activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return AppTest.<T>controller(intent).get();
    }

    /** The screen that the activity opened last, started from the intent that it gave. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent out of the record, so each started screen can be
        // followed only once.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The lesson that a sound list's row opens. */
    static Activity lesson(Activity sounds, int position) throws ClassNotFoundException {
        row(sounds, position).findViewById(R.id.cmdShowlesson).performClick();
        return next(sounds);
    }

    /** Taps the view whose text or content description is the label. */
    static void tap(View root, String label) {
        View v = find(root, label);
        if (v == null) throw new AssertionError("no view " + label);
        v.performClick();
        // Runs the work that the click posted to the main thread, before the test checks its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    static View find(View v, String label) {
        // String.valueOf turns a null description into the text 'null'. The search is depth-first,
        // and the first match wins.
        if (label.equals(String.valueOf(v.getContentDescription()))
                || (v instanceof TextView && label.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row that the list's own adapter makes for a position. */
    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lstList);
        // A null convertView gives a fresh row on each call, never a recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(Activity activity) {
        return ((ListView) activity.findViewById(R.id.lstList)).getAdapter().getCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int drawableId(Drawable d) {
        // Robolectric records the resource that a drawable came from, so tests can compare icons
        // by id.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Where the screens cache a clip; the folder is made as connectData makes it. */
    static File cached(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);
        // The folder is made here so that a test can place a clip before any screen has connected.
        folder.mkdirs();
        return new File(folder, name);
    }
}
