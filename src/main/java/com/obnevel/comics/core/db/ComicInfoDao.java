/*
 * Stores comics and their update sources in two SQLite tables, comic_base and comic_source, linked
 * by the source's sourceComicId column. Writes go through addOrUpdateComic, which upserts the
 * comic row and then calls refreshSource for each attached source. Each upsert first probes
 * existsComic or existsSource to choose between update and insert. Reads join source rows to their
 * comic and fold the rows back into ComicsDetail objects, one per comic, each holding a list of
 * Source entries. All reads and writes use the helper obtained in the Context constructor, while
 * createDao and upgradeDao work on the database passed to them.
 */
package com.obnevel.comics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.db.BasicSQLiteHelper;
import com.obnevel.comics.base.utils.db.DataColumn;
import com.obnevel.comics.base.utils.db.DataColumn.DataType;
import com.obnevel.comics.base.utils.db.DbTableUtils;
import com.obnevel.comics.base.utils.db.IDatabaseDao;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComicInfoDao implements IDatabaseDao {

    public static final String TAG = "ComicInfoDao";
    /**
     * 表名
     */
    public final String TABLE_NAME_COMIC = "comic_base";
    /**
     * Column names are instance fields, not static, so they are reached through a ComicInfoDao
     * object. The same constants feed createDao, the ContentValues keys and the hand-built SELECT
     * strings, so renaming one changes the schema, the writes and the reads together.
     */
    public final String C_COMIC_ID       = "comicId";
    public final String C_COMIC_NAME     = "comicName";
    public final String C_COMIC_RATING   = "comicRating";
    public final String C_COMIC_AUTHOR   = "comicAuthor";
    public final String C_COMIC_DESC     = "comicDesc";
    public final String C_COMIC_COVER    = "comicCover";
    public final String C_COMIC_ORIGIN   = "comicOrigin";
    public final String C_COMIC_ISNEW    = "comicIsNew";

    /**
     * 更新源
     */
    public final String TABLE_NAME_SOURCE = "comic_source";
    /**
     * A source row is identified by the pair sourceComicId and sourceName. existsSource and
     * refreshSource both match on that pair, and sourceComicId holds the comicId of the owning
     * comic_base row.
     */
    public final String S_SOURCE_NAME     = "sourceName";
    public final String S_SOURCE_TITLE    = "sourceTitle";
    public final String S_SOURCE_ORIGIN   = "sourceOrigin";
    public final String S_SOURCE_TIME     = "sourceTime";
    public final String S_SOURCE_LATEST   = "sourceLatest";
    public final String S_SOURCE_INDEX    = "sourceIndex";
    public final String S_SOURCE_COMICID  = "sourceComicId";

    /**
     * The no-arg constructor leaves this unset. createDao and upgradeDao work on the database they
     * receive and do not need it, but every query and write method goes through it.
     */
    private BasicSQLiteHelper mDbEntity;

    public ComicInfoDao() {
    }

    public ComicInfoDao(Context context) {
        // Taking the application context means the shared helper is not handed the caller's own
        // context.
        mDbEntity = MainComicsSQLiteHelper.getInstance(context.getApplicationContext());
    }

    /**
     * 获取 id字符串，英文逗号分隔
     */
    private String getIdString(List<Integer> ids) {
        // Joins the ids with commas for an SQL IN list; for example [3, 7, 9] gives "3,7,9".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            sb.append(",");
        }
        // Drops the trailing comma. The guard skips this for an empty list, which yields an empty
        // string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 添加或更新漫画
     */
    public boolean addOrUpdateComic(ComicsDetail info) {
        boolean flag = false;
        if (info != null) {
            ContentValues values = new ContentValues();
            // Blank text fields are left out of values, so an update keeps the stored author,
            // cover, description or name instead of overwriting it, and an insert simply does not
            // supply them.
            if (!TextUtils.isEmpty(info.author))
                values.put(C_COMIC_AUTHOR, info.author);
            if (!TextUtils.isEmpty(info.cover))
                values.put(C_COMIC_COVER, info.cover);
            if (!TextUtils.isEmpty(info.desc))
                values.put(C_COMIC_DESC, info.desc);
            if (!TextUtils.isEmpty(info.name))
                values.put(C_COMIC_NAME, info.name);
            // Rating, id and origin are always written, even when zero.
            values.put(C_COMIC_RATING, info.rating);
            values.put(C_COMIC_ID, info.id);
            values.put(C_COMIC_ORIGIN, info.origin);

            // Stored as 1 or 0; the readers treat only exactly 1 as true.
            if (info.isNew)
                values.put(C_COMIC_ISNEW, 1);
            else
                values.put(C_COMIC_ISNEW, 0);
            // Chooses update or insert by a prior lookup on comicId. If the lookup fails it
            // reports false, so an insert is attempted.
            if (existsComic(info.id)) {
                // Success means the helper returned more than -1.
                flag = mDbEntity.update(TABLE_NAME_COMIC, values, C_COMIC_ID + "=" + info.id, null) > -1 ? true : false;
            } else {
                long id = mDbEntity.insert(TABLE_NAME_COMIC, null, values);
                flag = id > -1l ? true : false;
            }
            // Sources are written only after the comic row succeeded. Each is stamped with the
            // comic's id and name first, so refreshSource keys it under this comic. Their own
            // results do not change the returned flag.
            if (flag && info.source != null) {
                for (Source info2 : info.source) {
                    info2.comicId = info.id;
                    info2.comicName = info.name;
                    refreshSource(info2);
                }
            }
        }
        return flag;
    }

    /**
     * 更新源
     */
    public boolean refreshSource(Source source) {
        boolean flag = false;
        if (source != null) {
            ContentValues values = new ContentValues();
            // comicId must already be set on the source because it is half of the lookup key;
            // addOrUpdateComic sets it before calling.
            values.put(S_SOURCE_COMICID, source.comicId);
            if (!TextUtils.isEmpty(source.name))
                values.put(S_SOURCE_NAME, source.name);
            if (!TextUtils.isEmpty(source.title))
                values.put(S_SOURCE_TITLE, source.title);
            if (!TextUtils.isEmpty(source.latest))
                values.put(S_SOURCE_LATEST, source.latest);
            values.put(S_SOURCE_ORIGIN, source.origin);
            values.put(S_SOURCE_INDEX, source.index);
            // time is stored as decimal text, for example 1500 becomes "1500", and the readers
            // turn it back with Long.valueOf.
            values.put(S_SOURCE_TIME, String.valueOf(source.time));
            if (existsSource(source.comicId, source.name)) {
                // escape single quotes for the SQL literal
                String name = String.valueOf(source.name).replace("'", "''");
                flag = mDbEntity.update(TABLE_NAME_SOURCE, values, S_SOURCE_COMICID + "=" + source.comicId + " and "
                                + S_SOURCE_NAME + "='" + name + "'", null) > -1 ? true : false;
            } else {
                // A new row receives only the fields set above; an empty name, title or latest is
                // omitted.
                flag = mDbEntity.insert(TABLE_NAME_SOURCE, null, values) > -1l ? true : false;
            }
        }
        return flag;
    }

    /**
     * 判断是否包含此漫画
     */
    public boolean existsComic(int comicId) {
        // Any row with this id counts as present. A query error is logged and reported as absent.
        Cursor cursor = null;
        try {
            cursor = mDbEntity.query(TABLE_NAME_COMIC, null, C_COMIC_ID + "=" + comicId, null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "existsComic()");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * 判断更新源是否存在
     */
    public boolean existsSource(int comicId, String sourceName) {
        // Matches on the same comicId and name pair that refreshSource updates by, so the lookup
        // and the update filter must stay in step.
        Cursor cursor = null;
        try {
            // escape single quotes for the SQL literal
            String name = String.valueOf(sourceName).replace("'", "''");
            cursor = mDbEntity.query(TABLE_NAME_SOURCE, null, S_SOURCE_COMICID + "=" + comicId + " and " +
                    S_SOURCE_NAME + "='" + name + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "existsComic()");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * 获取漫画信息.
     */
    public ComicsDetail getComicInfo(int comicId) {
        // The query starts from comic_source and left-joins comic_base, but the WHERE clause tests
        // the comic's id. As a result only comics with at least one source row are found, and a
        // comic with no sources yields null.
        ComicsDetail info = null;
        StringBuffer sb = new StringBuffer("select");
        sb.append(" c." + C_COMIC_NAME);
        sb.append(",c." + C_COMIC_RATING);
        sb.append(",c." + C_COMIC_AUTHOR);
        sb.append(",c." + C_COMIC_DESC);
        sb.append(",c." + C_COMIC_COVER);
        sb.append(",c." + C_COMIC_ORIGIN);
        sb.append(",c." + C_COMIC_ISNEW);

        sb.append(",s." + S_SOURCE_NAME);
        sb.append(",s." + S_SOURCE_TITLE);
        sb.append(",s." + S_SOURCE_ORIGIN);
        sb.append(",s." + S_SOURCE_TIME);
        sb.append(",s." + S_SOURCE_LATEST);
        sb.append(",s." + S_SOURCE_INDEX);

        sb.append(" from " + TABLE_NAME_SOURCE + " s left join " + TABLE_NAME_COMIC +
                " c on s." + S_SOURCE_COMICID + "=c." + C_COMIC_ID);
        sb.append(" where c." + C_COMIC_ID + "=" + comicId);

        String sql = sb.toString();
        Log.v(TAG, "getComicInfo(userId, comicId) sql=" + sql);
        Cursor cursor = null;
        List<Source> list = null;
        try {
            list = new ArrayList<Source>();
            cursor = mDbEntity.rawQuery(sql, null);
            if (cursor != null) {
                // Each joined row is one source. The comic fields repeat on every row, so they are
                // copied only from the first row.
                while (cursor.moveToNext()) {
                    if (info == null) {
                        info = new ComicsDetail();
                        info.id = comicId;

                        info.name = cursor.getString(cursor.getColumnIndex(C_COMIC_NAME));
                        info.rating = cursor.getDouble(cursor.getColumnIndex(C_COMIC_RATING));
                        info.author = cursor.getString(cursor.getColumnIndex(C_COMIC_AUTHOR));
                        info.desc = cursor.getString(cursor.getColumnIndex(C_COMIC_DESC));
                        info.cover = cursor.getString(cursor.getColumnIndex(C_COMIC_COVER));
                        info.origin = cursor.getInt(cursor.getColumnIndex(C_COMIC_ORIGIN));
                        info.isNew = cursor.getInt(cursor.getColumnIndex(C_COMIC_ISNEW)) == 1 ? true : false;
                    }

                    Source info2 = new Source();
                    info2.comicId = comicId;
                    info2.comicName = cursor.getString(cursor.getColumnIndex(C_COMIC_NAME));

                    info2.name = cursor.getString(cursor.getColumnIndex(S_SOURCE_NAME));
                    info2.title = cursor.getString(cursor.getColumnIndex(S_SOURCE_TITLE));
                    info2.origin = cursor.getInt(cursor.getColumnIndex(S_SOURCE_ORIGIN));
                    // A null or non-numeric time throws here, and the catch below turns that into
                    // a null result for the whole comic.
                    info2.time = Long.valueOf(cursor.getString(cursor.getColumnIndex(S_SOURCE_TIME)));
                    info2.latest = cursor.getString(cursor.getColumnIndex(S_SOURCE_LATEST));
                    info2.index = cursor.getInt(cursor.getColumnIndex(S_SOURCE_INDEX));
                    list.add(info2);
                }
            }
            // info stays null when no row matched, so the collected list is dropped and null is
            // returned.
            if (info != null)
                info.source = list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getComicInfo()");
            info = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return info;
    }

    /**
     * 根据漫画id集合获取漫画信息
     */
    public Map<Integer, ComicsDetail> getComicInfo(List<Integer> ids) {
        // Returns null for a null or empty id list, when the helper gives no cursor, or on any
        // exception. An empty map means the query ran but matched nothing. As in the single-id
        // version, comics without source rows are absent.
        Map<Integer, ComicsDetail> comics = null;
        if (ids != null && ids.size() != 0) {

            String inIds = getIdString(ids);
            Log.i(TAG, "inIds :" + inIds);
            StringBuffer sb = new StringBuffer("select");
            sb.append(" c." + C_COMIC_ID);
            sb.append(",c." + C_COMIC_NAME);
            sb.append(",c." + C_COMIC_RATING);
            sb.append(",c." + C_COMIC_AUTHOR);
            sb.append(",c." + C_COMIC_DESC);
            sb.append(",c." + C_COMIC_COVER);
            sb.append(",c." + C_COMIC_ORIGIN);
            sb.append(",c." + C_COMIC_ISNEW);

            sb.append(",s." + S_SOURCE_NAME);
            sb.append(",s." + S_SOURCE_TITLE);
            sb.append(",s." + S_SOURCE_ORIGIN);
            sb.append(",s." + S_SOURCE_TIME);
            sb.append(",s." + S_SOURCE_LATEST);
            sb.append(",s." + S_SOURCE_INDEX);

            sb.append(" from " + TABLE_NAME_SOURCE + " s left join " + TABLE_NAME_COMIC +
                    " c on s." + S_SOURCE_COMICID + "=c." + C_COMIC_ID);
            // For ids [3, 7, 9] this produces "where c.comicId in(3,7,9)".
            sb.append(" where c." + C_COMIC_ID + " in(" + inIds + ")");

            String sql = sb.toString();
            Log.v(TAG, "getComicInfo(userId, comicId) sql=" + sql);
            Cursor cursor = null;
            List<Source> list = null;
            comics = new HashMap<Integer, ComicsDetail>();
            try {
                cursor = mDbEntity.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(C_COMIC_ID));
                        ComicsDetail info = null;
                        // Rows for one comic share its id. The first such row creates the
                        // ComicsDetail with a fresh source list, and later rows append to it.
                        // HashMap order is not tied to the order of ids.
                        if (!comics.containsKey(id)) {
                            info = new ComicsDetail();
                            info.id = id;

                            info.name = cursor.getString(cursor.getColumnIndex(C_COMIC_NAME));
                            info.rating = cursor.getDouble(cursor.getColumnIndex(C_COMIC_RATING));
                            info.author = cursor.getString(cursor.getColumnIndex(C_COMIC_AUTHOR));
                            info.desc = cursor.getString(cursor.getColumnIndex(C_COMIC_DESC));
                            info.cover = cursor.getString(cursor.getColumnIndex(C_COMIC_COVER));
                            info.origin = cursor.getInt(cursor.getColumnIndex(C_COMIC_ORIGIN));
                            info.isNew = cursor.getInt(cursor.getColumnIndex(C_COMIC_ISNEW)) == 1 ? true : false;
                            list = new ArrayList<Source>();
                            info.source = list;
                            comics.put(id, info);
                        } else {
                            info = comics.get(id);
                        }

                        if (info != null) {
                            Source info2 = new Source();
                            info2.comicId = id;
                            info2.comicName = cursor.getString(cursor.getColumnIndex(C_COMIC_NAME));

                            info2.name = cursor.getString(cursor.getColumnIndex(S_SOURCE_NAME));
                            info2.title = cursor.getString(cursor.getColumnIndex(S_SOURCE_TITLE));
                            info2.origin = cursor.getInt(cursor.getColumnIndex(S_SOURCE_ORIGIN));
                            // A bad time value here aborts the whole call through the outer catch,
                            // so the caller gets null rather than a partial map.
                            info2.time = Long.valueOf(cursor.getString(cursor.getColumnIndex(S_SOURCE_TIME)));
                            info2.latest = cursor.getString(cursor.getColumnIndex(S_SOURCE_LATEST));
                            info2.index = cursor.getInt(cursor.getColumnIndex(S_SOURCE_INDEX));
                            info.source.add(info2);
                        }
                    }
                } else {
                    comics = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getComicInfo()");
                comics = null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return comics;
    }

    /**
     * 根据漫画id集合获取漫画列表，顺序与id集合一致
     */
    public List<ComicsDetail> getComicsList(List<Integer> ids) {
        // Unlike the map version, the result follows the order of ids. Ids with no match are
        // skipped and logged, and an id listed twice appears twice as the same object. Returns
        // null for empty input, no matches or any exception.
        List<ComicsDetail> res = null;
        if (ids != null && ids.size() != 0) {
            // Builds the same comma list as getIdString; for example [3, 7, 9] gives 3,7,9.
            StringBuffer _ids = new StringBuffer();
            for (int i = 0; i < ids.size(); i++) {
                if (i != 0) {
                    _ids.append(",");
                }
                _ids.append(ids.get(i));
            }
            StringBuffer sb = new StringBuffer("select");
            sb.append(" c." + C_COMIC_NAME);
            sb.append(",c." + C_COMIC_RATING);
            sb.append(",c." + C_COMIC_ID);
            sb.append(",c." + C_COMIC_AUTHOR);
            sb.append(",c." + C_COMIC_DESC);
            sb.append(",c." + C_COMIC_COVER);
            sb.append(",c." + C_COMIC_ORIGIN);
            sb.append(",c." + C_COMIC_ISNEW);

            sb.append(",s." + S_SOURCE_NAME);
            sb.append(",s." + S_SOURCE_TITLE);
            sb.append(",s." + S_SOURCE_ORIGIN);
            sb.append(",s." + S_SOURCE_TIME);
            sb.append(",s." + S_SOURCE_LATEST);
            sb.append(",s." + S_SOURCE_INDEX);

            sb.append(" from " + TABLE_NAME_SOURCE + " s left join " + TABLE_NAME_COMIC +
                    " c on s." + S_SOURCE_COMICID + "=c." + C_COMIC_ID);
            sb.append(" where c." + C_COMIC_ID + " in (" + _ids.toString() + ")");

            String sql = sb.toString();
            Log.v(TAG, "getComicInfo(userId, comicId) sql=" + sql);
            Cursor cursor = null;
            List<Source> list = null;
            try {
                // First-seen order is kept here, but the final list is rebuilt by walking ids, so
                // this order is not what the caller receives.
                Map<Integer, ComicsDetail> comics = new LinkedHashMap<Integer, ComicsDetail>();
                cursor = mDbEntity.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(C_COMIC_ID));
                        ComicsDetail info = comics.get(id);
                        if (info == null) {
                            info = new ComicsDetail();
                            info.id = id;

                            info.name = cursor.getString(cursor.getColumnIndex(C_COMIC_NAME));
                            info.rating = cursor.getDouble(cursor.getColumnIndex(C_COMIC_RATING));
                            info.author = cursor.getString(cursor.getColumnIndex(C_COMIC_AUTHOR));
                            info.desc = cursor.getString(cursor.getColumnIndex(C_COMIC_DESC));
                            info.cover = cursor.getString(cursor.getColumnIndex(C_COMIC_COVER));
                            info.origin = cursor.getInt(cursor.getColumnIndex(C_COMIC_ORIGIN));
                            info.isNew = cursor.getInt(cursor.getColumnIndex(C_COMIC_ISNEW)) == 1 ? true : false;
                            list = new ArrayList<Source>();
                            info.source = list;
                            comics.put(id, info);
                        }

                        Source info2 = new Source();
                        info2.comicId = id;
                        info2.comicName = cursor.getString(cursor.getColumnIndex(C_COMIC_NAME));

                        info2.name = cursor.getString(cursor.getColumnIndex(S_SOURCE_NAME));
                        info2.title = cursor.getString(cursor.getColumnIndex(S_SOURCE_TITLE));
                        info2.origin = cursor.getInt(cursor.getColumnIndex(S_SOURCE_ORIGIN));

                        // Unlike the other readers, a bad time only leaves this source's time at
                        // its default, and the row is still kept.
                        try {
                            info2.time = Long.valueOf(cursor.getString(cursor.getColumnIndex(S_SOURCE_TIME)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "getComicsList()");
                        }

                        info2.latest = cursor.getString(cursor.getColumnIndex(S_SOURCE_LATEST));
                        info2.index = cursor.getInt(cursor.getColumnIndex(S_SOURCE_INDEX));
                        info.source.add(info2);
                    }

                    // res stays null when nothing matched, and it is reset to null when none of
                    // the requested ids were found.
                    if (comics.size() > 0) {
                        res = new ArrayList<ComicsDetail>();
                        for (Integer keyId : ids) {
                            ComicsDetail comic = comics.get(keyId);
                            if (comic != null) {
                                res.add(comic);
                            } else {
                                Log.v(TAG, "getComicsList(ids) 没查到漫画信息 id="
                                        + keyId);
                            }
                        }

                        if (res.size() <= 0) {
                            res = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getComicInfo()");
                res = null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return res;
    }

    @Override
    public void createDao(SQLiteDatabase db) {
        Log.v(TAG, "createDao");
        List<DataColumn> columns = new ArrayList<DataColumn>();
        // Only the comicId column is given the extra true argument among all the columns declared
        // here.
        columns.add(new DataColumn(C_COMIC_ID, DataType.INTEGER, 0, false, true));
        columns.add(new DataColumn(C_COMIC_NAME, DataType.TEXT, null, false));
        columns.add(new DataColumn(C_COMIC_RATING, DataType.REAL, 0, false));
        columns.add(new DataColumn(C_COMIC_AUTHOR, DataType.TEXT, null, true));
        columns.add(new DataColumn(C_COMIC_DESC, DataType.TEXT, null, true));
        columns.add(new DataColumn(C_COMIC_COVER, DataType.TEXT, null, true));
        columns.add(new DataColumn(C_COMIC_ORIGIN, DataType.INTEGER, 0, true));
        columns.add(new DataColumn(C_COMIC_ISNEW, DataType.INTEGER, 0, true));

        DbTableUtils.createTable(db, TABLE_NAME_COMIC, columns);

        columns = new ArrayList<DataColumn>();
        columns.add(new DataColumn(S_SOURCE_NAME, DataType.TEXT, null, false));
        columns.add(new DataColumn(S_SOURCE_TITLE, DataType.TEXT, null, true));
        columns.add(new DataColumn(S_SOURCE_ORIGIN, DataType.INTEGER, 0, true));
        // Declared as TEXT, which matches the String.valueOf write in refreshSource and the
        // Long.valueOf parse in the readers.
        columns.add(new DataColumn(S_SOURCE_TIME, DataType.TEXT, null, false));
        columns.add(new DataColumn(S_SOURCE_LATEST, DataType.TEXT, null, true));
        columns.add(new DataColumn(S_SOURCE_INDEX, DataType.INTEGER, 0, true));
        columns.add(new DataColumn(S_SOURCE_COMICID, DataType.INTEGER, 0, false));

        DbTableUtils.createTable(db, TABLE_NAME_SOURCE, columns);
    }

    @Override
    public void upgradeDao(SQLiteDatabase db, int oldversion, int newVersion) {
        try {
            // Any version change drops both tables and rebuilds them empty, so every stored comic
            // and source is lost; oldversion and newVersion are not consulted. Failures are only
            // printed.
            DbTableUtils.dropTable(db, TABLE_NAME_COMIC);
            DbTableUtils.dropTable(db, TABLE_NAME_SOURCE);
            this.createDao(db);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to Object.clone and keeps protected access.
        return super.clone();
    }

}
