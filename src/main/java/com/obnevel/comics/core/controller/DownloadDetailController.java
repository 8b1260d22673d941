/*
 * Keeps the download-cache records for the shelf screens: it groups loaded chapter records under
 * per-source title rows, trims those title rows after deletions, and removes cached records and
 * image files. Database work runs on new threads, and results go out as ShelfEvent objects through
 * java.util.Observable to the registered observers. The single instance owns one UserDownLoadDao
 * shared by the read and delete paths. Image lookups come from DownloadImageManager before the
 * rows are deleted, so the file paths are still known when the files are removed.
 */
package com.obnevel.comics.core.controller;

import android.text.TextUtils;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.activity.shelf.event.ShelfEvent;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.util.CacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 历史缓存记录数据操作类
 * */
public class DownloadDetailController extends Observable {

    private static DownloadDetailController INSTANCE;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static DownloadDetailController instance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadDetailController();
        }
        return INSTANCE;
    }

    private DownloadDetailController() {
    }

    /**
     * 判断是否插入title
     */
    private boolean isInsertTitle(List<LoaderModel> loaderModels, int i) {
        // Index 0 always starts a group. Otherwise names are compared without regard to case, and
        // a null name counts as different from any non-null name: names A, a, B give true, false,
        // true, and a null after A gives true.
        if (i > 0) {
            String title = loaderModels.get(i).sourceName;
            String lastTitle = loaderModels.get(i - 1).sourceName;
            if (title == null && lastTitle == null)
                return false;
            if (title != null && !title.equalsIgnoreCase(lastTitle))
                return true;
            if (lastTitle != null && !lastTitle.equalsIgnoreCase(title))
                return true;
            return false;
        }
        return true;
    }

    /**
     * 删除时去掉列表中连续的和末尾的没有章节的标题项
     **/
    public void AssembleDataByDel(List<LoaderModel> items) {
        LoaderModel lastItem = null;
        for (int i = 0; i < items.size(); i++) {
            LoaderModel item = items.get(i);
            // A null item or the first element only becomes the comparison base. After a null, the
            // next item starts fresh.
            if (item == null || lastItem == null) {
                lastItem = item;
                continue;
            }
            // Two chapterless items in a row are two adjacent titles, so the earlier one is
            // dropped. The index steps back to stay on the current item now that the list has
            // shifted.
            if (item.chapter == null && lastItem.chapter == null) {
                items.remove(lastItem);
                i--;
            }
            // A title left in the last position has no chapters after it. Example: T1, T2, c1, T3
            // ends as T2, c1.
            if (item.chapter == null && i == items.size() - 1) {
                items.remove(item);
            }
            lastItem = item;
        }
    }

    /**
     * 按来源名分组，在每组前插入一个标题项
     */
    public List<LoaderModel> AssembleDownloadData(List<LoaderModel> loaderModels) {
        // Returns null rather than an empty list for empty input.
        if (loaderModels == null || loaderModels.size() == 0) {
            return null;
        }
        float currBookSize = 0.0f;
        int currSize = 0;
        List<LoaderModel> assembleList = new ArrayList<LoaderModel>();
        LoaderModel loaderRecord = null;
        for (int i = 0; i < loaderModels.size(); i++) {
            LoaderModel loaderModel = loaderModels.get(i);
            String sourceName = loaderModel.sourceName;
            // Input sources A, A, B give: title A (count 2), A1, A2, title B (count 1), B1.
            if (isInsertTitle(loaderModels, i)) {
                loaderRecord = new LoaderModel();
                loaderRecord.sourceName = sourceName;
                loaderRecord.srcChapterCount = 0;
                currBookSize = CacheUtil.roundToOneDecimal(currBookSize);
                // The title's size takes the total gathered since the last title, rounded by
                // CacheUtil. The first title gets the starting 0.
                loaderRecord.srcChapterSize = currBookSize;//上一组的大小
                assembleList.add(loaderRecord);
                currBookSize = 0.0f;
                currSize = 0;
            }
            // Counts every record in the group, whatever its load state.
            if (loaderRecord != null)
                loaderRecord.srcChapterCount++;
            assembleList.add(loaderModel);

            if (loaderModel.loadeState == LoaderModel.STATE_LOADER_COMPLETE) {
                currSize++;
                loaderModel.srcChapterSize = 0;
                currBookSize += loaderModel.srcChapterSize;
            }
        }

        return assembleList;
    }

    /**
     * 根据数据库中记录的书籍id 删除缓存的图片数据
     */
    public void deleteDownloadFileByComicId(List<Integer> deleteList) {
        if (deleteList == null || !(deleteList.size() > 0)) {
            return;
        }
        for (int i = 0; i < deleteList.size(); i++) {
            // The image rows are read before they are deleted, because the file paths come only
            // from these rows.
            List<DownloadImage> downImage = DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findByComicId(deleteList.get(i));
            DownloadImageManager.getInstance(ComicsApplication.getAppContext()).deleteByComicId(deleteList.get(i));
            deleteFile(downImage);
            if (downImage != null) {
                downImage.clear();
            }
        }
    }

    /**
     * 根据数据库中记录的(来源名 ,章节序号) 删除章节缓存的图片数据
     */
    public void deleteDownloadFile(List<LoaderModel> loaderModels) {
        if (loaderModels == null) {
            return;
        }
        for (int j = 0; j < loaderModels.size(); j++) {
            LoaderModel loaderModel = loaderModels.get(j);
            if (loaderModel == null || loaderModel.chapter == null) {
                continue;
            }
            List<DownloadImage> downImage = DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findBySourceAndChapter(loaderModel.sourceName, loaderModel.chapter.index);
            DownloadImageManager.getInstance(ComicsApplication.getAppContext()).deleteBySourceAndChapter(loaderModel.sourceName, loaderModel.chapter.index);
            deleteFile(downImage);
            if (downImage != null) {
                downImage.clear();
            }
        }
    }

    /**
     * 清除在数据库中存储的下载记录数据和对应的缓存图片
     */
    public void deleteDownloadRecord(final List<LoaderModel> loaderModels) {
        // The worker thread does not notify observers when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downLoadDao.deleteLocalUseModel(loaderModels);
                deleteDownloadFile(loaderModels);
            }
        }).start();
    }

    /**
     * 删除文件图片数据
     */
    public void deleteFile(List<DownloadImage> downImage) {
        if (downImage == null || !(downImage.size() > 0)) {
            return;
        }
        for (int i = 0; i < downImage.size(); i++) {
            DownloadImage image = downImage.get(i);
            // Null entries and empty paths are skipped so that no File is built from them.
            if (image == null || TextUtils.isEmpty(image.getPath())) {
                continue;
            }
            File file = new File(image.getPath());
            file.delete();
        }
    }

    /**
     * 获取下载记录
     */
    public void getDownloadRecord(final int comicId) {
        // Observers get the event on this worker thread, not the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LoaderModel> models = downLoadDao.getLoaderModels(comicId);
                ShelfEvent event = new ShelfEvent();
                event.setType(6);
                event.setData(models);
                notifyDownloadObservers(event);
            }
        }).start();
    }

    /**
     * 通知下载记录改变
     */
    public void notifyDownloadObservers(ShelfEvent param) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag after notifying, so each event must set it again.
        setChanged();
        notifyObservers(param);
    }

    /**
     * 通知下载缓存列表选中的下载记录
     * */
    public void notifyItemCheck(List<LoaderModel> models) {
        ShelfEvent event = new ShelfEvent();
        event.setType(8);
        event.setData(models);
        notifyDownloadObservers(event);
    }

    /**
     * This instance field is initialised when the singleton is built, using the application
     * context.
     */
    UserDownLoadDao downLoadDao = new UserDownLoadDao(ComicsApplication.getAppContext());


}
