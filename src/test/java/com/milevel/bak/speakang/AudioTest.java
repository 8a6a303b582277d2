package com.milevel.bak.speakang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J5-J8 on both screens, with the clips of stubs/audio served on the loopback port that the data names. */
public class AudioTest extends AppTest {
    private static final Path CLIPS = Paths.get("stubs/audio");
    private static final String SHEEP = "http://127.0.0.1:8765/sheep.wav";
    /**
     * Holds the method and path of every request, for example 'GET /sheep.wav'. Tests clear it
     * before an action to see whether that action fetched anything.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    /**
     * When true, the handler sends half the body and then fails, which gives a broken download.
     */
    private boolean dropHalfway;

    @Before
    public void media() {
        // The host has no decoder: every source is a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // AsyncTask background work runs at once on the test thread, while its results still wait
        // for the main looper, which listen idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // Frees port 8765 so that the next test can bind it again.
        if (server != null) server.stop(0);
    }

    private void serveClips() throws Exception {
        // A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // The request path minus its leading '/' names a file under stubs/audio, so /sheep.wav
            // reads stubs/audio/sheep.wav. A missing file makes this throw inside the handler.
            byte[] body = Files.readAllBytes(CLIPS.resolve(exchange.getRequestURI().getPath().substring(1)));
            if (dropHalfway) {
                // A chunked reply cut off halfway: the client reads part of the clip, then fails.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, body.length / 2);
                exchange.getResponseBody().flush();
                // The server closes the exchange when the handler throws, so the client sees the
                // transfer break off.
                throw new IOException("connection dropped");
            }
            // Sending the exact length gives the client a total, which the progress text shows in
            // the form 'n / n'.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static Intent soundsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Detail_Pronunciation_Filter.class);
        // Item 1 of the 'speaking' group is the one that DataTest reads as Pronunciation.
        intent.putExtra("Category2ID", 1);
        intent.putExtra("Category2", "speaking");
        return intent;
    }

    private static Activity sounds() throws Exception {
        return start(soundsIntent());
    }

    private static MediaPlayer player(Activity screen) {
        // Reads the screen's private player field by name, so renaming that field breaks these
        // tests at run time.
        return ReflectionHelpers.getField(screen, "player");
    }

    private static void listen(Activity screen, int position) {
        row(screen, position).findViewById(R.id.cmdListen).performClick();
        // Idling runs the posted download result and the player start before the test checks them.
        ShadowLooper.idleMainLooper();
    }

    private static int playIcon(Activity screen) {
        // Returns the play button's icon id, which is pause while playing and play otherwise.
        return drawableId(((ImageButton) screen.findViewById(R.id.imgPlay)).getDrawable());
    }

    @Test
    public void listenDownloadsShowsProgressAndPlays() throws Exception {
        serveClips();
        Activity sounds = sounds();
        listen(sounds, 0);

        byte[] clip = Files.readAllBytes(CLIPS.resolve("sheep.wav"));
        // The cached file must match the served clip byte for byte.
        assertArrayEquals(clip, Files.readAllBytes(cached("sheep.wav").toPath()));
        Object progress = ReflectionHelpers.getField(sounds.findViewById(R.id.progressBar1), "text");
        // The progress text ends as received / total, both counted in bytes.
        assertEquals(clip.length + " / " + clip.length, progress);
        assertTrue(player(sounds).isPlaying());
        assertEquals(R.drawable.pause, playIcon(sounds));

        // The lesson's heading row has the same clip, now cached: it plays without a download.
        requests.clear();
        Activity lesson = lesson(sounds, 0);
        // Row 1 is used because row 0 of a lesson is its header.
        listen(lesson, 1);
        assertTrue(player(lesson).isPlaying());
        // An empty log shows that the cached file was played.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void failedDownloadShowsTheErrorKeepsNoPartOfTheClipAndFreesPlay() throws Exception {
        Activity sounds = sounds();
        Activity lesson = lesson(sounds, 0);
        // First with no server, then with one that drops the connection halfway through the clip.
        for (boolean serving : new boolean[] {false, true}) {
            if (serving) {
                serveClips();
                dropHalfway = true;
            }
            for (Activity screen : new Activity[] {sounds, lesson}) {
                // Row 0 of the list and row 1 of the lesson both point at sheep.wav.
                listen(screen, screen == sounds ? 0 : 1);
                assertEquals("Audio Download Error! Please try again.", ShadowToast.getTextOfLatestToast());
                assertFalse(player(screen).isPlaying());
                // No partial file is left behind, so a later listen cannot find half a clip.
                assertFalse(cached("sheep.wav").exists());
                assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
                // Play stays enabled so that the user can try again.
                assertTrue(screen.findViewById(R.id.imgPlay).isEnabled());
            }
        }
        // Shows that the second round reached the server, so its failures came from the cut
        // transfer.
        assertTrue(requests.contains("GET /sheep.wav"));
    }

