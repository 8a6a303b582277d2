/*
 * Keeps one static dataProvider for the whole process, which each screen opens through connectData
 * before it reads db. On a first install the database is built from the bundled SQL, and later
 * calls reuse the handle. getFileName maps a clip URL to its file in the cache folder.
 */
package com.milevel.bak.speakang;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.app.Data.dataProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * What both screens share: the database, the audio mode and the folder that caches downloads.
 */
public class appInfo {
    public static dataProvider db;
    // true prepares audio from its URL; false downloads it into EXTERNAL_PATH first, then plays it.
    public static boolean USING_STREAMING_AUDIO = false;
    public static final String EXTERNAL_PATH = "SpeakAng";
    private static final String DATABASE_NAME = "speakang.db";
    private static final String DATABASE_SQL = "speakang.sql";

    public static void connectData(Context context) {
        if (db == null) {
            // This tests the file, not db, so the script runs only when no database exists yet.
            if (!context.getDatabasePath(DATABASE_NAME).exists()) {
                createDatabase(context);
            }
            db = new dataProvider(context.getApplicationContext(), DATABASE_NAME, null, 1);
        }
        // This runs on every call, so the cache folder is made again if it was removed.
        new File(Environment.getExternalStorageDirectory(), EXTERNAL_PATH).mkdirs();
    }

    /**
     * dataProvider creates no tables, so the database is built once from the shipped SQL: each
     * statement ends with ';' at the end of a line, and they run in order.
     */
    private static void createDatabase(Context context) {
        SQLiteDatabase database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        try (InputStream in = context.getAssets().open(DATABASE_SQL);
             Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\n|$)")) {
            while (statements.hasNext()) {
                database.execSQL(statements.next());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            database.close();
        }
    }

    /**
     * The name that ends the URL, after its last '/', names the cached file.
     */
    public static String getFileName(String url) {
        // For .../sheep.wav this gives sheep.wav. A URL with no '/' comes back whole, since
        // lastIndexOf gives -1.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
