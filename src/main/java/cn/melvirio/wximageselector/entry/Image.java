/*
 * Holds one media entry (path, name, time added) and is Parcelable, so it can travel in Intents
 * and Bundles.
 */
package cn.melvirio.wximageselector.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture (or video) of the device's media store: its file path, name and the time it was
 * added.
 */
public class Image implements Parcelable {

    private String path;
    private String name;
    private long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (path, name, then time); changing
     * one side alone breaks unparcelling.
     */
    protected Image(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable factory that Android reads through the CREATOR field to rebuild single
     * instances and arrays.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
