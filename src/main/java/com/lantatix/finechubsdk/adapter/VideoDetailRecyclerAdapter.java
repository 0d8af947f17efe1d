/*
 * Shows a detail list of video items. Each ordinary row embeds a web view that loads the item's
 * URL, and the constructor splices a wide banner ad entry into the caller's list at index 1.
 * getItemViewType marks entries whose contents type is "AD_WIDEVIEW" as ads. onCreateViewHolder
 * builds either an ad container or the inflated video row. onBindViewHolder then requests a banner
 * for ad rows, or loads the URL, title and author for video rows. If the ad fails to load, its
 * entry is removed from the shared list and the row is hidden.
 */
package com.lantatix.finechubsdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.ChubLayoutRes;
import com.lantatix.finechubsdk.ViewIdConstants;
import com.lantatix.finechubsdk.data.ContentsItem;
import com.lantatix.finechubsdk.util.ErrorLogger;
import com.lantatix.finechubsdk.view.CHubAdContainer;
import com.lantatix.finechubsdk.view.CHubWebView;

import java.util.ArrayList;

public class VideoDetailRecyclerAdapter extends ContextRecyclerAdapter{
	
	private final int ITEM_TYPE_ITEM	= 0;
	private final int ITEM_TYPE_AD      = 1;

	/**
	 * This is the caller's list object itself, so the ad inserted by the constructor and any later
	 * removal in onADFailed are visible to whoever passed it in.
	 */
	public final ArrayList<ContentsItem> items;

	public VideoDetailRecyclerAdapter(Context context , ArrayList<ContentsItem> items) {
		super(context);
		this.items = items;

		// insert ad item at position 1
		ContentsItem contentsItem = new ContentsItem();
		contentsItem.setContentsType("AD_WIDEVIEW");
		contentsItem.setPlacement("wide_news");
		// ArrayList.add(1, ...) needs at least one existing item; on an empty list it throws
		// IndexOutOfBoundsException.
		items.add(1 , contentsItem);
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {

		//ad item
		if("AD_WIDEVIEW".equals(items.get(position).getContentsType()))
			return ITEM_TYPE_AD;

		return ITEM_TYPE_ITEM;
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public final CHubWebView webView;
		public final TextView titleView;
		public final TextView authorView;
		public final TextView moreView;
		public final FrameLayout videoContainer;

		public VideoViewHolder(@NonNull View view) {
			super(view);

			view.setOnClickListener(this);

			videoContainer = (FrameLayout)view.findViewById(ViewIdConstants.fl_video_container);
			titleView = (TextView)view.findViewById(ViewIdConstants.tv_title);
			authorView = (TextView)view.findViewById(ViewIdConstants.tv_author);
			moreView = (TextView)view.findViewById(ViewIdConstants.tv_more);

			// Every holder creates its own web view with the adapter's context and makes it the
			// only child of the video container, discarding whatever the layout placed there.
			webView = new CHubWebView(context, null);
			webView.setWebViewClient(new WebViewClient());
			videoContainer.removeAllViews();
			videoContainer.addView(webView);
		}

		@Override
		public void onClick(View view) {
		}
	}

	public static class AdViewHolder extends RecyclerView.ViewHolder {
		public AdViewHolder(@NonNull View view) {
			super(view);
		}
	}
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		super.onBindViewHolder(holder, position);

		final ContentsItem item = items.get(position);

		if(item == null) return;

		if(getItemViewType(position) == ITEM_TYPE_AD){
			// 광고 처리
			final AdViewHolder adHolder = (AdViewHolder)holder;

			try {
				// For ad rows, itemView is the CHubAdContainer created in onCreateViewHolder,
				// which is why this cast holds.
				FineADManager.Builder builder = new FineADManager.Builder(context, ((CHubAdContainer)holder.itemView).getWideFineADView())
						.showAd(true)
						.setShowADForce(true);
				builder.loadWideBannerAd(true, item.getPlacement(), new FineADListener.SimpleFineADListener() {

					@Override
					public void onADFailed(FineADError fineADError) {

						// 광고제거
						try {
							// If the ad fails to load, the ad item is removed from the list at its
							// current position, if still present, and its view is hidden as well.
							for(int i = 0; i < items.size(); i++){
								// The entry is found by reference rather than by the bound
								// position, because earlier removals can shift its index; the loop
								// stops after the first match, so only this entry goes.
								if(items.get(i) == item){
									items.remove(i);
									notifyItemRemoved(i);
									break;
								}
							}
						}catch (Exception e){
							ErrorLogger.printStackTrace(e);
						}

						// This runs even if the removal threw, so the row is hidden either way.
						adHolder.itemView.setVisibility(View.GONE);
					}

					@Override
					public void onADLoaded(FineADView fineADView) {

					}
				}).build();


			}catch (Exception e){
				ErrorLogger.printStackTrace(e);
			}
		}else{
			VideoViewHolder videoHolder = (VideoViewHolder)holder;

			// Only the row at index 0 loads the news URL; every later row, which with the ad at
			// index 1 means index 2 onward, loads the secondary URL.
			if(position == 0){
				videoHolder.webView.loadUrl(item.getNewsUrl());
			}else{
				videoHolder.webView.loadUrl(item.getUrlSecondary());
			}
			videoHolder.titleView.setText(item.getNewsTitle());
			videoHolder.authorView.setText(item.getAuthor());

		}

	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		if(viewType == ITEM_TYPE_AD){
			CHubAdContainer adContainer = new CHubAdContainer(context , 3);
			return new VideoDetailRecyclerAdapter.AdViewHolder(adContainer);
		}else{
			// attachToRoot is false because RecyclerView attaches the row itself; the parent is
			// passed only so layout params are resolved.
			View view = inflater.inflate(ChubLayoutRes.chub_list_row_detail_video, parent, false);
			return new VideoViewHolder(view);
		}
	}

}
