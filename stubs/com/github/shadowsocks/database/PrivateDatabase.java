// Stand-in for Shadowsocks core's class PrivateDatabase (only the parts this app uses).
package com.github.shadowsocks.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.shadowsocks.Core;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for profiles. All values are bound as parameters (ContentValues or "?"
 * arguments); SQL text only ever contains the fixed table and column names below.
 */
public final class PrivateDatabase {
    private static final String DB_NAME = "private.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "profile";
    private static final String COL_ID = "id";
    private static final String COL_NAME = "name";
    private static final String COL_HOST = "host";
    private static final String COL_REMOTE_PORT = "remotePort";
    private static final String COL_PASSWORD = "password";
    private static final String COL_METHOD = "method";
    private static final String COL_USER_ORDER = "userOrder";
    private static final String[] ALL_COLUMNS = {
            COL_ID, COL_NAME, COL_HOST, COL_REMOTE_PORT, COL_PASSWORD, COL_METHOD, COL_USER_ORDER
    };

    /** Data access for the "profile" table. */
    public interface ProfileDao {
        /** All profiles ordered by userOrder (then id). */
        List<Profile> list();

        /** Largest userOrder plus one, or null when the table is empty. */
        Long nextOrder();

        /** Inserts the profile (its id is ignored) and returns the new row id. */
        long create(Profile profile);

        /** Updates the row whose id is profile.id; returns the number of rows changed. */
        int update(Profile profile);

        /** The profile with this id, or null if there is none. */
        Profile get(long id);
    }

    private static volatile ProfileDao profileDao;

    private PrivateDatabase() {
    }

    /** The shared DAO, backed by a database opened on Core.app's application context. */
    public static ProfileDao getProfileDao() {
        ProfileDao dao = profileDao;
        if (dao == null) {
            synchronized (PrivateDatabase.class) {
                dao = profileDao;
                if (dao == null) {
                    if (Core.app == null) {
                        throw new IllegalStateException("Core.init(Application) has not been called");
                    }
                    dao = new SqliteProfileDao(new Helper(Core.app.getApplicationContext()));
                    profileDao = dao;
                }
            }
        }
        return dao;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_NAME + " TEXT, "
                    + COL_HOST + " TEXT, "
                    + COL_REMOTE_PORT + " INTEGER NOT NULL DEFAULT 8388, "
                    + COL_PASSWORD + " TEXT, "
                    + COL_METHOD + " TEXT, "
                    + COL_USER_ORDER + " INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only one schema version exists.
        }
    }

    private static final class SqliteProfileDao implements ProfileDao {
        private final Helper helper;

        SqliteProfileDao(Helper helper) {
            this.helper = helper;
        }

        @Override
        public List<Profile> list() {
            List<Profile> result = new ArrayList<>();
            try (Cursor c = helper.getReadableDatabase().query(TABLE, ALL_COLUMNS, null, null,
                    null, null, COL_USER_ORDER + " ASC, " + COL_ID + " ASC")) {
                while (c.moveToNext()) {
                    result.add(read(c));
                }
            }
            return result;
        }

        @Override
        public Long nextOrder() {
            try (Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT MAX(" + COL_USER_ORDER + ") FROM " + TABLE, null)) {
                if (!c.moveToFirst() || c.isNull(0)) {
                    return null;
                }
                return c.getLong(0) + 1;
            }
        }

        @Override
        public long create(Profile profile) {
            long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, values(profile));
            profile.id = id;
            return id;
        }

        @Override
        public int update(Profile profile) {
            return helper.getWritableDatabase().update(TABLE, values(profile), COL_ID + " = ?",
                    new String[] {Long.toString(profile.id)});
        }

        @Override
        public Profile get(long id) {
            try (Cursor c = helper.getReadableDatabase().query(TABLE, ALL_COLUMNS, COL_ID + " = ?",
                    new String[] {Long.toString(id)}, null, null, null, "1")) {
                return c.moveToFirst() ? read(c) : null;
            }
        }

        private static ContentValues values(Profile p) {
            ContentValues v = new ContentValues();
            v.put(COL_NAME, p.name);
            v.put(COL_HOST, p.host);
            v.put(COL_REMOTE_PORT, p.remotePort);
            v.put(COL_PASSWORD, p.password);
            v.put(COL_METHOD, p.method);
            v.put(COL_USER_ORDER, p.userOrder);
            return v;
        }

        private static Profile read(Cursor c) {
            Profile p = new Profile();
            p.id = c.getLong(0);
            p.name = c.isNull(1) ? null : c.getString(1);
            p.host = c.isNull(2) ? null : c.getString(2);
            p.remotePort = c.getInt(3);
            p.password = c.isNull(4) ? null : c.getString(4);
            p.method = c.isNull(5) ? null : c.getString(5);
            p.userOrder = c.getLong(6);
            return p;
        }
    }
}
