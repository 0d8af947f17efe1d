/*
 * Describes one navigation drawer entry: either a title with an icon drawable and an optional
 * numeric id, or a divider row. Builder assembles entries by chaining. The Parcelable
 * implementation carries only the title and the divider flag, so a copy rebuilt from a Parcel has
 * a null drawable and id -1.
 */
package com.alvolor.talkingtranslator.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class DrawerMenuModel implements Parcelable {
    String title;
    Drawable drawable;
    boolean isDivider = false;

    /**
     * Stays -1 unless withID sets it.
     */
    public int id = -1;

    public DrawerMenuModel() {
    }

    public DrawerMenuModel(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    /**
     * Reads the title and then the divider byte, the order writeToParcel uses. The drawable and id
     * are not read and keep their defaults.
     */
    public DrawerMenuModel(Parcel in) {
        title = in.readString();
        isDivider = in.readByte() != 0;
    }

    public DrawerMenuModel(boolean isDivider) {
        this.isDivider = isDivider;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeByte((byte) (isDivider ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to Object.equals, so two entries are equal only when they are the same
        // instance.
        return super.equals(obj);
    }

    public static final Creator<DrawerMenuModel> CREATOR = new Creator<DrawerMenuModel>() {
        @Override
        public DrawerMenuModel createFromParcel(Parcel in) {
            return new DrawerMenuModel(in);
        }

        @Override
        public DrawerMenuModel[] newArray(int size) {
            return new DrawerMenuModel[size];
        }
    };

    public Drawable getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Builder {
        /**
         * Created once per Builder and returned by build without copying, so with-calls made after
         * build still alter the built entry.
         */
        DrawerMenuModel drawerMenuModel = new DrawerMenuModel();

        public Builder withTitle(String title) {
            drawerMenuModel.title = title;
            return this;
        }

        public Builder withDrawable(Drawable drawable) {
            drawerMenuModel.drawable = drawable;
            return this;
        }

        public Builder withDivider(boolean isDivider) {
            drawerMenuModel.isDivider = isDivider;
            return this;
        }

        public Builder withID(int id) {
            drawerMenuModel.id = id;
            return this;
        }

        public DrawerMenuModel build() {
            return drawerMenuModel;
        }


    }


}
