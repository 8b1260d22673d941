/*
 * Stores comic chapters and their picture URLs in two SQLite tables, chapter_info and
 * picture_list, whose rows are matched on the comicId, sourceName and chapterIndex triple.
 * saveOrUpdateChapter checks whether a chapter row exists, then inserts or updates it and replaces
 * that chapter's picture rows by deleting and re-inserting them. The read methods join the two
 * tables and fold the flat rows, one per picture, back into Chapter objects, or into Source
 * objects grouped by source name through PictureBean and changeToSource. Only the Context
 * constructor sets the database helper, so the query and write methods need an instance built that
 * way.
 */
package com.obnevel.comics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.db.BasicSQLiteHelper;
import com.obnevel.comics.base.utils.db.DataColumn;
import com.obnevel.comics.base.utils.db.DataColumn.DataType;
import com.obnevel.comics.base.utils.db.DbTableUtils;
import com.obnevel.comics.base.utils.db.IDatabaseDao;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.LoadedPicUrl;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.bean.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 漫画章节与漫画图片相关的存储操作类
 */
public class ChapterDao implements IDatabaseDao {

    public static final String TAG = "ChapterDao";

    /**
     * Chapter rows are looked up by the comicId, sourceName and chapterIndex columns together, one
     * row per chapter when written through saveOrUpdateChapter.
     */
    public static final String TABLE_NAME_CHAPTER = "chapter_info";

    public static final String C_COMIC_ID = "comicId";
    public static final String C_SOURCE_NAME = "sourceName";
    public static final String C_CHAPTER_NAME = "chapterName";
    public static final String C_CHAPTER_INDEX = "chapterIndex";
    public static final String C_CHAPTER_TIME = "chapterTime";
    public static final String C_CHAPTER_URL = "chapterUrl";

    /**
     * Holds one row per picture URL, carrying the same three key columns as its chapter row so the
     * two tables can be joined.
     */
    public static final String TABLE_NAME_PICTURE = "picture_list";

    /**
     * These key column names are the same strings as the matching C_ constants, so the SQL below
     * can use C_ and P_ names interchangeably, as the join conditions and getLoaderPictures do.
     */
    public static final String P_COMIC_ID = "comicId";
    public static final String P_SOURCE_NAME = "sourceName";
    public static final String P_CHAPTER_INDEX = "chapterIndex";
    public static final String P_PICTURE_URL = "pictureUrl";

    /**
     * Shared helper taken from MainComicsSQLiteHelper.getInstance; it stays null when the
     * no-argument constructor is used.
     */
    private BasicSQLiteHelper mDbEntity;

    public ChapterDao() {
    }

    public ChapterDao(Context context) {

        // Passes the application context, so the helper keeps no reference to a shorter-lived
        // context such as an activity.
        mDbEntity = MainComicsSQLiteHelper.getInstance(context
                .getApplicationContext());
    }

