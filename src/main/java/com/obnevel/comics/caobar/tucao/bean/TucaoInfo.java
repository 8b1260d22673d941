/*
 * Gathers a tucao's text and its uploaded picture and chartlet paths while uploads finish on
 * different threads. Every access takes the object's lock, and the lists leave only as copies, so
 * a reader never sees a list change under it.
 */
package com.obnevel.comics.caobar.tucao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a tucao publish request. Upload tasks on several threads add their results, so every
 * member is synchronized.
 */
public class TucaoInfo {

    private String content;
    /**
     * Starts true and stays true until some task calls setSendSuc(false).
     */
    private boolean sendSuc = true;
    private final List<String[]> pictureUris = new ArrayList<String[]>();
    private final List<String[]> chartletsUris = new ArrayList<String[]>();

    public synchronized void setContent(String content) {
        this.content = content;
    }

    public synchronized String getContent() {
        return content;
    }

    public synchronized boolean isSendSuc() {
        return sendSuc;
    }

    public synchronized void setSendSuc(boolean sendSuc) {
        this.sendSuc = sendSuc;
    }

    public synchronized void putPictureUri(String path, String zoomPath) {
        pictureUris.add(new String[] {path, zoomPath});
    }

    public synchronized void putChartletsUri(String path, String zoomPath) {
        chartletsUris.add(new String[] {path, zoomPath});
    }

    /** Uploaded pictures as {path, zoomPath} pairs, in upload-completion order. */
    public synchronized List<String[]> getPictureUris() {
        // Returns a copy, so callers can iterate without the lock while uploads keep adding.
        return new ArrayList<String[]>(pictureUris);
    }

    /** Uploaded chartlets (gifs) as {path, zoomPath} pairs. */
    public synchronized List<String[]> getChartletsUris() {
        return new ArrayList<String[]>(chartletsUris);
    }
}
