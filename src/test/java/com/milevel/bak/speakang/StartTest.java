/*
 * Starts the app from its launch intent through AppTest's start helper, checks that it lands on
 * Activity_Main, and writes that window to a PNG. It then reads the list through rows and row,
 * clicks the first row, and inspects the intent that Robolectric recorded for its target class and
 * extras.
 */
package com.milevel.bak.speakang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * J1: the app starts as Android starts it, from the manifest's launcher activity, on the group
 * list; the screen it shows is saved as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherListsTheGroupsAndOpensOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager instead of naming Activity_Main, so a
        // different launcher in the manifest fails the next assertion.
        Activity main = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(main instanceof Activity_Main);
        save(main, new File("target/screen.png"));

        ListView groups = main.findViewById(R.id.lstList);
        assertEquals(1, rows(main));
        assertEquals("Speaking", ((TextView) row(main, 0)).getText().toString());

        // This calls the list's item click listener for position 0, and Robolectric records the
        // started intent instead of running it, so the test can read it back.
        shadowOf(groups).performItemClick(0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Category12.class.getName(), opened.getComponent().getClassName());
        assertEquals("speaking", opened.getStringExtra("Category2"));
        assertEquals("speaking", opened.getStringExtra("KeyBack"));
        assertEquals("Speaking", opened.getStringExtra("Title"));
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Width and height come from the laid-out window, and a zero in either makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
