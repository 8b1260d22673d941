/*
 * Plain holder for one DOWNLOAD_IMAGE row: DownloadImageManager.insert copies its fields into a
 * row, and query builds a new one for each row. The fields are boxed, so a value that was never
 * set stays null until insert maps it.
 */
package com.obnevel.comics.reader.db;

/**
 * One stored picture: the picture's uri, the file it was saved to, and the comic/source/chapter it
 * belongs to. isDownloaded marks pictures of a downloaded chapter (reader cache rows are false).
 */
public class DownloadImage {
    /**
     * Row key; insert sets it from SQLiteDatabase.insert, which returns -1 when the row could not
     * be written.
     */
    private Long id;
    private String uri;
    private String path;
    /**
     * Insert treats null as false and stores it as 0.
     */
    private Boolean isDownloaded;
    private Long userId;
    private Integer comicId;
    private Integer chapterIndex;
    private String sourceName;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public Boolean getIsDownloaded() { return isDownloaded; }
    public void setIsDownloaded(Boolean isDownloaded) { this.isDownloaded = isDownloaded; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public Integer getComicId() { return comicId; }
    public void setComicId(Integer comicId) { this.comicId = comicId; }
    public Integer getChapterIndex() { return chapterIndex; }
    public void setChapterIndex(Integer chapterIndex) { this.chapterIndex = chapterIndex; }
    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
}
