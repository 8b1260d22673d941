/*
 * Downloads the page images of one comic chapter into local files and tells views when each page
 * is ready. loadChapter fills downloadList and calls loadTasks, which asks TaskPlanner for a
 * window of pages at the reading position, cancels tasks outside it and submits DownloadTask
 * runnables on loadExecutor. Each uri's task, Future and listener live in three maps, each under
 * its own lock. Views ask for a page through openImage, whose OpenImageTask registers a listener
 * that the notify methods call as tasks progress. setInitCallback and onTaskFinished report when
 * the first prefetch batch has settled.
 */
package com.obnevel.comics.reader.controller;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.util.ThreadPoolManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ComicsLoaderStrategy {
    private static ComicsLoaderStrategy sInstance;
    private final static String TAG = "ComicsLoaderStrategy";
    
    private ImageDownloader loader;
    /**
     * Completions onTaskFinished still waits for before firing initCallback: 2 after
     * setInitCallback, forced to 1 by loadTasks, 0 after reset.
     */
    private int initCount;
    private InitCallback initCallback;
    
    private Context context;
    /**
     * Directory DownloadTask writes page files into; init sets it only while it is empty.
     */
    String savePath;
    /**
     * Download tasks keyed by exact uri string; this class touches it only under runningLock.
     */
    Map<String, DownloadTask> runningTasks = new HashMap<String,DownloadTask>();
    /**
     * Futures from loadExecutor keyed by uri, kept so stopTask can cancel and interrupt a running
     * download.
     */
    private Map<String,Future>futures=new HashMap<String,Future>();
    /**
     * Pages of the current chapter in reading order; list positions are the indexes loadTasks and
     * TaskPlanner work with.
     */
    List<DownloadInfo> downloadList =new ArrayList<DownloadInfo>();
    private ExecutorService loadExecutor;
    private ExecutorService imageExecutor;
    private TaskPlanner planner;
    /**
     * Listeners registered by OpenImageTask, keyed by uri; the notify methods match keys ignoring
     * case.
     */
    private Map<String,ImageLoadListener> callbacks = new HashMap<String,ImageLoadListener>();
    
    /**
     * Separate locks per map, so a listener running under callbackLock does not block task or
     * future bookkeeping.
     */
    Object runningLock = new Object();
    private Object futuresLock =new Object();
    private Object callbackLock = new Object();
    
    private ComicsLoaderStrategy(Context context){
        this.context = context;
        init();
    }
    
    /**
     * Creates the instance on the first call and keeps that first Context; contexts passed later
     * are ignored.
     */
    public static ComicsLoaderStrategy getInstance(Context context){
        if (sInstance == null) {
            sInstance = new ComicsLoaderStrategy(context);
        }
        return sInstance;
    }
    
    /**
     * The task is stored before it is submitted, so getTask finds it even if the pool starts it at
     * once. Null info or an empty uri is dropped silently, and a second submit for the same uri
     * replaces its map entries.
     */
    private void submitTask(DownloadInfo info, ImageLoadListener callback){
        if (info == null || TextUtils.isEmpty(info.uri)){
            return;
        }
        DownloadTask task = new DownloadTask(this,info,callback);
        putTask(info.uri,task);
        Future future = loadExecutor.submit(task);
        putFuture(info.uri, future);
        Log.i(TAG, "put task:" + info.uri);
    }
    
    private void putTask(String uri,DownloadTask task){
        synchronized (runningLock) {
            runningTasks.put(uri,task);
        }
    }
    
    /**
     * Calls onSuccess on the first listener whose key equals uri ignoring case, then stops; null
     * keys or listeners are skipped. The listener runs on the download thread while callbackLock
     * is held.
     */
    void notifySuccess(String uri,String path){
        ImageLoadListener callback = null;
        synchronized (callbackLock) {
            for (Entry<String, ImageLoadListener> entry : callbacks.entrySet()) {
                String cb_uri = entry.getKey();
                callback = entry.getValue();
                if (cb_uri == null || callback == null){
                    continue;
                }
                
                if (cb_uri.equalsIgnoreCase(uri)){
                    callback.onSuccess(uri,path);
                    break;
                }
            }
        }
    }
    
    private void putFuture(String uri,Future future){
        synchronized (futuresLock) {
            futures.put(uri,future);
        }
    }
    
    private void removeFuture(String uri){
        synchronized (futuresLock) {
            futures.remove(uri);
        }
    }
    
    final void registerCallback(String uri,ImageLoadListener callback){
        synchronized (callbackLock) {
            callbacks.put(uri,callback);
        }
    }
    
    private Future getFuture(String uri){
        synchronized (futuresLock) {
            return futures.get(uri);
        }
    }
    
    /**
     * Fills only members that are null or empty, so restart can null loadExecutor and planner and
     * call this again to get fresh ones.
     */
    private void init(){
        if(loadExecutor==null){
            loadExecutor=ThreadPoolManager.getInstance().getSmallFixedExecutor();
        }
        if(imageExecutor==null){
            imageExecutor=ThreadPoolManager.getInstance().getFixedExecutor();
        }
        if(loader==null){
            loader=DefaultConfigurationFactory.createImageDownloader(context);
        }
        if(planner==null){
            planner=new TaskPlanner(this);
        }
        if(TextUtils.isEmpty(savePath)){
            savePath=StoragePaths.getImageReaderTmpDir();
        }
    }
    
    /**
     * cancel(true) interrupts the download thread if it is running, and DownloadTask checks that
     * flag to report waiting instead of success. Removing the task afterwards means TaskPlanner no
     * longer sees the uri as busy and can plan it again.
     */
    private void stopTask(String uri){
        if(!TextUtils.isEmpty(uri)){
            Future future = getFuture(uri);
            if(future!=null){
                boolean result = future.cancel(true);
                Log.i(TAG,"stopTask "+result
                        +", uri:"+uri);
            }
            removeFuture(uri);
            removeTask(uri);
            unregisterCallback(uri);
        }
    }
    
    /**
     * Prefers the download path saved in preferences, then the external download directory, then
     * the internal one.
     */
    private String resolveDownloadPath() {
        String path = PreferenceManager.getDownloadPath();
        if (TextUtils.isEmpty(path)) {
            path = StoragePaths.getExtImageDownloadDir();
            if (TextUtils.isEmpty(path)) {
                path = StoragePaths.getImageDownloadDir();
            }
        }
        return path;
    }
    
    private void removeTask(String uri){
        synchronized (runningLock) {
            runningTasks.remove(uri);
        }
    }
    
    final DownloadTask getTask(String uri){
        synchronized (runningLock) {
            return runningTasks.get(uri);
        }
    }
    
    private void clearFutures(){
        synchronized (futuresLock) {
            futures.clear();
        }
    }
    
    private void clearTasks(){
        synchronized (runningLock) {
            runningTasks.clear();
        }
    }
    
    private void unregisterCallback(String uri){
        synchronized (callbackLock) {
            callbacks.remove(uri);
        }
    }
    
    private void clearCallbacks(){
        synchronized (callbackLock) {
            callbacks.clear();
        }
    }
    
    final void notifyStart(String uri){
        ImageLoadListener callback = null;
        synchronized (callbackLock) {
            for (Entry<String, ImageLoadListener> entry : callbacks.entrySet()) {
                String cb_uri = entry.getKey();
                callback = entry.getValue();
                if (cb_uri == null || callback == null){
                    continue;
                }
                if (cb_uri.equalsIgnoreCase(uri)){
                    callback.onStart(uri);
                    break;
                }
            }
        }
    }
    
    /**
     * Sent by DownloadTask when it is interrupted, cannot get a timestamp, or runs with retry set.
     */
    final void notifyWaiting(String uri){
        ImageLoadListener callback = null;
        synchronized (callbackLock) {
            for (Entry<String, ImageLoadListener> entry : callbacks.entrySet()) {
                String cb_uri = entry.getKey();
                callback = entry.getValue();
                if (cb_uri == null || callback == null){
                    continue;
                }
                if (cb_uri.equalsIgnoreCase(uri)){
                    callback.onWaiting(uri);
                    break;
                }
            }
        }
    }
    
    /**
     * True when any prefetch task is idle (submitted but not yet run) or loading. Tasks submitted
     * by later page turns have prefetch false and never count.
     */
    private boolean hasActiveTasks(){
        boolean busy = false;
        
        synchronized (runningLock) {
            for (Entry<String, DownloadTask> entry : runningTasks.entrySet()) {
                DownloadTask task = entry.getValue();
                if(task!=null){
                    if(task.isPrefetch() 
                            && (task.isIdle() || task.isLoading())){
                        busy = true;
                    }
                }
            }
        }
        return busy;
    }
    
    /**
     * Sleeps 1 ms inside a synchronized method before reading the clock, so successive calls
     * normally return different milliseconds, which become file names. An interrupt makes sleep
     * throw, which clears the thread's flag, and 0 is returned; callers treat 0 as failure.
     */
    final synchronized long nextTimestamp(){
        try {
            Thread.sleep(1);
            return System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Sent by DownloadTask.requeue when fetching or saving a page fails.
     */
    final void notifyFailed(String uri){
        ImageLoadListener callback = null;
        synchronized (callbackLock) {
            for (Entry<String, ImageLoadListener> entry : callbacks.entrySet()) {
                String cb_uri = entry.getKey();
                callback = entry.getValue();
                if (cb_uri == null || callback == null){
                    continue;
                }
                
                if (cb_uri.equalsIgnoreCase(uri)){
                    callback.onFailed(uri);
                    break;
                }
            }
        }
    }
    
    /**
     * An empty or null result means not stored; callers test it with TextUtils.isEmpty.
     */
    final String getCachedPath(String uri) {
        return DownloadImageManager.getInstance(context).findPathByUri(uri);
    }
    
    final boolean isCached(String uri) {
        return DownloadImageManager.getInstance(context).existsUri(uri);
    }
    
    /**
     * Linear case-insensitive search of downloadList; returns 0 when nothing matches.
     */
    public int indexOf(String uri){
        int i = 0;
        for (; i < downloadList.size(); i++) {
            DownloadInfo info = downloadList.get(i);
            if (info != null && !TextUtils.isEmpty(info.uri) && info.uri.equalsIgnoreCase(uri)) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Fallback fetch through Universal Image Loader's downloader; any exception is printed and
     * null is returned.
     */
    public InputStream openStream(String uri, Object extra) {
        InputStream stream = null;
        try {
            stream = loader.getStream(uri,extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }
    
    /**
     * Saves into the user download directory rather than savePath; returns null when no timestamp
     * could be taken.
     */
    public String saveStream(InputStream stream, IoUtils.CopyListener listener) {
        long timestamp = nextTimestamp();
        if (timestamp == 0){
            return null;
        }else {
            return saveToFile(resolveDownloadPath(), timestamp, stream, listener);
        }
    }
    
    /**
     * Copies stream into path/fileId with a 32 KB buffer and returns the absolute path only when
     * copyStream returns true. The outer finally runs after every return here, so the input stream
     * is always closed and the file is deleted whenever finished stayed false, including after an
     * exception while copying.
     */
    public String saveToFile(String path, long fileId, InputStream stream,
            IoUtils.CopyListener listener) {
        
        boolean finished = false;
        File file = null;
        
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir.getAbsolutePath() + File.separator + fileId);
            BufferedOutputStream output = new BufferedOutputStream(
                    new FileOutputStream(file), 32 * 1024);
            try {
                finished = IoUtils.copyStream(stream, output, listener, 32 * 1024);
                return finished ? file.getAbsolutePath() : null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                IoUtils.closeSilently(output);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(stream);
            // drop the partial file when the copy did not complete
            if (!finished) {
                if(file!= null){
                    file.delete();
                }
            }
        }
        return null;
    }
    
    /**
     * With initCallback null, onTaskFinished only logs.
     */
    public synchronized void reset() {
        this.initCallback = null;
        this.initCount = 0;
    }
    
    public void loadTasks(int index) {
        loadTasks(index,false);
    }
    
    /**
     * Stale tasks are cancelled first, then the window ahead is planned and submitted, with each
     * new task's prefetch set to firstTime.
     */
    public void loadTasks(int index,boolean firstTime) {
        Log.i(TAG, "loadNextTask index :" + index);
        List<String> taskList=planner.findStaleUris(index);
        if (taskList != null && taskList.size() > 0) {
            for (int i = 0; i < taskList.size(); i++) {
                stopTask(taskList.get(i));
            }
        }
        List<DownloadInfo> downList = planner.planNextTasks(index);
        if (downList != null && downList.size() > 0) {
            for (int i = 0; i < downList.size(); i++) {
                downList.get(i).prefetch = firstTime;
                submitTask(downList.get(i),null);
            }
        }
        // A first load with nothing to fetch, or no prefetch task still active, sets initCount to
        // 1 so this onTaskFinished(true) drops it to 0 and fires a registered init callback at
        // once; this can repeat on later page turns until reset clears the callback.
        if((firstTime && (downList == null || downList.size()==0))||!hasActiveTasks()){
            initCount = 1;
            onTaskFinished(true);
        }
    }
    
    public void addTask(DownloadInfo info){
        if (downloadList == null) {
            downloadList = new ArrayList<DownloadInfo>();
        }
        downloadList.add(info);
    }
    
    /**
     * Starting at 2 means one finishing prefetch task fires the callback only if no other prefetch
     * task is idle or loading.
     */
    public void setInitCallback(InitCallback initCall) {
        this.initCallback = initCall;
        initCount = 2;
    }
    
    /**
     * Runs on imageExecutor, apart from the download pool; an empty uri fails at once on the
     * caller's thread with a null uri.
     */
    public void openImage(String uri,ImageLoadListener callback){
        if(!TextUtils.isEmpty(uri)){
            Log.i(TAG, "openImage uri:"+uri);
            OpenImageTask task=new OpenImageTask(this, uri, callback);
            imageExecutor.submit(task);
        }else if(callback!=null){
            callback.onFailed(null);
        }
    }

    /**
     * restart runs even when pictureList is empty, so an earlier chapter's tasks are always
     * cleared. Null entries are skipped, which can shift list positions against pictureList: with
     * entry 2 null, picture 3 lands at position 2.
     */
    public void loadChapter(String sourceId, String url, List<PictureInfo> pictureList, int index) {
    	restart();
    	if (pictureList == null || pictureList.size() <= 0) {
    		return;
    	}

    	for (int i = 0; i < pictureList.size(); i++) {
    		PictureInfo pictureInfo = pictureList.get(i);
    		if (pictureInfo == null) {
    			continue;
    		}
    		DownloadInfo info = new DownloadInfo();
    		info.uri = pictureInfo.picture;
    		info.sourceName = sourceId;
    		info.chapterUrl= url;
    		// index holds the comic id and pageNumber the reader model's width; saveReaderRecord
    		// stores these as comic id and chapter index.
    		info.index = ReaderController.getInstance().getComicId();
    		info.pageNumber = ReaderController.getInstance().getReaderModel().width;
    		addTask(info);
    	}
    	loadTasks(index,true);
    }
    
    /**
     * isDown is stored as the downloaded flag; DownloadTask, its one caller here, passes false for
     * files under savePath.
     */
    public void saveReaderRecord(String filePath, boolean isDown,
            DownloadInfo info) {
        DownloadImage image = new DownloadImage();
        image.setUri(info.uri);
        image.setPath(filePath);
        image.setIsDownloaded(isDown);
        image.setUserId(PreferenceManager.getUserID());
        image.setComicId(info.index);
        image.setChapterIndex(info.pageNumber);
        image.setSourceName(info.sourceName);
        DownloadImageManager.getInstance(context).insert(image);
    }
    
    /**
     * Synchronized so decrements from parallel download threads do not interleave. Example: after
     * setInitCallback the count is 2; the first finishing prefetch task leaves 1 and fires the
     * callback only if no other prefetch task is idle or loading.
     */
    public synchronized void onTaskFinished(boolean isPreLoad)
    {
        Log.i(TAG, "init_callback_finish");
        if (initCallback != null && isPreLoad) {
        	Log.i("ttt", "init_finish_count:" + initCount);
            initCount--;
            if (initCount == 0 || !hasActiveTasks()) {
                initCallback.onInitFinished();
            }
        } else {
            Log.i(TAG, "mInitCallback == null");
        }
    }
    
    /**
     * Clears the page list and all three maps, shuts down loadExecutor with interrupts and drops
     * the planner, then init builds new ones; initCallback and initCount are left alone.
     */
    public void restart(){
        if(downloadList!=null){
            downloadList.clear();
        }
        clearTasks();
        clearFutures();
        clearCallbacks();
        if(loadExecutor!=null){
            loadExecutor.shutdownNow();
            loadExecutor=null;
        }
        planner=null;
        init();
    }
    
    /**
     * Unlike restart, this also resets the init callback and leaves loadExecutor null until the
     * next restart, which loadChapter performs.
     */
    public void release() {
        clearTasks();
        clearFutures();
        reset();
        clearCallbacks();
        if (downloadList != null) {
            downloadList.clear();
        }
        if (loadExecutor != null) {
            loadExecutor.shutdownNow();
            loadExecutor = null;
        }
    }
    
}
