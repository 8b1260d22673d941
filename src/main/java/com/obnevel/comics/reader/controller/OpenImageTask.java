/*
 * Answers one page request on the image pool. A stored path is reported at once; otherwise the
 * callback is registered before the task lookup, so a download finishing meanwhile still reaches
 * it. A waiting task is reported as failed, a cached one with its path, and an idle or loading
 * task gets no answer until the owner's notify calls.
 */
package com.obnevel.comics.reader.controller;

import android.text.TextUtils;

class OpenImageTask implements Runnable{
    final ComicsLoaderStrategy owner;
    private final String uri;
    private final ImageLoadListener callback;
    
    OpenImageTask(ComicsLoaderStrategy owner,
            String uri,
            ImageLoadListener callback){
        this.owner = owner;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = owner.getCachedPath(uri);
        if(TextUtils.isEmpty(path)){
            owner.registerCallback(uri,callback);
            DownloadTask task = owner.getTask(uri);
            if(task!=null){
                if(task.isWaiting()){
                    if(callback!=null){
                        callback.onFailed(uri);
                    }
                }else if (!task.isLoading() && !task.isIdle() && task.isCached()) {
                    if(callback!=null){
                        callback.onSuccess(uri,task.getPath());
                    }
                }
            }
        }else {
            if(callback!=null){
                callback.onSuccess(uri, path);
            }
        }
    }
}
