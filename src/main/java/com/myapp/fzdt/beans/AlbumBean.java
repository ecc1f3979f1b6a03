package com.myapp.fzdt.beans;

import java.io.Serializable;

/**
 * One album folder: its name, full path and last-modified time.
 */
public class AlbumBean implements Serializable {
    public String name;
    public String path;
    public long time;

    public AlbumBean(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }
}
