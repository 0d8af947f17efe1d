/*
 * Holds one bookmarkable entry (a source text, its source and target language codes, and a
 * bookmark flag) and makes it Parcelable so it can be passed through a Parcel. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.alvolor.talkingtranslator.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookmarkModel implements Parcelable {

    String org;
    String orgLangCode;
    /**
     * Starts empty. Only the four-argument constructor or setTransLangCode change it; the two- and
     * three-argument constructors keep the default.
     */
    String transLangCode = "";
    boolean isBookmark;

    public BookmarkModel() {
    }

    /**
     * Reads org, orgLangCode, transLangCode and then one byte for the flag, mirroring
     * writeToParcel. Reordering either side shifts every field read after the change.
     */
    public BookmarkModel(Parcel in) {
        org = in.readString();
        orgLangCode = in.readString();
        transLangCode = in.readString();
        // Any nonzero byte counts as true, though writeToParcel only ever writes 1 or 0.
        isBookmark = in.readByte() != 0;
    }

    public BookmarkModel(String org, String orgLangCode, String transLangCode, boolean isBookmark) {
        this.org = org;
        this.orgLangCode = orgLangCode;
        this.transLangCode = transLangCode;
        this.isBookmark = isBookmark;
    }

    public BookmarkModel(String org, boolean isBookmark) {
        this.org = org;
        this.isBookmark = isBookmark;
    }

    public BookmarkModel(String org, String orgLangCode, boolean isBookmark) {
        this.org = org;
        this.orgLangCode = orgLangCode;
        this.isBookmark = isBookmark;
    }

    public static final Creator<BookmarkModel> CREATOR = new Creator<BookmarkModel>() {
        @Override
        public BookmarkModel createFromParcel(Parcel in) {
            return new BookmarkModel(in);
        }

        @Override
        public BookmarkModel[] newArray(int size) {
            return new BookmarkModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the flattened contents hold no file descriptors.
        return 0;
    }

    public String getOrg() {
        return org;
    }

    public String getOrgLangCode() {
        return orgLangCode;
    }

    public String getTransLangCode() {
        return transLangCode;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setOrgLangCode(String orgLangCode) {
        this.orgLangCode = orgLangCode;
    }

    public void setTransLangCode(String transLangCode) {
        this.transLangCode = transLangCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(org);
        dest.writeString(orgLangCode);
        dest.writeString(transLangCode);
        // The flag is stored as a single byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (isBookmark ? 1 : 0));
    }

}