    @Test
    public void listenWhilePlayingReleasesTheOldPlayerAndPlayThenPauses() throws Exception {
        for (String clip : new String[] {"sheep.wav", "think.wav", "green.wav"}) {
            // A one-byte file counts as cached, since the shadow player needs no real audio.
            Files.write(cached(clip).toPath(), new byte[] {1});
        }
        Activity sounds = sounds();
        Activity lesson = lesson(sounds, 0);
        // sheep then think on the sound list; sheep then green on the lesson, below its header.
        for (Activity screen : new Activity[] {sounds, lesson}) {
            listen(screen, screen == sounds ? 0 : 1);
            MediaPlayer first = player(screen);
            listen(screen, screen == sounds ? 2 : 3);
            // The first player has reached END, so it was released before the second clip started.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            assertTrue(player(screen).isPlaying());

            // Pressing play while a clip is playing pauses it.
            screen.findViewById(R.id.imgPlay).performClick();
            assertFalse(player(screen).isPlaying());
            assertEquals(R.drawable.play, playIcon(screen));
        }
    }

    @Test
    public void leavingTheScreenDuringADownloadPlaysNothingAndDoesNotCrash() throws Exception {
        serveClips();
        List<Runnable> background = new ArrayList<>();
        // Background work is queued instead of run, so the screen can be destroyed while its
        // download is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Intent lessonIntent = new Intent(RuntimeEnvironment.getApplication(), Activity_Detail_Pronunciation_Lesson.class);
        lessonIntent.putExtra("pronunciation_id", 1);
        for (Intent intent : new Intent[] {soundsIntent(), lessonIntent}) {
            Files.deleteIfExists(cached("sheep.wav").toPath());
            ActivityController<Activity> controller = controller(intent);
            listen(controller.get(), intent == lessonIntent ? 1 : 0);
            // Tears the screen down before the download runs.
            controller.pause().stop().destroy();
            // Runs the queued download after destroy; the listen started exactly one task.
            background.remove(0).run();
            // Delivers the result to a destroyed screen; reaching the next line means that nothing
            // crashed.
            ShadowLooper.idleMainLooper();
            // The clip is still saved even though nothing plays.
            assertTrue(cached("sheep.wav").exists());
        }
    }

    @Test
    public void playPausesResumesAndResetsAtTheEnd() throws Exception {
        serveClips();
        Activity sounds = sounds();
        for (Activity screen : new Activity[] {sounds, lesson(sounds, 0)}) {
            // The first press plays the first row's clip, downloading it first.
            requests.clear();
            // Deleting the cache forces a download again, on the lesson as well.
            Files.deleteIfExists(cached("sheep.wav").toPath());
            ImageButton play = screen.findViewById(R.id.imgPlay);
            play.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(requests.contains("GET /sheep.wav"));
            assertTrue(player(screen).isPlaying());

            play.performClick();
            assertFalse(player(screen).isPlaying());
            assertEquals(R.drawable.play, playIcon(screen));

            play.performClick();
            assertTrue(player(screen).isPlaying());
            assertEquals(R.drawable.pause, playIcon(screen));
            // Two seconds pass the end of the one-second clip, so completion fires and the icon
            // returns to play.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(player(screen).isPlaying());
            assertEquals(R.drawable.play, playIcon(screen));
            assertTrue(play.isEnabled());
        }
    }

    @Test
    public void streamingPreparesBehindTheDialogAndCancelStopsIt() throws Exception {
        // In streaming mode the player is prepared from the URL and no file is written.
        appInfo.USING_STREAMING_AUDIO = true;
        List<Runnable> background = new ArrayList<>();
        // Queuing the background work keeps the dialog up until the test runs the task.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity sounds = sounds();

        listen(sounds, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The dialog is cancelled before the queued task runs. Running the task afterwards must
        // neither set a source nor start playing.
        loading.cancel();
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertFalse(player(sounds).isPlaying());
        // The shadow player has no source, so the cancelled task set nothing.
        assertNull(shadowOf(player(sounds)).getDataSource());

        listen(sounds, 0);
        assertTrue(loading.isShowing());
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertTrue(player(sounds).isPlaying());
        // The player's source is the URL itself, and no file appears in the cache.
        assertEquals(DataSource.toDataSource(SHEEP), shadowOf(player(sounds)).getDataSource());
        assertFalse(cached("sheep.wav").exists());

        // A stream that can't be opened plays nothing, and the next press tries it again.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:8765/think.wav"), new IOException("unreachable"));
        // Row 2 is think.
        listen(sounds, 2);
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertFalse(player(sounds).isPlaying());
        sounds.findViewById(R.id.imgPlay).performClick();
        assertTrue(loading.isShowing());
    }

    @Test
    public void downloadFetchesTheCurrentClipAgain() throws Exception {
        serveClips();
        // Puts a stale three-byte file in the cache, the kind that a normal listen would play as
        // it is.
        Files.write(cached("sheep.wav").toPath(), new byte[] {1, 2, 3});
        Activity sounds = sounds();
        // Download ignores the cached copy: it fetches the clip again, replaces the file and plays
        // it.
        tap(screen(sounds), "Download");

        assertTrue(requests.contains("GET /sheep.wav"));
        assertArrayEquals(Files.readAllBytes(CLIPS.resolve("sheep.wav")), Files.readAllBytes(cached("sheep.wav").toPath()));
        assertTrue(player(sounds).isPlaying());
    }
}
