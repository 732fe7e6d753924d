/*
 * Carries a web page share (title, description, link and thumbnail bitmap) through an Intent as a
 * Parcelable; WXEntryActivity reads it from the shareWebPageContent extra.
 */
package cn.dalnoro.english.wxapi;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function:    网页分享
 */
public class ShareWebPageContent implements Parcelable {
    public String title;
    public String content;

    public String url;
    public Bitmap thumb;

    public ShareWebPageContent(String title, String content, String url, Bitmap thumb) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.thumb = thumb;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (title, content, url, thumb);
     * changing one side without the other mismatches the fields.
     */
    protected ShareWebPageContent(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        thumb = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeParcelable(thumb, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, through the protected
     * constructor.
     */
    public static final Creator<ShareWebPageContent> CREATOR = new Creator<ShareWebPageContent>() {
        @Override
        public ShareWebPageContent createFromParcel(Parcel in) {
            return new ShareWebPageContent(in);
        }

        @Override
        public ShareWebPageContent[] newArray(int size) {
            return new ShareWebPageContent[size];
        }
    };
}
