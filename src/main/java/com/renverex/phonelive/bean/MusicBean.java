/*
 * Holds one background music track: id, title, author, cover and file address, plus the path of
 * its downloaded copy. There are only getters and setters and no checks.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * 背景音乐: getMusicList 返回的一首歌; localPath is the downloaded file the recorder plays under the video.
 */
public class MusicBean implements Serializable {

    private String id;
    private String title;//歌名
    private String author;//歌手
    private String img_url;//封面
    private String file_url;//音乐文件地址
    /**
     * It is null until setLocalPath is called, so a null value means no downloaded copy has been
     * recorded for this track.
     */
    private String localPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
