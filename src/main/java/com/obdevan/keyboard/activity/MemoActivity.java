/*
 * Lists saved memos and opens the editor for a new or existing memo. onCreate inflates the layout
 * and runs setupView, which wires the write button and builds the RecyclerView. The list's adapter
 * is MemoAdapter wrapped in an ad-inserting adapter. onCreate then sets the action bar title and
 * icon and runs the evaluation-dialog check. onResume reloads the list from MemoManager each time
 * the screen comes back, so memos saved in MemoEditActivity appear on return. Each MemoViewHolder
 * shows a memo's text on one line with its register date, and tapping a row opens that memo for
 * editing.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.util.MemoManager;
import com.obdevan.keyboard.activity.util.data.MemoData;
import com.obdevan.keyboard.activity.view.DialogFactory;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.GridSpacingDecoration2;
import com.obdevan.keyboard.util.StringUtil;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerAdapter;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.jalvano.feature.util.FineADRequestManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MemoActivity extends BaseActionBarActivity{

    private LinearLayout bt_write_memo;
    private RecyclerView lv_list;
    private MemoAdapter memoAdapter;

    public static void startActivity(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, MemoActivity.class);
        if(!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NR.layout.get("libkbd_activity_memo"));
        setupView();
        setupActionBar();

        DialogFactory.checkShowEvaluateDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // memoAdapter is non-null here because setupView always creates it in onCreate before the
        // first resume.
        memoAdapter.setContentList(MemoManager.getInstance(mContext).getMemoDataList());
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        title.setText(NR.string.get("libkbd_str_memo"));
        icon.setImageResource(NR.drawable.get("libkbd_memo_back_bt"));
    }

    @Override
    public void setupView() {
        super.setupView();

        bt_write_memo = (LinearLayout) findViewById(NR.id.get("bt_write_memo"));
        bt_write_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the editor without a memo starts a new one; rows pass their memo
                // instead.
                MemoEditActivity.startActivity(mContext);
            }
        });

        GraphicsUtil.setImageViewColor((ImageView) findViewById(NR.id.get("iv_write_icon")), NR.getColor("libkbd_main_on_color"));

        lv_list = (RecyclerView) findViewById(NR.id.get("lv_list"));
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        lv_list.addItemDecoration(new GridSpacingDecoration2(0, GraphicsUtil.dpToPixel(this,6.0), 1, false));

        // The adapter and its ad wrapper are built only while memoAdapter is still null. The list
        // view receives the wrapper, not memoAdapter itself.
        if(memoAdapter == null) {
            memoAdapter = new MemoAdapter();

            //init FineADAdapter
            FineADRecyclerLoader fineADRecyclerLoader = new FineADRecyclerLoader.Builder(this)
                    .setFineADRequest(FineADRequestManager.getBannerFineADRequest(this))
                    .build();

            // The wrapper is told each item's height as 85 dp converted to pixels, so ad slots
            // match the row height.
            FineADRecyclerAdapter fineADRecyclerAdapter = new FineADRecyclerAdapter(this, memoAdapter,
                    new FineADPlacer.Builder(this)
                            .setFineADRecyclerLoader(fineADRecyclerLoader)
                            .setTermADCount(10, true)
                            .setItemHeight(GraphicsUtil.dpToPixel(this, 85.0))
                            .build());
            lv_list.setAdapter(fineADRecyclerAdapter);

        }
    }

    public class MemoAdapter extends RecyclerView.Adapter{

        /**
         * Initialized here and only cleared and refilled by setContentList, so the null check in
         * getItemCount is defensive.
         */
        ArrayList<MemoData> mContentList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mContentList == null ? 0 : mContentList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates MemoViewHolder instances.
            onBindViewHolder((MemoViewHolder) holder,  position);
        }

        public void onBindViewHolder(@NonNull MemoViewHolder holder, int position){
            holder.bind(mContentList.get(position));
        }

        @NonNull
        @Override
        public MemoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = NR.inflateLayout("libkbd_memo_list_item");

            // Every row gets full width and a fixed height taken from a dimension resource.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, NR.getDimension("libkbd_memo_item_height")));

            return new MemoViewHolder(view);
        }

        /**
         * Copies into the existing list instead of keeping the caller's list. A null argument
         * leaves the list empty, and the whole list is redrawn.
         */
        public void setContentList(ArrayList<MemoData> list){
            mContentList.clear();
            if(list != null)
                mContentList.addAll(list);
            notifyDataSetChanged();
        }

    }


    public class MemoViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_register_date;

        public MemoViewHolder(View itemView) {
            super(itemView);

            // Tints the tag icon once per holder, not on every bind.
            GraphicsUtil.setImageViewColor((ImageView)itemView.findViewById(NR.id.get("iv_tag")), NR.getColor("libkbd_main_on_color"));
            tv_title = itemView.findViewById(NR.id.get("tv_title"));
            tv_register_date = itemView.findViewById(NR.id.get("tv_register_date"));
        }

        public void bind(final MemoData memoData){
            // A null memo skips binding, so a recycled row keeps its previous text and click
            // listener.
            if(memoData != null) {
                // Newlines become spaces so a multi-line memo fits the single-line title.
                tv_title.setText(StringUtil.replaceNewLine(memoData.getMemo()," "));

                // Formats the stored millisecond timestamp as year.month.day followed by 24-hour
                // hour:minute. A new formatter is created on each bind, using the default locale.
                DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                tv_register_date.setText(sdf.format(new Date(memoData.getRegisterDate())));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The memo captured at bind time is passed to the editor, so tapping opens
                        // exactly the row shown.
                        MemoEditActivity.startActivity(mContext, memoData);
                    }
                });
            }
        }


    }
}
