/*
 * Stores and reads per-chapter download progress for comics in one SQLite table, where a row is
 * identified by comic id, source name and chapter index, and most queries and all writes use user
 * id 0. Reads turn rows into LoaderModel objects and fill in chapter data from ChapterDao or comic
 * details from ComicInfoDao. Writes go through saveOrUpdateLoadeInfo, which checks whether a row
 * exists and then inserts or updates it. Deletes remove rows by chapter or by comic. createDao
 * defines the schema, and upgradeDao rebuilds the table from scratch. Most read failures are
 * caught and logged, and the method then returns null.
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
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoadedPicUrl;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gets its database handle and its two helper DAOs only from the Context constructor. Every query
 * method depends on those three fields.
 */
public class UserDownLoadDao implements IDatabaseDao
{
  public static final String TAG = "UserDownLoadDao";
  /**
   * The application-wide helper from MainComicsSQLiteHelper. All queries, inserts, updates and
   * deletes in this class go through it.
   */
  private BasicSQLiteHelper mDbEntity;
  private ComicInfoDao mComicInfoDao;
  private ChapterDao mChapterDao;
  /**
   * Several selections also spell out "sourceName", "chapterIndex" and "userId" as literal text
   * instead of using these constants. Renaming a column means changing those literals as well.
   */
  public final String TABLE_NAME_LOADER     = "chapter_download";
  public final String CD_USER_ID            = "userId";
  public final String CD_COMIC_ID           = "comicId";
  public final String CD_ORIGIN             = "origin";
  public final String CD_SOURCE_NAME        = "sourceName";
  public final String CD_CHAPTER_INDEX      = "chapterIndex";
  public final String CD_DOWNLOAD_STATE     = "downloadState";
  public final String CD_LOAD_PICTURE_INDEX = "pictureIndex";
  public final String CD_LOAD_START_SIZE    = "startSize";
  public final String CD_LOAD_END_SIZE      = "endSize";
  public final String CD_LOAD_COMPELETE_SIZE= "compeleteSize";

  /**
   * Leaves mDbEntity, mChapterDao and mComicInfoDao null. Such an instance can run createDao and
   * upgradeDao, which use the database they are given, but none of the query or write methods.
   */
  public UserDownLoadDao()
  {
    super();
  }

  public UserDownLoadDao(Context context)
  {
    super();
    // Uses the application context so the shared helper does not hold a reference to a
    // shorter-lived context.
    mDbEntity = MainComicsSQLiteHelper.getInstance(context.getApplicationContext());
    mChapterDao = new ChapterDao(context);
    mComicInfoDao = new ComicInfoDao(context);
  }

  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  @Override
  public void createDao(SQLiteDatabase db)
  {
    Log.v(TAG, "createDao");
    // The download state column defaults to LoaderModel.STATE_LOADER_NONE. The list queries treat
    // that value as "no download record".
    ArrayList<DataColumn> columns = new ArrayList<DataColumn>();
    columns.add(new DataColumn(CD_USER_ID, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_COMIC_ID, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_ORIGIN, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_SOURCE_NAME, DataType.TEXT, null, false));
    columns.add(new DataColumn(CD_CHAPTER_INDEX, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_DOWNLOAD_STATE, DataType.INTEGER, LoaderModel.STATE_LOADER_NONE, false));
    columns.add(new DataColumn(CD_LOAD_PICTURE_INDEX, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_LOAD_START_SIZE, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_LOAD_END_SIZE, DataType.INTEGER, 0, false));
    columns.add(new DataColumn(CD_LOAD_COMPELETE_SIZE, DataType.INTEGER, 0, false));
    DbTableUtils.createTable(db, TABLE_NAME_LOADER, columns);
  }

