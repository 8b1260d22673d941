/*
 * Chooses which pages ComicsLoaderStrategy should fetch and which running tasks to cancel, both
 * from a window starting at the reading position. It reads the owner's downloadList and
 * runningTasks and asks the owner about stored pages.
 */
package com.obnevel.comics.reader.controller;

import android.text.TextUtils;

import com.obnevel.comics.base.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

class TaskPlanner {
    private static final String TAG = "ComicsLoaderStrategy";
    /**
     * Pages fetched past the current one: planning covers positions progress through progress+4,
     * five pages in all.
     */
    public static final int NUM_NEXT_PAGES = 4;
    private int lastStart;
    final ComicsLoaderStrategy owner;
    
    public TaskPlanner(ComicsLoaderStrategy owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Returns fresh DownloadInfo copies without prefetch, which loadTasks sets. Example: progress
     * 3 with 20 pages gives maxIndex 8 and plans positions 3 to 7, skipping busy or stored uris;
     * negative progress counts as 0.
     */
    public List<DownloadInfo> planNextTasks(int progress){
        List<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
        if(progress<0){
            progress=0;
        }
        int index=progress;
        int maxIndex=Math.min(index+NUM_NEXT_PAGES+1, owner.downloadList.size());
        for(int i=index;i<maxIndex;i++){
            DownloadInfo info=owner.downloadList.get(i);
            if((info!=null)&&(!isBusy(info.uri))&&(!owner.isCached(info.uri))){
                DownloadInfo taskInfo = new DownloadInfo();
                taskInfo.chapterUrl = info.chapterUrl;
                taskInfo.sourceName = info.sourceName;
                taskInfo.uri = info.uri;
                taskInfo.pageCount = info.pageCount;
                taskInfo.index = info.index;
                taskInfo.pageNumber = info.pageNumber;
                infoList.add(taskInfo);
            }
        }
        lastStart = index;
        return infoList;
    }
    
    /**
     * Busy means a task exists for the exact uri and is idle, loading or cached; waiting and
     * cancelled tasks can be planned again.
     */
    public boolean isBusy(String uri){
        return !TextUtils.isEmpty(uri)
                        &&(owner.runningTasks.get(uri) != null)
                        &&(owner.runningTasks.get(uri).isIdle()
                                ||owner.runningTasks.get(uri).isLoading()
                                ||owner.runningTasks.get(uri).isCached());
    }
    
    /**
     * Only cancelled, idle or loading tasks are checked. Example: progress 3 with 20 pages keeps
     * positions 3 through 8 and stops others; a uri missing from downloadList gets position 0 from
     * indexOf and is stopped when progress is above 0.
     */
    public List<String> findStaleUris(int progress){
        List<String> stopUris = new ArrayList<String>();
        if (progress < 0) {
            progress = 0;
        }
        if (owner.downloadList != null) {
            int proIndex = 0;
            int maxIndex = Math.min(progress + NUM_NEXT_PAGES + 1,
                    owner.downloadList.size());
            synchronized (owner.runningLock) {
                for (Entry<String, DownloadTask> entry : owner.runningTasks
                        .entrySet()) {
                    String uri = entry.getKey();
                    DownloadTask task = entry.getValue();
                    if (task != null&&(task.isCancelled()||task.isIdle()||task.isLoading())) {
                        proIndex = owner.indexOf(uri);
                        if (proIndex >= progress && proIndex <= maxIndex) {
                            
                        } else {
                            stopUris.add(uri);
                            Log.i(TAG, "getNeedStopUri proIndex:"
                                    + proIndex + ", in(" + progress + " - "
                                    + maxIndex + ")");
                        }
                    }
                }
            }
        }
        return stopUris;
    }
}
