/*
 * Dialog that lets the user pick which content-hub categories are enabled. The constructor
 * requests the category list through a callback, builds the list view and wires the buttons; the
 * callback fills contentsCategories and seeds selectedCategories from each category's enable flag.
 * Row taps toggle ids in selectedCategories, and OK saves them back through ContentsHubUtil and
 * notifies the caller's listener. Both lists are shared by the callback, the row holders and the
 * adapter.
 */
package com.obdevan.keyboard.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.util.SpacesItemDecoration;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finechubsdk.data.CategoryData;
import com.lantatix.finechubsdk.interfaces.OnCHubCategoryListener;
import com.lantatix.finechubsdk.util.ContentsHubUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

public class OneNewsCategoryDialog extends Dialog {
    private static final String TAG = "ScreenContentsDialog";

    private RecyclerView rv_list;
    private ResourceLoader resourceLoader;
    /**
     * Categories in display order; adapter positions index into this list.
     */
    private ArrayList<CategoryData> contentsCategories = new ArrayList<>();
    /**
     * Ids of the chosen categories; seeded by the callback, toggled by row taps and saved on OK.
     */
    private ArrayList<String> selectedCategories = new ArrayList<>();

    private ContentsItemAdapter contentsItemAdapter;

    public OneNewsCategoryDialog(@NonNull final Context context, final View.OnClickListener mOkClickListener) {
        super(context);


        resourceLoader = ResourceLoader.createInstance(context);

        ContentsHubUtil.getAllCategoryList(context, new OnCHubCategoryListener() {
            @Override
            public void onCategory(ArrayList<CategoryData> list) {
                // A null list leaves the current rows and selection as they were.
                if(list!=null)
                {
                    if(contentsCategories!=null) contentsCategories.clear();

                    contentsCategories.addAll(list);
                    // The selection is rebuilt from each category's enable flag, dropping earlier
                    // taps; for example, 6 categories with 2 enabled give 2 selected ids.
                    selectedCategories.clear();

                    for(CategoryData categoryData : contentsCategories)
                    {
                        if(categoryData.isEnable()){
                            selectedCategories.add(categoryData.categoryId);
                        }
                    }

                    contentsItemAdapter.notifyDataSetChanged();
                }
            }
        });

        contentsItemAdapter = new ContentsItemAdapter();

        // Any failure while inflating or wiring is logged, and if it happens before setContentView
        // the dialog shows no custom layout.
        try{
            setCanceledOnTouchOutside(true);
            View mLayout = resourceLoader.inflateLayout(context, "libkbd_view_setting_list_dialog");

            TextView tv_title = resourceLoader.findViewById(mLayout,"tv_title");
            tv_title.setText(resourceLoader.getString("libkbd_setting_one_news_category"));

            rv_list = resourceLoader.findViewById(mLayout,"rv_list");
            rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_list.setAdapter(contentsItemAdapter);
            rv_list.setHasFixedSize(true);
            // An 8 dp gap between items, converted to pixels for the device density.
            rv_list.addItemDecoration(new SpacesItemDecoration(GraphicsUtil.dpToPixel(context, 8)));

            // The flexbox manager lays items left to right and wraps them onto a new row when a
            // row is full.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setFlexWrap(FlexWrap.WRAP);
            rv_list.setLayoutManager(manager);


            resourceLoader.findViewById(mLayout,"btn_cancel").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            resourceLoader.findViewById(mLayout,"btn_ok").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection is refused with a toast and the dialog stays open, so
                    // nothing is saved.
                    if(selectedCategories.size() == 0)
                    {
                        Toast.makeText(getContext(), resourceLoader.getString("libkbd_screen_category_available_cnt"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Order: save the ids, show a centered confirmation, call the caller's
                    // listener with the OK button view, then close.
                    ContentsHubUtil.setEnableCategoryList(getContext(),selectedCategories);
                    ToastHelper.showCenterToast(getContext(), resourceLoader.getString("libkbd_screen_category_saved"));

                    if(mOkClickListener!=null)
                        mOkClickListener.onClick(v);

                    dismiss();
                }
            });

            setContentView(mLayout);
        }catch(Exception e)
        {
            LogUtil.printStackTrace(e);
        }

    }



    /**
     * Inner class, so rows can use the dialog's resourceLoader, selection list and adapter
     * directly.
     */
    public class ContentsItemHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_title;
        public CategoryData categoryData;
        public LinearLayout ll_btn;

        public ContentsItemHolder(View itemView) {
            super(itemView);

            ll_btn = itemView.findViewById(resourceLoader.id.get("ll_btn"));
            // 30 dp replaces the left and right padding from the layout; top and bottom keep their
            // values.
            final int padding = GraphicsUtil.dpToPixel(getContext(), 30);

            ll_btn.setPadding(padding, ll_btn.getPaddingTop(), padding, ll_btn.getPaddingBottom());

            // The shared item layout's icon and ll_padding views are hidden, leaving only the
            // title.
            itemView.findViewById(resourceLoader.id.get("iv_icon")).setVisibility(View.GONE);
            itemView.findViewById(resourceLoader.id.get("ll_padding")).setVisibility(View.GONE);

            tv_title = itemView.findViewById(resourceLoader.id.get("tv_title"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Toggles by id: a present id is removed and a missing one is added; the
                        // full refresh then rebinds every row to redraw its state.
                        if(selectedCategories.contains(categoryData.categoryId)){
                            selectedCategories.remove(categoryData.categoryId);
                        }else{
                            selectedCategories.add(categoryData.categoryId);
                        }

                        contentsItemAdapter.notifyDataSetChanged();
                    }catch(Exception e)
                    {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }

        /**
         * Selection is applied to the row and to its title, so both reflect it.
         */
        public void bind(CategoryData data, boolean isSelected)
        {
            categoryData = data;
            itemView.setSelected(isSelected);
            try{
                tv_title.setText(categoryData.categoryName);
            }catch(Exception e)
            {
                LogUtil.printStackTrace(e);
            }

            setSelected(isSelected);
        }

        private void setSelected(boolean isSelected)
        {
            try{
                tv_title.setSelected(isSelected);
            }catch(Exception e)
            {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public class ContentsItemAdapter extends RecyclerView.Adapter<ContentsItemHolder>
    {
        /**
         * A row counts as selected when its category id is in selectedCategories.
         */
        private boolean isSelected(int position)
        {
            String key = contentsCategories.get(position).categoryId;
            return selectedCategories.contains(key);
        }

        @Override
        public int getItemCount() {
            try{
                return contentsCategories.size();
            }catch(Exception e)
            {
                LogUtil.printStackTrace(e);
            }


            // Reached only if reading the size threw.
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ContentsItemHolder contentsItemHolder, int position) {
            contentsItemHolder.bind(contentsCategories.get(position), isSelected(position));
        }

        @NonNull
        @Override
        public ContentsItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflated with the parent for layout params but not attached; RecyclerView attaches
            // it.
            View v = resourceLoader.inflateLayout(getContext(),resourceLoader.layout.get("libkbd_view_setting_contents_item"), viewGroup, false);
            ContentsItemHolder contentsItemHolder = new ContentsItemHolder(v);
            // This holder is not recycled; RecyclerView discards it rather than reusing it for
            // another position.
            contentsItemHolder.setIsRecyclable(false);

            return contentsItemHolder;
        }


    }
}