    /**
     * 将字符串转义为带引号的 SQL 字符串字面量
     */
    private static String escape(String value) {
        // String.valueOf turns null into the text null, so a null name is matched as that literal
        // instead of throwing; sqlEscapeString adds the outer single quotes and doubles inner
        // ones, so O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 数据库查询出来的结果转成 列表类型 Source
     *
     * @param list
     * @return
     */
    private List<Source> changeToSource(List<PictureBean> list) {
        // Returns null for null or empty input; otherwise builds one Source per distinct
        // sourceName in first-seen order, each holding one Chapter per distinct chapterIndex, each
        // holding one PictureInfo per row.
        List<Source> arr = null;
        if (null != list && list.size() > 0) {
            arr = new ArrayList<Source>();
            for (PictureBean beanInfo : list) {
                Source source = null;
                // A source is added only when no match exists, so at most one entry matches here;
                // for example rows (A,1,p1), (A,1,p2), (B,3,p3) yield source A with chapter 1
                // holding two pictures, and source B with chapter 3 holding one.
                for (int i = 0; i < arr.size(); i++) {
                    source = TextUtils.equals(arr.get(i).name, beanInfo.sourceName) ? arr.get(i) : source;
                }
                if (null == source) {
                    source = new Source();
                    source.chapters = new ArrayList<Chapter>();
                    source.name = beanInfo.sourceName;
                    arr.add(source);
                }
                Chapter chapter = null;
                // Chapters are matched by index alone, so name, time and url come from the first
                // row seen for that index.
                for (int i = 0; i < source.chapters.size(); i++) {
                    chapter = source.chapters.get(i).index == beanInfo.chapterIndex ? source.chapters
                            .get(i) : chapter;
                }
                if (null == chapter) {
                    chapter = new Chapter();
                    chapter.index = beanInfo.chapterIndex;
                    chapter.name = beanInfo.chapterName;
                    try {
                        // chapterTime is read as text; a null or non-numeric value throws here and
                        // is ignored, leaving time unset.
                        chapter.time = Long.valueOf(beanInfo.chapterTime);
                    } catch (Exception e) {
                    }
                    chapter.url = beanInfo.chapterUrl;
                    chapter.pictures = new ArrayList<PictureInfo>();
                    source.chapters.add(chapter);
                }
                PictureInfo pic = new PictureInfo();
                // Under the left join a chapter with no picture rows arrives as one row with a
                // null pictureUrl, so it still gets one PictureInfo whose picture is null.
                pic.picture = beanInfo.pictureUrl;
                chapter.pictures.add(pic);
            }
            // Empties the caller's bean list once the grouped result is built.
            list.clear();
        }
        return arr;
    }

    /**
     * Removes every picture row of one chapter; only sourceName needs escaping because the other
     * two values are ints.
     */
    private void deletePictures(int comicId, String sourceName, int index) {
        String where = P_COMIC_ID + "=" + comicId + " and " + P_SOURCE_NAME + "="
                + escape(sourceName) + " and " + P_CHAPTER_INDEX + "=" + index;
        mDbEntity.delete(TABLE_NAME_PICTURE, where, null);
    }

    /**
     * 保存章节数据
     *
     * @param comicId
     * @param sourceName
     * @param chapter
     */
    private void saveChapter(int comicId, String sourceName, Chapter chapter) {
        ContentValues values = new ContentValues();
        values.put(C_COMIC_ID, comicId);
        values.put(C_SOURCE_NAME, sourceName);
        values.put(C_CHAPTER_NAME, chapter.name);
        values.put(C_CHAPTER_INDEX, chapter.index);
        values.put(C_CHAPTER_URL, chapter.url);
        values.put(C_CHAPTER_TIME, chapter.time);
        // Stays -1 when the chapter has no pictures, because then no insert is made and the
        // picture steps below are skipped.
        long row = -1;
        if (chapter.pictures != null && chapter.pictures.size() > 0) {
            row = mDbEntity.insert(TABLE_NAME_CHAPTER, null, values);
        } else {
            Log.e(TAG, "保存章节的时候  图片列表为空  章节未保存");
        }
        if (row > -1) {
            // Clears any picture rows already stored under this key before inserting, so saving
            // again does not duplicate them.
            deletePictures(comicId, sourceName, chapter.index);
            savePictures(comicId, sourceName, chapter.index, chapter.pictures);
        }
    }

    /**
     * 保存图片列表数据
     *
     * @param comicId
     * @param sourceName
     * @param chapterIndex
     * @param list
     */
    private void savePictures(int comicId, String sourceName, int chapterIndex,
                              List<PictureInfo> list) {
        // Writes nothing when sourceName is empty or the list is null or empty; otherwise one
        // insert per picture in list order.
        if (!TextUtils.isEmpty(sourceName) && null != list && list.size() != 0) {
            for (PictureInfo pic : list) {
                ContentValues values = new ContentValues();
                values.put(P_COMIC_ID, comicId);
                values.put(P_SOURCE_NAME, sourceName);
                values.put(P_CHAPTER_INDEX, chapterIndex);
                values.put(P_PICTURE_URL, pic.picture);
                mDbEntity.insert(TABLE_NAME_PICTURE, null, values);
            }
        }
    }

    /**
     * 更新章节数据
     *
     * @param comicId
     * @param sourceName
     * @param chapter
     */
    private void updateChapter(int comicId, String sourceName, Chapter chapter) {
        long row = -1;

        ContentValues values = new ContentValues();
        values.put(C_COMIC_ID, comicId);
        values.put(C_SOURCE_NAME, sourceName);
        values.put(C_CHAPTER_NAME, chapter.name);
        values.put(C_CHAPTER_INDEX, chapter.index);
        values.put(C_CHAPTER_URL, chapter.url);
        values.put(C_CHAPTER_TIME, chapter.time);
        if (chapter.pictures != null && chapter.pictures.size() > 0) {
            // Targets the same key columns that existsChapter checks, so the row it found is the
            // one updated.
            String where = C_COMIC_ID + "=" + comicId + " and " + C_SOURCE_NAME + "="
                    + escape(sourceName) + " and " + C_CHAPTER_INDEX + "=" + chapter.index;
            row = mDbEntity.update(TABLE_NAME_CHAPTER, values, where, null);
        } else {
            Log.e(TAG, "更新章节的时候  图片列表为空  章节未保存");
        }
        // Any result that is not below zero, including zero matched rows, goes on to replace the
        // pictures.
        if (row > -1) {
            deletePictures(comicId, sourceName, chapter.index);
            savePictures(comicId, sourceName, chapter.index, chapter.pictures);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void createDao(SQLiteDatabase db) {
        Log.v(TAG, "createDao");
        // Both tables get the same three key columns, so the joins in the read methods can match
        // them column for column.
        ArrayList<DataColumn> columns = new ArrayList<DataColumn>();

        columns.add(new DataColumn(C_COMIC_ID, DataType.INTEGER, 0, false));
        columns.add(new DataColumn(C_SOURCE_NAME, DataType.TEXT, null, false));
        columns.add(new DataColumn(C_CHAPTER_NAME, DataType.TEXT, null, false));
        columns.add(new DataColumn(C_CHAPTER_INDEX, DataType.INTEGER, 0, false));
        columns.add(new DataColumn(C_CHAPTER_TIME, DataType.TEXT, null, true));
        columns.add(new DataColumn(C_CHAPTER_URL, DataType.TEXT, null, true));
        DbTableUtils.createTable(db, TABLE_NAME_CHAPTER, columns);

        columns = new ArrayList<DataColumn>();
        // The picture table's key columns are declared with C_ names, which are the same strings
        // as the P_ constants used elsewhere.
        columns.add(new DataColumn(C_COMIC_ID, DataType.INTEGER, 0, false));
        columns.add(new DataColumn(C_SOURCE_NAME, DataType.TEXT, null, false));
        columns.add(new DataColumn(C_CHAPTER_INDEX, DataType.INTEGER, 0, false));
        columns.add(new DataColumn(P_PICTURE_URL, DataType.TEXT, null, false));
        DbTableUtils.createTable(db, TABLE_NAME_PICTURE, columns);
    }

    /**
     * 删除章节
     *
     * @param comicId
     * @param sourceName
     */
    public void deleteChapterList(int comicId, String sourceName) {
        // Removes pictures and then chapter rows for every chapter of one source of one comic;
        // other sources of the same comic are kept.
        String where = P_COMIC_ID + "=" + comicId + " and " + P_SOURCE_NAME + "="
                + escape(sourceName);
        mDbEntity.delete(TABLE_NAME_PICTURE, where, null);
        where = C_COMIC_ID + "=" + comicId + " and " + C_SOURCE_NAME + "="
                + escape(sourceName);
        mDbEntity.delete(TABLE_NAME_CHAPTER, where, null);
    }

    /**
     * 根据comicId查询章节是否存在
     *
     * @param comicId
     * @param sourceName
     * @param chapterIndex
     * @return
     */
    public boolean existsChapter(int comicId, String sourceName, int chapterIndex) {
        // Returns true when at least one chapter row matches; any exception is logged and reported
        // as false, so saveOrUpdateChapter then takes the insert path.
        Cursor cursor = null;
        try {
            cursor = mDbEntity.query(TABLE_NAME_CHAPTER, null, C_COMIC_ID + "="
                            + comicId + " and " + C_SOURCE_NAME + "=" + escape(sourceName) + " and "
                            + C_CHAPTER_INDEX + "=" + chapterIndex, null, null, null, null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "existsChapter() errormsg=" + ex.getMessage());
            return false;
        } finally {
            // Runs on every path, including the early returns above, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询章节
     *
     * @param comicId
     * @param sourceName
     * @param chapterIndex
     * @return
     */
    public Chapter getChapter(int comicId, String sourceName, int chapterIndex) {
        Cursor cursor = null;
        try {
            // Starts from the picture table and left joins chapters, but filters on chapter
            // columns, so only pictures with a matching chapter row come back and a chapter with
            // no pictures gives null.
            cursor = mDbEntity
                    .query(TABLE_NAME_PICTURE
                                    + " p left join chapter_info c on c."
                                    + C_COMIC_ID + "=p." + P_COMIC_ID + " and c."
                                    + C_SOURCE_NAME + "=p." + P_SOURCE_NAME + " and c."
                                    + C_CHAPTER_INDEX + "=p." + C_CHAPTER_INDEX, null,
                            "c." + C_COMIC_ID + "=" + comicId + " and c."
                                    + C_SOURCE_NAME + "=" + escape(sourceName) + " and c."
                                    + C_CHAPTER_INDEX + "=" + chapterIndex, null,
                            null, null, null, null);
            Chapter chapter = null;
            while (cursor != null && cursor.moveToNext()) {
                // The first row fills the chapter's fields once; every row, including the first,
                // then adds one picture in cursor order.
                if (null == chapter) {
                    chapter = new Chapter();
                    // The index comes from the argument, which equals the filtered column value.
                    chapter.index = chapterIndex;
                    chapter.name = cursor.getString(cursor
                            .getColumnIndex(C_CHAPTER_NAME));
                    try {
                        chapter.time = Long.valueOf(cursor.getString(cursor
                                .getColumnIndex(C_CHAPTER_TIME)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chapter.url = cursor.getString(cursor
                            .getColumnIndex(C_CHAPTER_URL));
                    chapter.pictures = new ArrayList<PictureInfo>();
                }
                PictureInfo pic = new PictureInfo();
                pic.picture = cursor.getString(cursor
                        .getColumnIndex((P_PICTURE_URL)));
                chapter.pictures.add(pic);
            }
            return chapter;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "existsComic()");
            // Any failure while querying or reading yields null, the same result as a missing
            // chapter.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据comicId查询章节数据
     *
     * @param comicId
     * @param sourceName
     * @return
     */
    public List<Chapter> getChapterList(int comicId, String sourceName) {
        List<Chapter> list = null;
        Cursor cursor = null;
        try {
            // Left joins from the chapter table, so a chapter with no pictures still appears, with
            // one picture entry whose URL is null.
            cursor = mDbEntity.query(TABLE_NAME_CHAPTER + " c left join "
                            + TABLE_NAME_PICTURE + " p on c." + C_COMIC_ID + "=p."
                            + P_COMIC_ID + " and c." + C_SOURCE_NAME + "=p."
                            + P_SOURCE_NAME + " and c." + C_CHAPTER_INDEX + "=p."
                            + C_CHAPTER_INDEX, new String[] { "c.*", "p." + P_PICTURE_URL },
                    "c." + C_COMIC_ID + "=" + comicId + " and c."
                            + C_SOURCE_NAME + "=" + escape(sourceName), null, null,
                    null, null, null);
            if (cursor != null) {
                list = new ArrayList<Chapter>();
                while (cursor.moveToNext()) {
                    String chapterName = cursor.getString(cursor
                            .getColumnIndex(C_CHAPTER_NAME));
                    int chapterIndex = cursor.getInt(cursor
                            .getColumnIndex(C_CHAPTER_INDEX));
                    long chapterTime = 0;
                    try {
                        chapterTime = Long.valueOf(cursor.getString(cursor
                                .getColumnIndex(C_CHAPTER_TIME)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Chapter chapterItem = null;
                    for (Chapter item : list) {
                        // Rows are grouped into chapters that share both name and index; the
                        // linear search over the list makes this quadratic in the number of rows.
                        if (item.name.equals(chapterName)
                                && item.index == chapterIndex) {
                            chapterItem = item;
                            break;
                        }
                    }
                    if (null == chapterItem) {
                        chapterItem = new Chapter();
                        chapterItem.name = chapterName;
                        chapterItem.index = chapterIndex;
                        chapterItem.time = chapterTime;
                        chapterItem.url = cursor.getString(cursor
                                .getColumnIndex(C_CHAPTER_URL));
                        chapterItem.pictures = new ArrayList<PictureInfo>();
                        list.add(chapterItem);
                    }
                    PictureInfo pic = new PictureInfo();
                    pic.picture = cursor.getString(cursor
                            .getColumnIndex(P_PICTURE_URL));
                    chapterItem.pictures.add(pic);
                }
            }
            // Orders chapters by ascending index, so indexes 5, 2, 9 come out as 2, 5, 9.
            Collections.sort(list, new Comparator<Chapter>() {

                @Override
                public int compare(Chapter lhs, Chapter rhs) {
                    return lhs.index - rhs.index;
                }
            });
            // An empty result is returned as null, not as an empty list.
            if (null != list && list.size() > 0) {
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "existsComic()");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached after any exception, which is logged and turned into null.
        return null;
    }

    /**
     * Returns every stored picture, across all sources and chapters, for the given comic ids; a
     * null or empty id list returns null without querying.
     */
    public List<LoadedPicUrl> getLoaderPictures(List<Integer> comicId) {
        if (null != comicId && comicId.size() > 0) {
            StringBuffer buff = new StringBuffer();
            // Joins the ids with commas, so [3, 7, 12] becomes the selector comicId in (3,7,12);
            // the ids are numbers and go into the SQL unquoted.
            for (int i = 0; i < comicId.size(); i++) {
                if (i != 0) {
                    buff.append(",");
                }
                buff.append(comicId.get(i));
            }
            String selector = String.format(C_COMIC_ID + " in (%s)",
                    buff.toString());
            Cursor cursor = null;
            try {
                cursor = mDbEntity.query(TABLE_NAME_PICTURE, null, selector,
                        null, null, null, null, null);
                List<LoadedPicUrl> list = null;
                if (cursor != null) {
                    list = new ArrayList<LoadedPicUrl>();
                    while (cursor.moveToNext()) {
                        LoadedPicUrl item = new LoadedPicUrl();
                        // Reading picture rows through C_ names works because they equal the P_
                        // column names.
                        item.comicId = cursor.getInt(cursor
                                .getColumnIndex(C_COMIC_ID));
                        item.sourceName = cursor.getString(cursor
                                .getColumnIndex(P_SOURCE_NAME));
                        item.chapterIndex = cursor.getInt(cursor
                                .getColumnIndex(C_CHAPTER_INDEX));
                        item.pictureUrl = cursor.getString(cursor
                                .getColumnIndex(P_PICTURE_URL));
                        list.add(item);
                    }
                }
                if (null != list && list.size() > 0) {
                    return list;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 图片查看用的图片列表
     *
     * @param comicId
     * @param sourceName
     * @param chapterIndex
     * @return
     */
    public List<PictureInfo> getPictureList(int comicId, String sourceName,
                                            int chapterIndex) {
        Cursor cursor = null;
        try {
            // Selects only the URL column for one chapter; rows come back in whatever order the
            // database returns, since no ordering is given.
            cursor = mDbEntity.query(TABLE_NAME_PICTURE, new String[]{
                            P_PICTURE_URL}, P_COMIC_ID + "=" + comicId + " and "
                            + P_SOURCE_NAME + "=" + escape(sourceName) + " and "
                            + P_CHAPTER_INDEX + "=" + chapterIndex, null, null, null,
                    null, null);
            List<PictureInfo> list = null;
            if (cursor != null) {
                list = new ArrayList<PictureInfo>();
                while (cursor.moveToNext()) {
                    PictureInfo item = new PictureInfo();
                    item.picture = cursor.getString(cursor
                            .getColumnIndex(P_PICTURE_URL));
                    list.add(item);
                }
            }
            // No matching pictures, like an error, yields null rather than an empty list.
            if (null != list && list.size() > 0) {
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "existsComic()");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Collects every chapter and picture of a comic across all sources as one bean per joined row,
     * then hands the beans to changeToSource for grouping.
     */
    public List<Source> getSourceList(int comicId) {
        List<PictureBean> sourceList = null;
        Cursor cursor = null;
        try {
            cursor = mDbEntity.query(TABLE_NAME_CHAPTER + " c left join "
                            + TABLE_NAME_PICTURE + " p on c." + C_COMIC_ID + "=p."
                            + P_COMIC_ID + " and c." + C_SOURCE_NAME + "=p."
                            + P_SOURCE_NAME + " and c." + C_CHAPTER_INDEX + "=p."
                            + C_CHAPTER_INDEX, new String[] { "c.*", "p." + P_PICTURE_URL }, "c." + C_COMIC_ID + "="
                            + comicId, null, null, null, null, null);
            if (cursor != null) {
                sourceList = new ArrayList<PictureBean>();
                while (cursor.moveToNext()) {
                    // Each bean keeps a reference to this dao.
                    PictureBean bean = new PictureBean(this);
                    bean.sourceName = cursor.getString(cursor
                            .getColumnIndex(C_SOURCE_NAME));
                    bean.chapterName = cursor.getString(cursor
                            .getColumnIndex(C_CHAPTER_NAME));
                    bean.chapterIndex = cursor.getInt(cursor
                            .getColumnIndex(C_CHAPTER_INDEX));
                    bean.chapterTime = cursor.getString(cursor
                            .getColumnIndex(C_CHAPTER_TIME));
                    bean.chapterUrl = cursor.getString(cursor
                            .getColumnIndex(C_CHAPTER_URL));
                    bean.pictureUrl = cursor.getString(cursor
                            .getColumnIndex(P_PICTURE_URL));
                    sourceList.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "existsComic()");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached after success or failure; a null bean list makes changeToSource return null.
        return changeToSource(sourceList);
    }

    /**
     * 保存或更新章节数据
     *
     * @param comicId
     * @param sourceName
     * @param chapter
     * @param updateIfExists 已存在时是否更新
     */
    public void saveOrUpdateChapter(int comicId, String sourceName,
                                    Chapter chapter, boolean updateIfExists) {
        // Does nothing for an empty sourceName or a null chapter; an existing chapter is left
        // untouched unless updateIfExists is true, and neither path writes anything when the
        // chapter has no pictures.
        if (!TextUtils.isEmpty(sourceName) && null != chapter) {
            if (existsChapter(comicId, sourceName, chapter.index)) {
                if (updateIfExists) {
                    updateChapter(comicId, sourceName, chapter);
                }
            } else {
                saveChapter(comicId, sourceName, chapter);
            }
        }
    }

    @Override
    public void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only reruns table creation, and any exception from it is printed and
        // swallowed so the upgrade continues.
        try {
            createDao(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
