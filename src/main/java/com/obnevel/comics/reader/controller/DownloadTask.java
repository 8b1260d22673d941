/*
 * Downloads one page image on the loader pool and reports through the owner's per-uri listeners.
 * run reports start, then reuses a stored path if the owner has one; otherwise it fetches a stream
 * from ImageDownLoadFactory, falling back to the owner's openStream, writes it under savePath with
 * a timestamp file name, records it with saveReaderRecord and marks its TaskState cached. A
 * failure sets the state to waiting and reports failure, and an interrupt turns success into a
 * waiting report. Every branch of run ends in owner.onTaskFinished with the task's prefetch flag.
 */
package com.obnevel.comics.reader.controller;

import android.text.TextUtils;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.manhuaserver.spider.image.ImageDownLoadFactory;
import com.obnevel.manhuaserver.spider.image.ImageParam;

import java.io.InputStream;
import java.util.Map.Entry;

class DownloadTask implements Runnable {
    private static final String TAG = "ComicsLoaderStrategy";
    private TaskState state;
    private DownloadInfo info;
    private ImageLoadListener callback;
    private boolean retry;
    final ComicsLoaderStrategy owner;

    /**
     * The state starts idle, which TaskPlanner and hasActiveTasks count as busy until run begins.
     */
    public DownloadTask(ComicsLoaderStrategy owner, DownloadInfo info, ImageLoadListener callback) {
        this.owner = owner;
        this.info = info;
        if (info == null || TextUtils.isEmpty(info.uri)) {
            throw new NullPointerException("DownloadInfo or uri is null.");
        }
        this.callback = callback;
        state = new TaskState(owner);
    }
    
    /**
     * Case-insensitive position in owner.downloadList, used only for logging; -1 when absent.
     */
    private int indexOfTask(String uri){
        if(owner.downloadList!=null){
            for(int i=0;i<owner.downloadList.size();i++){
                DownloadInfo info = owner.downloadList.get(i);
                if(info!=null
                        && info.uri!=null&&info.uri.equalsIgnoreCase(uri)){
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * TaskPlanner counts neither waiting as busy nor as stale, so a failed page is planned again
     * on the next loadTasks, and OpenImageTask answers it with onFailed.
     */
    private void requeue(String uri ){
        state.setWaiting();
        owner.notifyFailed(uri);
    }
    
    /**
     * Logs each idle or loading task with its list position.
     */
    private void logQueue(){
        for(Entry<String, DownloadTask> entry: owner.runningTasks.entrySet()){
            String uri = entry.getKey();
            DownloadTask task = entry.getValue();
            if(task!=null&&(task.isIdle()||task.isLoading())){
                if(task.isLoading()){
                    Log.i(TAG,"index:"+indexOfTask(uri)+" progressing , uri :"+uri);
                }else if(task.isIdle()){
                    Log.i(TAG,"index:"+indexOfTask(uri)+" waiting , uri :"+uri);
                }
            }
        }
    }
    
    private ImageParam buildImageParam(){
        ImageParam param = new ImageParam();
        param.setSourceName(info.sourceName);
        param.setChapterUrl(info.chapterUrl);
        param.setPictureUrl(info.uri);
        return param;
    }
    
    public boolean isPrefetch(){
        return info.prefetch;
    }
    
    public boolean isWaiting(){
        return state.isWaiting();
    }
    
    public boolean isCached(){
        return state.isCached();
    }
    
    public boolean isLoading(){
        return state.isLoading();
    }
    
    public boolean isIdle(){
        return state.isIdle();
    }
    
    public boolean isCancelled(){
        return state.isCancelled();
    }
    
    public String getPath(){
        return state.getPath();
    }

    @Override
    public void run() {
        owner.notifyStart(info.uri);
        // With retry set nothing is fetched: the task reports waiting and ends cancelled.
        if(retry){
            owner.notifyWaiting(info.uri);
            state.setCancelled();
            owner.onTaskFinished(isPrefetch());
        }else {
            state.setLoading();
            Log.i(TAG, "start run:" + info.uri);
            long startTime=System.currentTimeMillis();
            // A stored path is reported as success with no download.
            String path =owner.getCachedPath(info.uri);
            InputStream stream =null;
            if(!TextUtils.isEmpty(path)){
                state.setCached();
                state.setPath(path);
                owner.notifySuccess(info.uri,path);
                owner.onTaskFinished(isPrefetch());
                Log.i(TAG, "getFilePathFromDB path:" + path);
            }else {
                ImageParam param=buildImageParam();
                try {
                    // An exception from the factory skips the openStream fallback and leaves
                    // stream null, which leads to requeue.
                    stream=ImageDownLoadFactory.instance().getLoaderInputStream(param);
                    if(stream == null){
                        stream = owner.openStream(info.uri,null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if(stream!=null){
                    long timestamp = owner.nextTimestamp();
                    // Timestamp 0 means the sleep was interrupted, which also cleared the flag;
                    // either way the thread was interrupted, as stopTask or shutdownNow do, so
                    // nothing is written and listeners hear waiting.
                    if(timestamp==0||Thread.currentThread().isInterrupted()){
                        owner.notifyWaiting(info.uri);
                    }else {
                        // The timestamp becomes the file name inside savePath.
                        path=owner.saveToFile(owner.savePath,timestamp,stream,null);
                        if(Thread.currentThread().isInterrupted()){
                            Log.e(TAG, "Thread.currentThread().isInterrupted() path:" + path);
                        }
                        Log.i(TAG, "saveReaderFile path:" + path);
                        if(!TextUtils.isEmpty(path)){
                            if(info!=null&&!TextUtils.isEmpty(info.uri)){
                                owner.saveReaderRecord(path, false, info);
                                state.setCached();
                                state.setPath(path);
                            }
                            // If the thread was interrupted during the copy, the file and record
                            // are kept but listeners hear waiting instead of success.
                            if(Thread.currentThread().isInterrupted()){
                                owner.notifyWaiting(info.uri);
                            }else {
                                owner.notifySuccess(info.uri,path);
                            }
                            Log.i(TAG, "saveReaderFile success");
                        }else {
                            requeue(info.uri);
                        }
                    }
                }else {
                    requeue(info.uri);
                }
                // Reached after success and failure alike, so a downloading task always advances
                // the init count.
                owner.onTaskFinished(isPrefetch());
                Log.i(TAG, "time :" + (System.currentTimeMillis() - startTime) * 1.0f / 1000 + "  lastTask-------------------------");
                logQueue();
                Log.i(TAG, "-----------------------------------------------");
            }
        }
    }
}
