/*
 * Carries a notification's id and time, both -1 until set, across Parcel boundaries and turns the
 * id into an int notification id. It answers the IFlexible contract with fixed values: no layout
 * or view holder, enabled and selectable, not draggable, hidden or swipeable, and full span. Its
 * setters and view callbacks do nothing.
 */
package com.alvolor.talkingtranslator.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.data.GSONData;
import com.alvolor.talkingtranslator.view.flexibleadapter.FlexibleAdapter;
import com.alvolor.talkingtranslator.view.flexibleadapter.items.IFlexible;

import java.util.List;

public class ConversationNotiData  extends GSONData implements Parcelable, IFlexible {

    long id;
    long time;

    public ConversationNotiData() {
        super();

        id = -1;
        time = -1;
    }

    /**
     * Reads id and then time, the same order writeToParcel writes them; changing the order on one
     * side alone would swap the two fields.
     */
    public ConversationNotiData(Parcel in) {
        id = in.readLong();
        time = in.readLong();
    }


    /**
     *  Generate unique notificationId to place notification in status bar
     */
    public int notificationId() {

        long id = getId();

        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does. Id 5 gives 5, the default -1 gives 0, and 0x100000001 also gives 0, so distinct
        // ids can share a notification id.
        return (int) (id ^ (id >>> 32));
    }

    public static final Creator<ConversationNotiData> CREATOR = new Creator<ConversationNotiData>() {
        @Override
        public ConversationNotiData createFromParcel(Parcel in) {
            return new ConversationNotiData(in);
        }

        @Override
        public ConversationNotiData[] newArray(int size) {
            return new ConversationNotiData[size];
        }
    };




    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return null;
    }

    @Override
    public String getBubbleText(int position) {
        return null;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }


    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }


    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }


    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        // Return always true to notify change every time.
        return true;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Returning spanCount makes the item take every span of its grid row.
        return spanCount;
    }



    @Override
    public void onViewAttached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public void onViewDetached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {

    }


    /**
     * This setter and the other set* methods discard their argument, so the matching is* methods
     * keep returning their fixed values.
     */
    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }


    @Override
    public void setHidden(boolean hidden) {

    }




    @Override
    public void setSelectable(boolean selectable) {

    }


    @Override
    public void setSwipeable(boolean swipeable) {

    }

    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {

    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
