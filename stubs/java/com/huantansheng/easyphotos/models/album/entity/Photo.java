/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. One image or video file, Parcelable so that lists of it can travel in an Intent.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public String name;
    public Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public int orientation;
    public long size;
    public long duration;
    /** "video" for videos; the picker uses "image" for pictures. */
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height, int orientation, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        uri = Uri.CREATOR.createFromParcel(in);
        path = in.readString();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Uri.writeToParcel also handles a null uri, which CREATOR reads back as null.
        Uri.writeToParcel(dest, uri);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
