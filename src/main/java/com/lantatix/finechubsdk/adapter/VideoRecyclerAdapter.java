/*
 * Lists video and weather-news items taken from a VideoContentsItem. Items whose contents type is
 * "weather" get a weather row; all others get a video row. Binding loads thumbnails with Glide and
 * formats play time as mm:ss. Weather rows also show the publish time as a relative age, and only
 * they apply the colors given to the constructor, set once when each holder is built. A click
 * opens CHubVideoActivity with a Gson-serialized list led by the tapped item, or
 * CHubWebViewActivity with the item's news URL; weather clicks also write an analytics event.
 */
package com.lantatix.finechubsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantatix.finechubsdk.ChubLayoutRes;
import com.lantatix.finechubsdk.ChubStringResources;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.ViewIdConstants;
import com.lantatix.finechubsdk.activity.CHubVideoActivity;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.data.ContentsItem;
import com.lantatix.finechubsdk.data.VideoContentsItem;
import com.lantatix.finechubsdk.util.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvano.feature.util.FirebaseAnalyticsHelper;
import com.jalvano.feature.util.GraphicsUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VideoRecyclerAdapter extends ContextRecyclerAdapter {
	
	private final int ITEM_TYPE_VIDEO	= 0;
	private final int ITEM_TYPE_WEATHER	= 1;
	/**
	 * Taken as-is from getVideoArray(); when it is null, getItemCount reports 0.
	 */
	public final ArrayList<ContentsItem> videos;
	/**
	 * ARGB ints, opaque white by default. They are read only in the WeatherViewHolder constructor,
	 * so changing these fields later affects only holders created afterwards.
	 */
	public int titleColor = 0xFFFFFFFF;
	public int authorColor = 0xFFFFFFFF;
	public int dividerColor = 0xFFFFFFFF;

	public VideoRecyclerAdapter(Context context , VideoContentsItem contents) {
		super(context);
		
		videos = contents.getVideoArray();
	}

	public VideoRecyclerAdapter(Context context , VideoContentsItem contents , int titleColor , int authorColor , int dividerColor) {
		super(context);

		videos = contents.getVideoArray();
		this.titleColor = titleColor;
		this.authorColor = authorColor;
		this.dividerColor = dividerColor;
	}
	
	@Override
	public int getItemCount() {
		return videos == null ? 0 : videos.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Exact, case-sensitive match; anything else, including a null type, falls through to the
		// video row.
		if("weather".equals(videos.get(position).getContentsType()))
			return ITEM_TYPE_WEATHER;
		
		return ITEM_TYPE_VIDEO;
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final ImageView thumbnailView;
		public final ImageView playIconView;
		public final TextView playTimeView;
		public final TextView titleView;
		public final TextView authorView;
		
		public VideoViewHolder(@NonNull View view) {
			super(view);
			
			view.setOnClickListener(this);
			
			thumbnailView = (ImageView)view.findViewById(ViewIdConstants.iv_thumbnail);
			playIconView = (ImageView)view.findViewById(ViewIdConstants.iv_play);
			playTimeView = (TextView)view.findViewById(ViewIdConstants.tv_play_time);
			titleView = (TextView)view.findViewById(ViewIdConstants.tv_title);
			authorView = (TextView)view.findViewById(ViewIdConstants.tv_author);
		}

		@Override
		public void onClick(View v) {
			
			// Position is read at click time so it reflects moves that happened after binding.
			int position = getBindingAdapterPosition();
			ContentsItem item = videos.get(position);
			
			// The list handed to the video activity is every adapter item in order with the tapped
			// one moved to the front, non-video items included. For example, [A, B, C] with B
			// tapped becomes [B, A, C].
			if(item.isVideo() && item.getLayoutType() == 2){
				/**
				 * Video list type
				 */
				ArrayList<ContentsItem> videoList = new ArrayList<>();
				videoList.addAll(videos);
				// remove(int) drops by index, so exactly the tapped entry leaves before it is
				// re-added at index 0.
				videoList.remove(position);
				videoList.add(0 , item);

				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<ContentsItem>>(){}.getType();
				// The list is passed as a JSON string, and the TypeToken keeps the element type
				// for Gson.
				String videoListStr = gson.toJson(videoList, type);

				CHubVideoActivity.startActivity(context , videoListStr);
				
			}else{
				/**
				 * Normal Video list type
				 */
				CHubWebViewActivity.startActivity(context , item.getNewsUrl());
			}
			
		}
	}
	
	public class WeatherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final ImageView thumbnailView;
		public final ImageView playIconView;
		public final TextView playTimeView;
		public final TextView titleView;
		public final TextView authorView;
		public final TextView pubTimeView;
		public final TextView dividerView;
		
		public WeatherViewHolder(@NonNull View view) {
			super(view);
			
			view.setOnClickListener(this);
			
			thumbnailView = (ImageView)view.findViewById(ViewIdConstants.iv_thumbnail);
			playIconView = (ImageView)view.findViewById(ViewIdConstants.iv_play);
			playTimeView = (TextView)view.findViewById(ViewIdConstants.tv_play_time);
			titleView = (TextView)view.findViewById(ViewIdConstants.tv_title);
			authorView = (TextView)view.findViewById(ViewIdConstants.tv_author);
			pubTimeView = (TextView)view.findViewById(ViewIdConstants.tv_pub_time);
			dividerView = (TextView)view.findViewById(ViewIdConstants.tv_div);

			// The colors come from the enclosing adapter's fields as they are at the moment this
			// holder is created.
			titleView.setTextColor(titleColor);
			authorView.setTextColor(authorColor);
			pubTimeView.setTextColor(authorColor);
			dividerView.setTextColor(dividerColor);

			// set font
			GraphicsUtil.setFont(view , ContentsHubSdk.getTypeface());
		}

		@Override
		public void onClick(View v) {
			
			final int position = getBindingAdapterPosition();
			ContentsItem item = videos.get(position);	
			
			if(item.isVideo() && item.getLayoutType() == 2){
				/**
				 * Video list type
				 */
				ArrayList<ContentsItem> videoList = new ArrayList<>();
				// Unlike VideoViewHolder, this keeps only other items that are videos of layout
				// type 2. For example, [W0, V1, N2, V3] with V3 tapped and V1 qualifying gives
				// [V3, V1].
				for(int i=0; i< videos.size(); i++){
					if(i == position) continue;
					ContentsItem videoItem = videos.get(i);
					if(videoItem.isVideo() && videoItem.getLayoutType() == 2){
						videoList.add(videoItem);
					}
				}
				
				videoList.add(0 , item);
				
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<ContentsItem>>(){}.getType();
				String videoListStr = gson.toJson(videoList, type);
				
				CHubVideoActivity.startActivity(context , videoListStr);
				
			}else{
				/**
				 * Normal Video list type
				 */
				CHubWebViewActivity.startActivity(context , item.getNewsUrl());
			}
			
			// The log is written after the activity has already been started, and any exception is
			// caught so it cannot disturb the click.
			try {
				// 클릭로그
				FirebaseAnalyticsHelper.getInstance(context).writeLog("WEATHER_NEWS_CLICK");
			}catch (Exception e){
				ErrorLogger.printStackTrace(e);
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
		super.onBindViewHolder(holder, pos);

		final int position = pos;
		ContentsItem item = videos.get(position);

		// Holders are recycled, so padding is set on every bind. The first row gets 6dp on the
		// left, the last row 6dp on the right, and others none. With a single item only the first
		// branch runs, so that item gets left padding only.
		if(position == 0){
			holder.itemView.setPadding(GraphicsUtil.dpToPixel(context , 6.0) , 0 ,0 ,0);
		}else if(position == getItemCount()-1){
			holder.itemView.setPadding( 0 , 0 ,  GraphicsUtil.dpToPixel(context , 6.0) ,0);
		}else{
			holder.itemView.setPadding(0 , 0 , 0 ,  0);
		}

		// A null item returns after padding is set, leaving whatever a recycled holder showed
		// before.
		if(item == null) return;

		if(getItemViewType(position) == ITEM_TYPE_WEATHER){

			WeatherViewHolder newsHolder = (WeatherViewHolder)holder;

			try {
				// set thumbnail image
				if(!TextUtils.isEmpty(item.getThumbnail144())){
					Glide.with(context).load(item.getThumbnail144()).into(newsHolder.thumbnailView);
				}else if(!TextUtils.isEmpty(item.getThumbnail())){
					Glide.with(context).load(item.getThumbnail()).into(newsHolder.thumbnailView);
				}

				// set video properties
				if(item.isVideo()){
					// set playtime
					int playTime = item.getPlayTimeSec();
					if(playTime > 0){
						// For example, 125 seconds gives min 2 and sec 5, shown as "02:05";
						// minutes are not capped, so 3725 seconds shows "62:05".
						int min = playTime / 60;
						int sec = playTime % 60;

						String time = (String.format(Locale.getDefault() , "%02d", min)) + ":" +
								(String.format(Locale.getDefault() , "%02d", sec));
						newsHolder.playTimeView.setText(time);

						newsHolder.playTimeView.setVisibility(View.VISIBLE);
					}else{
						newsHolder.playTimeView.setVisibility(View.GONE);
					}

					newsHolder.playIconView.setVisibility(View.VISIBLE);
				}else{
					newsHolder.playTimeView.setVisibility(View.GONE);
					newsHolder.playIconView.setVisibility(View.GONE);
				}

				// set publish time
				String contentsPubTime = item.getContentsPubTime();
				if(TextUtils.isEmpty(contentsPubTime)){
					newsHolder.dividerView.setVisibility(View.GONE);
					newsHolder.pubTimeView.setVisibility(View.GONE);
				}else{
					// The text must match "yyyy-MM-dd HH:mm:ss". A parse failure throws into the
					// catch below, which skips the remaining visibility updates for this row.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					Date pubDate = sdf.parse(contentsPubTime);

					if(pubDate != null){
						long diffTime = System.currentTimeMillis() - pubDate.getTime();

						if(diffTime>0){
							// The largest whole unit of at least 1 wins. For example, 90,000,000
							// ms shows 1 day, 7,200,000 ms 2 hours, and 150,000 ms 2 minutes.
							if(diffTime/86400000L >= 1){
								int day = (int)(diffTime/86400000L);
								newsHolder.pubTimeView.setText(context.getString(ChubStringResources.chub_weather_news_day_ago , day));
							}else if(diffTime/3600000L >= 1){
								int hour = (int)(diffTime/3600000L);
								newsHolder.pubTimeView.setText(context.getString(ChubStringResources.chub_weather_news_hour_ago , hour));
							}else if(diffTime/60000L >= 1){
								int minute = (int)(diffTime/60000L);
								newsHolder.pubTimeView.setText(context.getString(ChubStringResources.chub_weather_news_min_ago , minute));
							}else{
								int sec = 1;
								// Below 2 seconds, including 500 ms, the text stays at the minimum
								// of 1 second.
								if(diffTime/1000L > 1){
									sec = (int)(diffTime/1000L);
								}
								newsHolder.pubTimeView.setText(context.getString(ChubStringResources.chub_weather_news_sec_ago , sec));
							}

							newsHolder.dividerView.setVisibility(View.VISIBLE);
							newsHolder.pubTimeView.setVisibility(View.VISIBLE);
						}else{
							// A publish time equal to now or in the future hides both the time and
							// its divider.
							newsHolder.dividerView.setVisibility(View.GONE);
							newsHolder.pubTimeView.setVisibility(View.GONE);
						}
					}else{
						newsHolder.dividerView.setVisibility(View.GONE);
						newsHolder.pubTimeView.setVisibility(View.GONE);
					}

				}
			}catch (Exception e){
				ErrorLogger.printStackTrace(e);
			}

			// set title
			if(!TextUtils.isEmpty(item.getNewsTitle())){
				newsHolder.titleView.setText(item.getNewsTitle());
			}

			// set author
			if(!TextUtils.isEmpty(item.getAuthor())){
				newsHolder.authorView.setText(item.getAuthor());
			}

		}else{

			VideoViewHolder videoHolder = (VideoViewHolder)holder;

			// Same thumbnail and play-time rules as the weather branch, but video rows have no
			// publish time.
			try{
				// set thumbnail image
				if(!TextUtils.isEmpty(item.getThumbnail144())){
					Glide.with(context).load(item.getThumbnail144()).into(videoHolder.thumbnailView);
				}else if(!TextUtils.isEmpty(item.getThumbnail())){
					Glide.with(context).load(item.getThumbnail()).into(videoHolder.thumbnailView);
				}

				// set video properties
				if(item.isVideo()){
					// set playtime
					int playTime = item.getPlayTimeSec();
					if(playTime > 0){
						int min = playTime / 60;
						int sec = playTime % 60;

						String time = (String.format(Locale.getDefault() , "%02d", min)) + ":" +
								(String.format(Locale.getDefault() , "%02d", sec));
						videoHolder.playTimeView.setText(time);

						videoHolder.playTimeView.setVisibility(View.VISIBLE);
					}else{
						videoHolder.playTimeView.setVisibility(View.GONE);
					}

					videoHolder.playIconView.setVisibility(View.VISIBLE);
				}else{
					videoHolder.playTimeView.setVisibility(View.GONE);
					videoHolder.playIconView.setVisibility(View.GONE);
				}

			}catch (Exception e){
				ErrorLogger.printStackTrace(e);
			}

			// set title
			if(!TextUtils.isEmpty(item.getNewsTitle())){
				videoHolder.titleView.setText(item.getNewsTitle());
			}

			// set author
			if(!TextUtils.isEmpty(item.getAuthor())){
				videoHolder.authorView.setText(item.getAuthor());
			}
		}

	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		if(viewType == ITEM_TYPE_WEATHER){
			// Inflated with attachToRoot false; RecyclerView adds the row itself.
			View view = inflater.inflate(ChubLayoutRes.chub_list_row_weather_news, parent, false);
			return new WeatherViewHolder(view);
		}else{
			View view = inflater.inflate(ChubLayoutRes.chub_list_row_video, parent, false);
			return new VideoViewHolder(view);
		}
	}

}
