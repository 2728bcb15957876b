/*
 * Carries a picture value and a title for a banner, and lets Android pass them between components
 * as a Parcelable: writeToParcel flattens both strings, and CREATOR rebuilds an object through the
 * private Parcel constructor.
 */
package com.app.xsxpjx.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerUrl implements Parcelable {

    String titlepic;
    String title;

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public BannerUrl() {

    }

    public static final Parcelable.Creator<BannerUrl> CREATOR = new Parcelable.Creator<BannerUrl>() {
        public BannerUrl createFromParcel(Parcel in) {
            return new BannerUrl(in);
        }
        public BannerUrl[] newArray(int size) {
            return new BannerUrl[size];
        }
    };

    /* 重写*/
    public int describeContents() {
        return 0;
    }

    /* 重写*/
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the Parcel constructor, titlepic then title, or the two
        // values come back swapped.
        out.writeString(titlepic);
        out.writeString(title);
    }

    /*实现Parcel的构造器*/
    private BannerUrl(Parcel in) {
        titlepic = in.readString();
        title = in.readString();
    }

}
