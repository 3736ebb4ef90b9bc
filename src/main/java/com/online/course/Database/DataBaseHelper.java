/*
 * Opens one SQLite database for the whole app and reaches it through two static calls: rawQuery
 * for reads that return a Cursor, and execute for writes with bound arguments. Both go through
 * db(), which builds the helper against the application context and asks it for the writable
 * database on every call. The first open of the file at version 1 runs onCreate, which reads the
 * whole asset script into one string and then runs it statement by statement.
 */
package com.online.course.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.online.course.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The course app's local database: users, courses, modules, quizzes and each user's progress. It is
 * made on first use from the statements in assets/courses.sql (the tables and the seeded courses).
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "courses.db";
    private static final String SCRIPT = "courses.sql";
    private static DataBaseHelper helper;
    private final Context context;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * One helper per running application.
     */
    private static SQLiteDatabase db() {
        Context app = MyApplication.getInstance();
        // The helper is rebuilt whenever the application instance differs from the one it was
        // built with, so it always opens through the current application context.
        if (helper == null || helper.context != app) {
            helper = new DataBaseHelper(app);
        }
        // getWritableDatabase keeps the connection open inside the helper, so calling it for every
        // query reuses that connection instead of reopening the file.
        return helper.getWritableDatabase();
    }

    public static Cursor rawQuery(String sql, String... args) {
        return db().rawQuery(sql, args);
    }

    public static void execute(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        try (InputStream in = context.getAssets().open(SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read blocks until at least one byte arrives or returns -1 at the end, so the loop
            // stops only when the asset is fully read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding only after every byte is collected keeps a multi-byte character that falls
            // across two 4096-byte reads intact.
            script = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SCRIPT, e);
        }
        // one statement per ";" at a line's end
        for (String statement : script.split(";\\s*\\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
