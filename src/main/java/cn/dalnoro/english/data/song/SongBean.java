/*
 * Song entry parsed from song list replies that can also be passed between Android components as a
 * Parcelable.
 */
package cn.dalnoro.english.data.song;

import android.os.Parcel;
import android.os.Parcelable;

public class SongBean implements Parcelable {
    public String materId;

    public long id;
    public long count;
    public String title;
    public String label;

    public String categorySrc;

    public int version;
    public boolean collect;

    public String image;


    public SongBean() {
    }

    /**
     * Reads id, title, collect and version in the order writeToParcel writes them; materId, count,
     * label, categorySrc and image are not parcelled, so they come back null or zero.
     */
    protected SongBean(Parcel in) {
        id = in.readLong();
        title = in.readString();

        // collect travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        collect = in.readByte() != 0;
        version = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);

        dest.writeByte((byte) (collect ? 1 : 0));
        dest.writeInt(this.version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongBean> CREATOR = new Creator<SongBean>() {
        @Override
        public SongBean createFromParcel(Parcel in) {
            return new SongBean(in);
        }

        @Override
        public SongBean[] newArray(int size) {
            return new SongBean[size];
        }
    };
}
