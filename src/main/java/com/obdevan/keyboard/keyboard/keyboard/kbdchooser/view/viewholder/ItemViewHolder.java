package com.obdevan.keyboard.keyboard.keyboard.kbdchooser.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevan.keyboard.util.ResourceLoader;

/**
 * One keyboard-type row of the language keyboard picker: the row view (found by its id name in
 * the picker, with this holder in its tag), its picture (iv_kbd_type_image), name
 * (tv_kbd_type_name) and check mark (iv_kbd_type_check, shown on the selected row).
 */
public class ItemViewHolder {
    private final View view;
    private final ImageView image;
    private final TextView label;
    private final View check;
    private Object holderId;

    public ItemViewHolder(View parent, String viewIdName) {
        ResourceLoader res = ResourceLoader.createInstance(parent.getContext());
        view = res.findViewById(parent, viewIdName);
        view.setTag(this);
        image = res.findViewById(view, "iv_kbd_type_image");
        label = res.findViewById(view, "tv_kbd_type_name");
        check = res.findViewById(view, "iv_kbd_type_check");
    }

    public void setData(int drawableResId, int stringResId) {
        if (image != null && drawableResId != 0) image.setImageResource(drawableResId);
        if (label != null && stringResId != 0) label.setText(stringResId);
    }

    public void setHolderId(int id) {
        holderId = id;
    }

    public Object getHolderId() {
        return holderId;
    }

    public View getView() {
        return view;
    }

    public void setChecked(boolean checked) {
        view.setSelected(checked);
        if (check != null) check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