  @Override
  public void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion)
  {

    try
    {
      // Drops the table whatever oldVersion and newVersion are, so every saved download progress
      // row is lost on any schema version change. Failures are only printed.
      DbTableUtils.dropTable(db, TABLE_NAME_LOADER);
      createDao(db);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 得到一部漫画某来源某章节的下载记录
   */
  public LoaderModel getLoaderModel(int comicId, String sourceName, int chapterIndex)
  {
    Cursor cursor = null;
    try
    {
      // comicId and chapterIndex are integers concatenated into the SQL, while sourceName is bound
      // as an argument. String.valueOf turns a null sourceName into the text "null", which is then
      // matched literally.
      cursor = mDbEntity.query(TABLE_NAME_LOADER, null, CD_COMIC_ID + "=" + comicId + " and sourceName=? and chapterIndex="
          + chapterIndex + " and userId=0", new String[] { String.valueOf(sourceName) }, null, null, null, null);
      LoaderModel model = null;
      if (cursor != null)
      {
        // Reads the whole cursor, but the null check below means only the first matching row fills
        // the model.
        while (cursor.moveToNext())
        {
          // only the first matching row is used
          if (model == null)
          {
            model = new LoaderModel();
            model.chapter = new Chapter();
            model.comicId = comicId;
            model.sourceName = sourceName;
            model.loadePicIndex = cursor.getInt(cursor.getColumnIndex(CD_LOAD_PICTURE_INDEX));
            model.loadStartSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_START_SIZE));
            model.loadEndSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_END_SIZE));
            model.loadCompeleteSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_COMPELETE_SIZE));
            model.loadeState = cursor.getInt(cursor.getColumnIndex(CD_DOWNLOAD_STATE));
          }
        }
      }
      if (model != null)
      {
        // Replaces the placeholder Chapter created above with whatever ChapterDao returns for the
        // same comic, source and index. The stored progress fields stay on the model.
        model.chapter = mChapterDao.getChapter(comicId, sourceName, chapterIndex);
      }
      return model;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    // Reached when the query throws. A query with no matching row returns null from the try block
    // instead.
    return null;
  }

  /**
   * 得到一部漫画有下载记录的章节列表
   */
  @Deprecated
  public List<LoaderModel> getLoaderModelList(int comicId)
  {
    Cursor cursor = null;
    try
    {
      // Selects this comic's rows with any state other than STATE_LOADER_NONE, across every
      // source. The rows are ordered by chapter index, highest first.
      String selection = CD_COMIC_ID + "=" + comicId + " and " + CD_USER_ID + "=0" + " and " + CD_DOWNLOAD_STATE + " <> " + LoaderModel.STATE_LOADER_NONE;
      cursor = mDbEntity.query(TABLE_NAME_LOADER, null, selection, null, null, null, CD_CHAPTER_INDEX + " desc", null);
      if (cursor != null)
      {
        List<LoaderModel> list = new ArrayList<LoaderModel>();
        while (cursor.moveToNext())
        {
          LoaderModel chepter = new LoaderModel();
          chepter.comicId = comicId;
          chepter.chapter = new Chapter();
          
          chepter.origin = cursor.getInt(cursor.getColumnIndex(CD_ORIGIN));
          chepter.sourceName = cursor.getString(cursor.getColumnIndex(CD_SOURCE_NAME));
          chepter.loadePicIndex = cursor.getInt(cursor.getColumnIndex(CD_LOAD_PICTURE_INDEX));
          chepter.loadStartSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_START_SIZE));
          chepter.loadEndSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_END_SIZE));
          chepter.loadCompeleteSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_COMPELETE_SIZE));
          chepter.loadeState = cursor.getInt(cursor.getColumnIndex(CD_DOWNLOAD_STATE));
          // At this point the chapter holds only its index. The real chapter object is attached by
          // the matching loop below.
          chepter.chapter.index = cursor.getInt(cursor.getColumnIndex(CD_CHAPTER_INDEX));
          list.add(chepter);
          
        }

        // If ChapterDao has no sources for the comic, the method returns null even when download
        // rows exist.
        List<Source> sortList = mChapterDao.getSourceList(comicId);
        if (sortList == null || sortList.size() == 0)
        {
          return null;
        }

        // For each record, scans every chapter of every source and takes the one with the same
        // source name and index. A record with no match keeps its placeholder chapter, which has
        // only the index set.
        for (LoaderModel model : list)
        {
          for (Source source : sortList)
          {
            for (Chapter cpt : source.chapters)
            {
              if (model.sourceName.equals(source.name) && model.chapter.index == cpt.index)
              {
                model.chapter = cpt;
              }
            }
          }
        }

        // An empty result list is returned as null, the same as a failed query.
        if (list != null && list.size() > 0)
          return list;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  public List<LoaderModel> getLoaderModelList(int comicId, String sourceName)
  {
    Cursor cursor = null;
    try
    {
      // The candidate chapters come from ChapterDao for this source. Each chapter then needs its
      // own query against the download table.
      List<Chapter> chapters = mChapterDao.getChapterList(comicId, sourceName);
      if (chapters == null || chapters.size() == 0)
      {
        return null;
      }

      List<LoaderModel> models = new ArrayList<LoaderModel>();
      for (int i = 0; i < chapters.size(); i++)
      {
        Chapter chapter = chapters.get(i);
        LoaderModel model = new LoaderModel();
        model.chapter = chapter;
        model.comicId = comicId;
        model.sourceName = sourceName;
        model.loadeState = LoaderModel.STATE_LOADER_NONE;
        try
        {
          // Runs one query per chapter. The inner finally closes each cursor before the next
          // iteration, so the outer finally normally finds cursor already null.
          cursor = mDbEntity.query(TABLE_NAME_LOADER, null, CD_COMIC_ID + "=" + comicId + " and sourceName=? and chapterIndex="
              + chapter.index + " and userId=0", new String[] { String.valueOf(sourceName) }, null, null, null, null);
          if (cursor != null && cursor.moveToNext())
          {
            model.loadePicIndex = cursor.getInt(cursor.getColumnIndex(CD_LOAD_PICTURE_INDEX));
            model.loadStartSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_START_SIZE));
            model.loadEndSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_END_SIZE));
            model.loadCompeleteSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_COMPELETE_SIZE));
            model.loadeState = cursor.getInt(cursor.getColumnIndex(CD_DOWNLOAD_STATE));
          }
          // Keeps only chapters whose stored state is STATE_LOADER_COMPLETE. A chapter with no row
          // keeps STATE_LOADER_NONE and is dropped. Example: chapters 0, 1 and 2, with a complete
          // row for 0 and an in-progress row for 2, give a one-element list.
          if (model.loadeState == LoaderModel.STATE_LOADER_COMPLETE)
            models.add(model);
        }
        finally
        {
          if (cursor != null)
          {
            cursor.close();
            cursor = null;
          }
        }
      }
      if (models != null && models.size() > 0)
        return models;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  /**
   * Unlike the overload above, takes the chapter list from the caller and sets origin from the
   * parameter instead of the stored row.
   */
  public List<LoaderModel> getLoaderModelList(int comicId, String sourceName, int origin, List<Chapter> chapters) {
    Cursor cursor = null;
    try {

      // A null source name, null chapter list or empty chapter list returns null before any query
      // runs.
      if(null == sourceName || null == chapters || chapters.size() == 0){
        return null;
      }

      List<LoaderModel> models = new ArrayList<>();
      for (int i = 0; i < chapters.size(); i++) {
        Chapter chapter = chapters.get(i);
        LoaderModel model = new LoaderModel();
        model.chapter = chapter;
        model.comicId = comicId;
        model.sourceName = sourceName;
        model.origin = origin;
        model.loadeState = LoaderModel.STATE_LOADER_NONE;
        try {
          cursor = mDbEntity.query(TABLE_NAME_LOADER, null,
                  CD_COMIC_ID + "=" + comicId + " and sourceName=? and chapterIndex="
                          + chapter.index + " and userId=0", new String[] { sourceName }, null, null, null, null);
          if (cursor != null && cursor.moveToNext()) {
            model.loadePicIndex = cursor.getInt(cursor.getColumnIndex(CD_LOAD_PICTURE_INDEX));
            model.loadStartSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_START_SIZE));
            model.loadEndSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_END_SIZE));
            model.loadCompeleteSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_COMPELETE_SIZE));
            model.loadeState = cursor.getInt(cursor.getColumnIndex(CD_DOWNLOAD_STATE));
          }
          // Adds every chapter, whatever its state. A chapter without a stored row is reported as
          // STATE_LOADER_NONE with zero progress fields, so the result has exactly one model per
          // input chapter.
          models.add(model);
        } finally {
          if (cursor != null) {
            cursor.close();
            cursor = null;
          }
        }
      }
      if (models != null && models.size() > 0)
        return models;
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  /**
   * 获取章节下载状态，配合LISTVIEW UI显示问题
   * @param comicId
   * @param sourceName
   * @param onlyLoaded true 只返回那些下载过的章节及其状态
   *                   false 从未保存过(没有下载过)的章节也包含进返回中，其状态为 LoaderModel.STATE_LOADER_NONE
   */
  public List<LoaderModel> getLoaderModelList(int comicId, String sourceName, boolean onlyLoaded){
    Cursor cursor = null;
    try{
      List<Chapter> chapters = mChapterDao.getChapterList(comicId, sourceName);
      if (chapters == null || chapters.size() == 0)
      {
        return null;
      }

      List<LoaderModel> models = new ArrayList<LoaderModel>();
      for (int i = 0; i < chapters.size(); i++)
      {
        Chapter chapter = chapters.get(i);
        LoaderModel model = new LoaderModel();
        model.chapter = chapter;
        model.comicId = comicId;
        model.sourceName = sourceName;
        model.loadeState = LoaderModel.STATE_LOADER_NONE;
        // This variant closes each cursor inline instead of in an inner finally. If the query
        // throws, the outer finally closes the last one.
        cursor = mDbEntity.query(TABLE_NAME_LOADER, null, CD_COMIC_ID + "=" + comicId + " and sourceName=? and chapterIndex="
            + chapter.index + " and userId=0", new String[] { String.valueOf(sourceName) }, null, null, null, null);
        if (cursor != null && cursor.moveToNext())
        {
          model.loadePicIndex = cursor.getInt(cursor.getColumnIndex(CD_LOAD_PICTURE_INDEX));
          model.loadStartSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_START_SIZE));
          model.loadEndSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_END_SIZE));
          model.loadCompeleteSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_COMPELETE_SIZE));
          model.loadeState = cursor.getInt(cursor.getColumnIndex(CD_DOWNLOAD_STATE));
        }
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
        // With onlyLoaded true, any stored state other than STATE_LOADER_NONE counts as loaded,
        // including unfinished downloads. With false, every chapter from ChapterDao appears.
        if(onlyLoaded){
          if(model.loadeState != LoaderModel.STATE_LOADER_NONE)
          {
            models.add(model);
          }
        }
        else
        {
          models.add(model);
        }
      }
      if (models != null && models.size() > 0)
        return models;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  /**
   * 得到 有下载记录的 所有章节列表
   */
  public List<LoaderModel> getLoaderModels(int comicId)
  {
    Cursor cursor = null;
    try
    {
      // Filters on comic id and state only, not on user id, so rows are returned whatever their
      // user id is.
      String selection = "c." + CD_COMIC_ID + "=" + comicId + " and c." + CD_DOWNLOAD_STATE + " <> " + LoaderModel.STATE_LOADER_NONE;
      // The left join to chapter_info fills in chapter name and URL in the same query. A download
      // row without a matching chapter_info row still appears, with null name and URL.
      cursor = mDbEntity.query(TABLE_NAME_LOADER + " c left join chapter_info p on c." + CD_SOURCE_NAME + "=p.sourceName and c."
          + CD_CHAPTER_INDEX + "=p.chapterIndex and c." + CD_COMIC_ID + "=p.comicId", new String[] { "c.*", "p.chapterName", "p.chapterUrl" }, selection, null, null, null,
          "c." + CD_CHAPTER_INDEX + " desc", null);
      if (cursor != null)
      {
        List<LoaderModel> list = null;
        while (cursor.moveToNext())
        {
          if (list == null)
          {
            list = new ArrayList<LoaderModel>();
          }
          LoaderModel chepter = new LoaderModel();
          chepter.comicId = comicId;
          chepter.chapter = new Chapter();
          chepter.origin = cursor.getInt(cursor.getColumnIndex(CD_ORIGIN));
          chepter.sourceName = cursor.getString(cursor.getColumnIndex(CD_SOURCE_NAME));
          chepter.loadePicIndex = cursor.getInt(cursor.getColumnIndex(CD_LOAD_PICTURE_INDEX));
          chepter.loadStartSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_START_SIZE));
          chepter.loadEndSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_END_SIZE));
          chepter.loadCompeleteSize = cursor.getInt(cursor.getColumnIndex(CD_LOAD_COMPELETE_SIZE));
          chepter.loadeState = cursor.getInt(cursor.getColumnIndex(CD_DOWNLOAD_STATE));
          chepter.chapter.index = cursor.getInt(cursor.getColumnIndex(CD_CHAPTER_INDEX));
          // Looked up by bare column name, because the projection selects p.chapterName and
          // p.chapterUrl without aliases.
          chepter.chapter.name = cursor.getString(cursor.getColumnIndex("chapterName"));
          chepter.chapter.url = cursor.getString(cursor.getColumnIndex("chapterUrl"));
          list.add(chepter);
        }

        if (list != null && list.size() > 0)
          return list;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  public List<LoadedPicUrl> getLoaderPictures(boolean isContainsUnLoad)
  {
    String selection;
    // With isContainsUnLoad true, the selection also requires user id 0. With false, it filters on
    // state only and returns rows for every user id.
    if (isContainsUnLoad)
      selection = CD_USER_ID + "=0 and " + CD_DOWNLOAD_STATE + "<>" + LoaderModel.STATE_LOADER_NONE;
    else
      selection = CD_DOWNLOAD_STATE + "<>" + LoaderModel.STATE_LOADER_NONE;

    List<LoadedPicUrl> list = null;
    Cursor cursor = null;
    try
    {
      // The list of download keys is built first. What the method returns is the filtered picture
      // list from ChapterDao, not this list.
      list = new ArrayList<LoadedPicUrl>();
      cursor = mDbEntity.query(TABLE_NAME_LOADER, null, selection, null, null, null, null, null);
      if (cursor != null)
      {
        List<Integer> comicIds = new ArrayList<Integer>();
        while (cursor.moveToNext())
        {
          LoadedPicUrl item = new LoadedPicUrl();
          item.comicId = cursor.getInt(cursor.getColumnIndex(CD_COMIC_ID));
          item.sourceName = cursor.getString(cursor.getColumnIndex(CD_SOURCE_NAME));
          item.chapterIndex = cursor.getInt(cursor.getColumnIndex(CD_CHAPTER_INDEX));
          // One id is added per row, so a comic with several recorded chapters appears several
          // times in the id list passed to ChapterDao.
          comicIds.add(item.comicId);
          list.add(item);
        }

        if (comicIds != null && comicIds.size() > 0)
        {
          List<LoadedPicUrl> imgs = mChapterDao.getLoaderPictures(comicIds);
          if (imgs != null && imgs.size() > 0)
          {
            // keep only pictures whose chapter has a download record
            Iterator<LoadedPicUrl> it = imgs.iterator();
            while (it.hasNext())
            {
              LoadedPicUrl value = it.next();
              boolean flag = false;
              for (LoadedPicUrl item : list)
              {
                if (item.comicId == value.comicId)
                {
                  if (item.chapterIndex == value.chapterIndex && item.sourceName.equals(value.sourceName))
                  {
                    flag = true;
                    break;
                  }
                }
              }
              if (!flag)
              {
                it.remove();
              }
            }
          }
          // Returns null when nothing survives the filtering, when the query finds no rows, or
          // when the query throws.
          if (imgs != null && imgs.size() > 0)
            return imgs;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  /**
   * 得到所有已下载完成的漫画详情列表
   */
  @Deprecated
  public List<ComicsDetail> getLoadedComicsDetail()
  {
    Cursor cursor = null;
    try
    {
      // Counts only rows with state STATE_LOADER_COMPLETE for user id 0.
      String selection = CD_USER_ID + "=0 and " + CD_DOWNLOAD_STATE + "=" + LoaderModel.STATE_LOADER_COMPLETE;
      cursor = mDbEntity.query(TABLE_NAME_LOADER, null, selection, null, null, null, null, null);
      if (cursor != null)
      {
        List<ComicsDetail> list = null;
        while (cursor.moveToNext())
        {
          if (list == null)
          {
            list = new ArrayList<ComicsDetail>();
          }
          int comicId = cursor.getInt(cursor.getColumnIndex(CD_COMIC_ID));
          String sourceName = cursor.getString(cursor.getColumnIndex(CD_SOURCE_NAME));
          ComicsDetail comicsDetail = null;
          // Reuses a detail already in the result for this comic, so each comic appears once no
          // matter how many complete chapters it has.
          for (ComicsDetail detail : list)
          {
            if (detail.id == comicId)
            {
              comicsDetail = detail;
              break;
            }
          }
          if (comicsDetail == null)
          {
            // Only details that ComicInfoDao actually returns are added. A comic without stored
            // details is not cached, so it is looked up again and logged again for each of its
            // rows.
            comicsDetail = mComicInfoDao.getComicInfo(comicId);
            if (comicsDetail != null)
            {
              list.add(comicsDetail);
            }
          }

          if (comicsDetail != null && comicsDetail.source != null && comicsDetail.source.size() != 0)
          {
            List<Source> sources = comicsDetail.source;
            if (sources != null)
            {
              for (Source ss : sources)
              {
                if (ss.name != null && ss.name.equals(sourceName))
                {
                  // Adds one per complete chapter to the matching source's loadCount, on top of
                  // whatever value getComicInfo already set. Example: two complete rows for comic
                  // 5 in source "A" give one detail whose source "A" count goes up by 2.
                  ss.loadCount++;
                  break;
                }
              }
            }
          }
          else
          {
            Log.e(TAG, "查询到下载的comicId = " + comicId + " 漫画话详情没有保存！  下载的漫画信息一定要保存");
          }
        }

        if (list != null && list.size() > 0)
          return list;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "getLoadedComicsDetail() errormsg=" + e.getMessage());
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  public List<ComicsDetail> getLoadedComicsList()
  {
    // Uses one grouped query for per-comic counts and one batch lookup of details by id, instead
    // of one lookup per row.
    List<DownloadInfo> downloadInfos = getDownloadedList();
    Map<Integer, ComicsDetail> comicsMap = mComicInfoDao.getComicInfo(getComicIds(downloadInfos));

    List<ComicsDetail> result = null;

    // The details lookup runs before this check, with a null id list when there are no downloads.
    if (null == downloadInfos || downloadInfos.size() <= 0 || null == comicsMap) {
      return result;
    }

    result = new ArrayList<>();

    for (int i = 0; i < downloadInfos.size(); i++) {

      DownloadInfo inf = downloadInfos.get(i);
      if(null == inf){
        continue;
      }

      // A comic with no entry in the details map is skipped. The result keeps the order of the
      // grouped query.
      ComicsDetail comicsDetail = comicsMap.get(inf.comicId);
      if(null != comicsDetail) {
        // The value is the number of complete chapters for the comic, as counted by
        // getDownloadedList.
        comicsDetail.totalDownloadCount = inf.chapter_count;
        result.add(comicsDetail);
      }
    }

    return result;
  }

  private List<DownloadInfo> getDownloadedList(){
    Cursor cursor = null;
    List<DownloadInfo> list = null;
    try
    {
      // Groups complete rows by comic id and counts them. The count column has no simple name, so
      // it is read by position below.
      String[] columns = {CD_COMIC_ID, "count(" + CD_COMIC_ID + ")"};
      String selection = CD_USER_ID + "=0 and " + CD_DOWNLOAD_STATE + "=" + LoaderModel.STATE_LOADER_COMPLETE;
      cursor = mDbEntity.query(TABLE_NAME_LOADER, columns, selection, null, CD_COMIC_ID, null, null, null);
      if (cursor != null)
      {
        list = new ArrayList<>();
        DownloadInfo downloadInfo;
        while (cursor.moveToNext())
        {
          downloadInfo = new DownloadInfo();
          // Positions 0 and 1 follow the order of the columns array above.
          downloadInfo.comicId = cursor.getInt(0);
          downloadInfo.chapter_count = cursor.getInt(1);
          list.add(downloadInfo);
        }
        // Returns an empty list, not null, when there are no complete downloads. If an exception
        // happens partway through, the rows read so far are still returned below.
        return list;
      }
    }
    catch (Exception e){
      e.printStackTrace();
      Log.e(TAG, "getLoadedComicsDetail() errormsg=" + e.getMessage());
    }
    finally {
      if(null != cursor){
        cursor.close();
      }
    }
    return list;
  }

  private List<Integer> getComicIds(List<DownloadInfo> downloadInfos){

    List<Integer> result = null;

    // Returns null rather than an empty list for null or empty input. Null entries in the list are
    // skipped.
    if(null == downloadInfos || downloadInfos.size() <= 0){
      return result;
    }

    DownloadInfo downloadInfo;
    result = new ArrayList<>();
    for (int i = 0; i < downloadInfos.size(); i++) {
      downloadInfo = downloadInfos.get(i);
      if(null != downloadInfo) {
        result.add(downloadInfo.comicId);
      }
    }

    return result;
  }

  /**
   * Counts complete chapter rows for user id 0, not distinct comics. Unlike the other readers, it
   * does not catch query exceptions.
   */
  public int getUserDownloadCount()
  {
    String selection = CD_USER_ID + "=? and " + CD_DOWNLOAD_STATE + "=?";
    String[] params = new String[] { "0", String.valueOf(LoaderModel.STATE_LOADER_COMPLETE) };
    Cursor cur = mDbEntity.query(TABLE_NAME_LOADER, null, selection, params, null, null, null, null);
    int count = 0;
    if (cur != null)
    {
      count = cur.getCount();
      cur.close();
    }
    return count;
  }

  public synchronized List<Source> getLoaderSource(int comicId)
  {
    Cursor cursor = null;
    try
    {
      Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();
      // Selects complete rows for this comic and user id 0. These rows are then grouped by source
      // in memory.
      cursor = mDbEntity.query(TABLE_NAME_LOADER, null, CD_USER_ID + "=0 and " + CD_COMIC_ID + "=" + comicId + " and " + CD_DOWNLOAD_STATE + "="
          + LoaderModel.STATE_LOADER_COMPLETE, null, null, null, null, null);
      
      if (cursor != null)
      {
        List<Source> list = new ArrayList<Source>();
        while (cursor.moveToNext())
        {
          String sourceName = cursor.getString(cursor.getColumnIndex(CD_SOURCE_NAME));
          
          Source source = null;
          // Looks for an existing Source by name with a linear scan, so sources appear in the
          // order they first occur. Example: rows A, A, B give A with loadCount 2, then B with
          // loadCount 1.
          for(Source ss : list){
            if(ss.name.equals(sourceName)){
              source = ss;
              break;
            }
          }
          if(source == null){
            source = new Source();
            source.name = sourceName;
            list.add(source);
          }

          if(source != null){
            source.loadCount++;
          }
        }

        if(list != null && list.size() > 0){
          return list;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "getLoadedComicsDetail() errormsg=" + e.getMessage());
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return null;
  }

  /**
   * Issues one delete per model, with no transaction around them. A model with a null chapter is
   * logged and skipped, and the rest are still deleted.
   */
  public void deleteLocalUseModel(List<LoaderModel> list){
    if(null == list || list.size() == 0){
      return;
    }

    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.size(); i++) {
      LoaderModel model = list.get(i);

      if(model.chapter == null){
        Log.e(TAG, "deleteLocalUseModel 删除操作中  chapter为null");
        continue;
      }

      mDbEntity.delete(TABLE_NAME_LOADER, CD_COMIC_ID + "=" + model.comicId + " and sourceName=? and chapterIndex="
              + model.chapter.index + " and userId=0", new String[] { String.valueOf(model.sourceName) });
    }
  }

  /**
   * 删除用户下载的操作记录信息
   */
  public void deleteLocalComicUseIds(List<Integer> ids)
  {
    if (ids == null || ids.size() == 0)
      return;

    // Builds a comma-separated id list. Example: ids 3 and 7 give the clause "comicId in (3,7) and
    // userId=0". Integer values are concatenated directly into the clause.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < ids.size(); i++)
    {
      if(i != 0){
        sb.append(",");
      }
      sb.append(ids.get(i));
    }

    mDbEntity.delete(TABLE_NAME_LOADER, CD_COMIC_ID + " in (" + sb.toString() + ") and userId=0", null);
  }

  public void checkAndDeleteChapter(int id, String sourceName)
  {
    Cursor cursor = null;
    try
    {
      // Checks for any row for this comic and source whose state is not STATE_LOADER_NONE, for any
      // user id.
      cursor = mDbEntity.query(TABLE_NAME_LOADER, new String[] { CD_COMIC_ID }, CD_COMIC_ID + "=" + id + " and " + CD_SOURCE_NAME + "=?"
          + " and " + CD_DOWNLOAD_STATE + "<>" + LoaderModel.STATE_LOADER_NONE, new String[] { String.valueOf(sourceName) }, null, null, null, null);
      // When no such row exists, or the cursor is null, the chapter list cached for that source is
      // deleted through ChapterDao.
      if (cursor == null || cursor.getCount() <= 0)
      {
        Log.e(TAG, "checkAndDeleteChapter() 不存在此来源下载操作  检测并删除  comicId=" + id + "  sourceName" + sourceName);
        mChapterDao.deleteChapterList(id, sourceName);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsComic()");
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
  }

  /**
   * Saves only chapter metadata through ChapterDao. It writes no download rows and ignores each
   * model's progress fields. An empty source name, an empty list or a model with a null chapter
   * writes nothing.
   */
  public void saveLoaderChapters(int id, String sourceName, List<LoaderModel> list, boolean atTheTop)
  {
    if (!TextUtils.isEmpty(sourceName))
    {
      if (list != null && list.size() != 0)
      {
        for (LoaderModel model : list)
        {
          if (model.chapter != null)
          {
            Chapter chapter = model.chapter;
            mChapterDao.saveOrUpdateChapter(id, sourceName, chapter, atTheTop);
          }
        }
      }
    }
  }

  public void saveOrUpdateLoadeInfo(int comicId, int origin, String sourceName, int chapterIndex, int state, int picIndex, int startSize, int endSize,
      int compeleteSize)
  {
    // Checks for an existing row and then writes, as two separate database operations.
    if (existsLoadeInfo(comicId, sourceName, chapterIndex))
    {
      updateLoadeInfo(comicId, origin, sourceName, chapterIndex, state, picIndex, startSize, endSize, compeleteSize);
    }
    else
    {
      // The insert path always stores picture index 0, whatever picIndex the caller passes.
      saveLoadeInfo(comicId, origin, sourceName, chapterIndex, state, 0, startSize, endSize, compeleteSize);
    }
  }

  private void saveLoadeInfo(int comicId, int origin, String sourceName, int chapterIndex, int state, int picIndex, int startSize, int endSize,
      int compeleteSize)
  {
    // An empty or null source name silently skips the insert.
    if (!TextUtils.isEmpty(sourceName))
    {
      ContentValues values = new ContentValues();
      values.put(CD_COMIC_ID, comicId);
      values.put(CD_SOURCE_NAME, sourceName);
      values.put(CD_ORIGIN, origin);
      values.put(CD_CHAPTER_INDEX, chapterIndex);
      values.put(CD_DOWNLOAD_STATE, state);
      values.put(CD_LOAD_PICTURE_INDEX, picIndex);
      values.put(CD_LOAD_START_SIZE, startSize);
      values.put(CD_LOAD_END_SIZE, endSize);
      values.put(CD_LOAD_COMPELETE_SIZE, compeleteSize);
      values.put(CD_USER_ID, 0);
      mDbEntity.insert(TABLE_NAME_LOADER, null, values);
    }
  }

  private void updateLoadeInfo(int comicId, int origin, String sourceName, int chapterIndex, int state, int picIndex, int startSize, int endSize,
      int compeleteSize)
  {
    if (!TextUtils.isEmpty(sourceName))
    {
      ContentValues values = new ContentValues();
      values.put(CD_COMIC_ID, comicId);
      values.put(CD_SOURCE_NAME, sourceName);
      values.put(CD_ORIGIN, origin);
      values.put(CD_CHAPTER_INDEX, chapterIndex);
      // -1 means "leave unchanged" for state and picture index, and 0 means the same for the three
      // size fields, so none of the sizes can be reset to 0 this way. Example: state -1, picIndex
      // 4 and all sizes 0 change only the picture index.
      if (state != -1)
        values.put(CD_DOWNLOAD_STATE, state);
      if (picIndex != -1)
        values.put(CD_LOAD_PICTURE_INDEX, picIndex);
      if (startSize != 0)
        values.put(CD_LOAD_START_SIZE, startSize);
      if (endSize != 0)
        values.put(CD_LOAD_END_SIZE, endSize);
      if (compeleteSize != 0)
        values.put(CD_LOAD_COMPELETE_SIZE, compeleteSize);
      values.put(CD_USER_ID, 0);
      // The key columns are written back with the same values that the where clause matches, so
      // only the progress columns change.
      mDbEntity.update(TABLE_NAME_LOADER, values, CD_COMIC_ID + "=" + comicId + " and sourceName=? and chapterIndex=" + chapterIndex
          + " and userId=0", new String[] { sourceName });
    }
  }

  private boolean existsLoadeInfo(int comicId, String sourceName, int chapterIndex)
  {
    Cursor cursor = null;
    try
    {
      cursor = mDbEntity.query(TABLE_NAME_LOADER, null, CD_COMIC_ID + "=" + comicId + " and sourceName=? and chapterIndex="
          + chapterIndex + " and userId=0", new String[] { String.valueOf(sourceName) }, null, null, null, null);
      if (cursor != null)
      {
        // Returns true on the first row. No row, a null cursor or an exception all give false,
        // which sends saveOrUpdateLoadeInfo down the insert path.
        while (cursor.moveToNext())
        {
          return true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e(TAG, "existsLoadeInfo() errormsg=" + e.getMessage());
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
        cursor = null;
      }
    }
    return false;
  }

  /**
   * Holds one row of the grouped count query: a comic id and its number of complete chapters.
   */
  class DownloadInfo {

    public int chapter_count;
    public int comicId;
  }

  class Info
  {
  }

}
