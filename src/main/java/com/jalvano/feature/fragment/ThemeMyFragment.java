/*
 * Shows the user's saved themes in a grid, lets them pick one to apply, and offers an edit mode
 * for marking several themes and deleting them, plus saving or sharing a theme's thumbnail image.
 * prepareData fills mHistoryList from the overridable loadHistory and builds a parallel list of
 * hash keys. A row is highlighted by comparing its key with the chosen key, or with the most
 * recent key when nothing has been chosen. When ads are shown, the adapter adds one ad row after
 * the themes that spans every column. Many public methods are empty or default hooks that a
 * subclass can override to supply data, deletion, photo editing and settings.
 */
package com.jalvano.feature.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.jalvano.feature.ColorRes;
import com.jalvano.feature.DrawableIds;
import com.jalvano.feature.ViewIds;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.data.ThemeHistory;
import com.jalvano.feature.databinding.ThemeItemBinding;
import com.jalvano.feature.databinding.ThemeMyBinding;
import com.jalvano.feature.databinding.WideBannerAdBinding;
import com.jalvano.feature.dialog.ConfirmDialog;
import com.obdevan.keyboard.util.CircleDrawable;
import com.jalvano.feature.util.CommonUtil;
import com.jalvano.feature.util.FirebaseAnalyticsHelper;
import com.jalvano.feature.util.GlideWrapper;
import com.jalvano.feature.util.GraphicsUtil;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.RoundedCornersTransformation;
import com.jalvano.feature.util.SdkInfo;
import com.obdevan.keyboard.util.StringUtil;
import com.jalvano.feature.util.Utils;
import com.jalvano.feature.view.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 내 테마 화면
 */
public class ThemeMyFragment extends BaseFragment {
	
	public static final String TAG = "ThemeMyFragment";
    /**
     * Default for getListHeightRatio; bind sets each thumbnail's height to one column's width
     * times this ratio.
     */
    public static final float LIST_HEIGHT_RATIO = 0.62f;

	/**리스트의 칼럼 갯수*/
	private static final int THEME_COL_SIZE = 2;
	
	/**
	 * Kept after onCreateView so loadTopBanner can reach the top banner container.
	 */
	private ThemeMyBinding binding;

	// 내테마 관련
	private RecyclerView mListView;
	private TextView tv_title;
	private View mNoThemeView;

	private ViewGroup ll_theme_my_title;
	/**
	 * Parent that addCustomView inserts extra views into.
	 */
	private RelativeLayout rl_theme_my_custom;

	/**
	 * Enters edit mode when tapped; updateViewVisibility hides it while editing or when the list
	 * is empty.
	 */
	private ViewGroup mTrashButton;

	private TextView tv_select;
	private TextView btn_cancel;
	/**내테마 데이터 키값 리스트*/
	private List<String> mHistoryKeyList = new ArrayList<String>();

	/**삭제대상후보 리스트*/
	private List<Integer> mDeleteCandidates = new ArrayList<Integer>();
	/**
	 * App bar settings button; stays hidden when SdkInfo reports its own keyboard, otherwise
	 * hidden only in edit mode.
	 */
	private ViewGroup btnSetting; 
	/**
	 * Shows the delete count and opens the confirm dialog; updateDeleteButton shows it only in
	 * edit mode with at least one candidate.
	 */
	private TextView mDeleteButton;

	/**가장 최근에 적용한 테마의 키값*/
	private String mRecentHistoryKey = null;
	
	/**사용자가 선택한 테마의 키값*/
	private String mSelectedHistoryKey = null;
	
	/**편집모드 여부*/
	public boolean mIsEditMode = false;

	/**이전 선택 테마의 위치*/
	private int mLastSelected = RecyclerView.NO_POSITION;

	/**
	 * 선택된 내테마 데이터 모델
	 */
	public ThemeHistory mCurrentHistory;

	/**
	 * Ad가 표시되는 경우, 그 ad의 Position을 가져오기위한 AD count
	 */
	private int mWideADcount;

	/**
	 * 선택된 테마 정보
	 */
	public ThemeDescript mCurrentTheme;

	/**
	 * Replaced by each prepareData call; adapter positions from 0 to size-1 index into this list
	 * and into mHistoryKeyList at the same index.
	 */
	private List<? extends ThemeHistory> mHistoryList;

	/**
	 * Ad view cached once the wide banner loads, so later binds of the ad row reattach it instead
	 * of loading again.
	 */
	private FineADView mWideADView;

	/**
	 * Built on the first bind of the ad row; once it is non-null, the adapter never builds another
	 * manager.
	 */
	private FineADManager mFineADManager;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Fixed when the view is created; getItemCount adds this 0 or 1 to the theme count.
		int adCount = isShowAD() ? 1:0;
		mWideADcount = adCount;

		Context context = getContext();
		// Data is loaded before the adapter is attached, so the first layout pass already sees the
		// saved themes.
		prepareData();

		binding = ThemeMyBinding.inflate(inflater , container, false);

		LinearLayout main =  binding.getRoot();
	
		ll_theme_my_title = (ViewGroup) getResourceLoader().findViewById(main, "ll_theme_my_title");

		Utils.setSdkBackgroundColor(context, ll_theme_my_title);
		rl_theme_my_custom = (RelativeLayout) getResourceLoader().findViewById(main, "rl_theme_my_custom");
		
		// 내 테마 리스트뷰 선언
		mListView = (RecyclerView) getResourceLoader().findViewById(main,"recyclerview");

		// 서브클래스에 전달
		setListView(mListView);

		final ThemeListAdapter adapter = new ThemeListAdapter();
		// The default hook turns on the download/share row; a subclass can change the adapter's
		// flags here.
		setMyThemeAdapter(adapter);
		mListView.setAdapter(adapter);

		// The column count also drives the span lookup and the thumbnail height in bind.
		GridLayoutManager rLayoutManager = new GridLayoutManager(context , getColumnSize());
		if ( isShowAD()){
			// Only installed when ads are shown; for example 5 themes plus the ad make 6 items,
			// and position 5 takes both columns while positions 0 to 4 take one each.
			rLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					/**
					 * ad 는 항상 리스트의 맨 마지막에 위치하므로 전체 칼럼을 차지한다
					 **/
					if (position == adapter.getItemCount()-1)
					{
						return getColumnSize();
					}
					return 1;
				}
			});
		}

		mListView.setLayoutManager(rLayoutManager);

		mNoThemeView = getResourceLoader().findViewById(main,"noThemeView");
		mTrashButton =  (ViewGroup) getResourceLoader().findViewById(main,"btnDelete");
		// Entering or leaving edit mode also hides the keyboard preview, so the preview never
		// overlaps the selection UI.
		mTrashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleEditMode();

				showKeyboardPreview(false); 			
			}
		});
		mDeleteButton = (TextView) getResourceLoader().findViewById(main,"btnDeleteArea");
		Utils.setSdkBackgroundColor(context, mDeleteButton);
		// Deletion always goes through the confirm dialog; showDeleteConfirm does nothing when
		// there are no candidates.
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteConfirm();
			}
		});

		btnSetting = (ViewGroup) getResourceLoader().findViewById(main,"btn_setting");
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSetting();
			}
		});

		if ( SdkInfo.getInstance(context).isOwnKeyboard()) {
			btnSetting.setVisibility(View.GONE);
		}

		tv_title = (TextView) getResourceLoader().findViewById(main, "tv_title");
		tv_select = (TextView) getResourceLoader().findViewById(main, "tv_select");
		btn_cancel = (TextView) getResourceLoader().findViewById(main, "btn_cancel");
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleEditMode();
				showKeyboardPreview(false);
			}
		});

		// Sets the initial empty-state, trash, title and settings visibility from the data loaded
		// above.
		updateViewVisibility();

		loadTopBanner();


		return main;
	}


	/**
	 * Builds an ad manager on the top banner container and then shows or hides the container to
	 * match isShowAD; if the ad later fails, the listener hides it. Without a context nothing is
	 * built.
	 */
	public final void loadTopBanner()
	{
		Context context = getContext();
		if ( context != null)
		{
			// 통합 광고 매니저 생성
			new FineADManager.Builder(binding.themeMyTopBanner)
					.loadBannerAd(isShowAD()) // 배너광고를 표출한다 true, 배너광고를 노출하지 않는다. false
					.setBannerADPlacement("banner_m1")
					.setFineADStyle(new FineADNativeStyle.Builder(context)
							.setADRadius(GraphicsUtil.dpToPixel(context,8.0))
							.setBackgroundColor(Color.WHITE)
							.build())
					.setBannerListener(new FineADListener.SimpleFineADListener() {
						@Override
						public void onADFailed(FineADError error) {
							binding.themeMyTopBanner.setVisibility(View.GONE);
						}
					})
					.build();


			if (isShowAD()) {
				binding.themeMyTopBanner.setVisibility(View.VISIBLE);
			} else {
				binding.themeMyTopBanner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Empty hook; applySelectedHistory calls it for type 1002 with request code 2048, which
	 * onActivityResult checks for.
	 */
	public void goPhotoEditActivity(Activity activity , ThemeHistory history , int request_code){
		
	};

	/**
	 * Empty hook called once for each delete candidate's key by deleteSelectedThemes.
	 */
	public void deleteThemeByKey(String key){
		
	};
	
	/**
	 * Called from each theme view holder's constructor with its thumbnail view.
	 */
	public void setThumbnailView(ImageView thumbImageView){}
	
	/**
	 * Called at the end of every theme bind, after the selection and edit-mode visibility are set.
	 */
	public void setCover(RelativeLayout itemCoverLayout, RelativeLayout mCoverLayout, ImageView thumbImageView, boolean isSelected, int position){};

	/**
	 * Default returns an empty list, so without an override the no-theme view is shown and the
	 * adapter reports zero items.
	 */
	public List<? extends ThemeHistory> loadHistory(){
		return new ArrayList<ThemeHistory>();
	};

	/**
	 * Default ignores the position and reports the fragment-wide edit flag, so every row shows the
	 * same mode.
	 */
	public boolean isEditMode(int position) {
		return mIsEditMode;
	}

	/**
	 * prepareData uses this history's hash key as the fallback highlight when no theme has been
	 * chosen; returning null leaves no fallback.
	 */
	public ThemeHistory getRecentHistory() {
		return new ThemeHistory();
	}

	
	/**
	 * Hook run by applySelectedHistory for every history type except 1002.
	 */
	public void onSelectedThemeChanged(){}

	public void setMyThemeAdapter(ThemeListAdapter adapter){
		adapter.setFunctionVisible(true);
	};
	
	/**
	 * When true, adjustPadding doubles the padding on the outer edges of the grid.
	 */
	public boolean adjustPaddingToList() {
		return false;
	}

	public float getListHeightRatio(){
		return LIST_HEIGHT_RATIO;
	};

	public int getColumnSize(){
		return THEME_COL_SIZE;
	}
	
	public void setListView(RecyclerView listView){
		
	};
	
	public ViewGroup getAppbarSettingIcon(){
		return btnSetting;
	}
	
	/**
	 * The argument is not read; visibility comes from mIsEditMode, hidden while editing and shown
	 * otherwise.
	 */
	public void setAppbarSettingVisibility(int visibility){
		btnSetting.setVisibility(mIsEditMode ? View.GONE :View.VISIBLE);
	}
	
	public void goToSetting(){};

	/**
	 * The index follows ViewGroup.addView rules, where -1 appends.
	 */
	public void addCustomView(View view , int index){
		rl_theme_my_custom.addView(view , index);
	}

	/**
	 * Serves theme rows from mHistoryList and, when ads are shown, one ad row in the last
	 * position.
	 */
	public class ThemeListAdapter extends RecyclerView.Adapter {
		// 테마 : 0 / 광고 : 1
		public static final int TYPE_THEME = 0;
		public static final int TYPE_AD = 1;

		/**
		 * Set by setMyThemeAdapter; bind shows or hides each row's download/share layout from it.
		 */
		public boolean functionVisible = true;
		/**
		 * When true, bind gives the title a bottom padding equal to its top padding; otherwise the
		 * bottom padding is zero.
		 */
		public boolean paddingTopAndBottom = false;

		public void setFunctionVisible(boolean functionVisible){

			this.functionVisible = functionVisible;
		}

		public void setPaddingTopAndBottom (boolean paddingTopAndBottom){

			this.paddingTopAndBottom = paddingTopAndBottom;
		}

		@Override
		public int getItemCount() {
			// An empty or null history list gives zero items even with ads enabled, so an ad row
			// never appears on its own.
			if(mHistoryList == null || CommonUtil.countOf(mHistoryList)<=0) return 0;

			// For example 3 themes with ads shown give 4 items, and position 3 is the ad.
			return CommonUtil.countOf(mHistoryList)+ mWideADcount;
		}

		@Override
		public int getItemViewType(int position) {
			// ad 는 리스트 맨 마지막에 위치해야 하므로 해당 position 의 item view 타입을 지정한다.
			if ( isShowAD() && position == getItemCount() -1){
				return TYPE_AD;
			} else  {
				return TYPE_THEME;
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder always returns a MyThemeViewHolder.
			onBindViewHolder((MyThemeViewHolder) holder, position);
		}

		public void onBindViewHolder(@NonNull MyThemeViewHolder holder, int position) {

			if ( getItemViewType(position) == TYPE_THEME)
			{
				try{
					// Records the highlighted row so the next tap can refresh it and clear its
					// highlight.
					if (isSelectedPosition(position)) {
						mLastSelected = position;	
					} 

					// A position past the end of mHistoryList is caught and logged instead of
					// crashing the list.
					holder.bind(position, mHistoryList.get(position), isSelectedPosition(position), isDeleteCandidate(position) , functionVisible, paddingTopAndBottom);
				}catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else {
				ViewGroup container = (ViewGroup) holder.itemView;
				// First bind of the ad row: an empty ad layout is attached as a placeholder, then
				// the manager loads the wide banner, caches it on success and clears the row on
				// failure. Later binds, including those before the ad arrives, rebuild the layout
				// around whatever view is cached.
				if (mWideADView == null && mFineADManager == null){
					attachWideBannerAd(container, mWideADView);
					mFineADManager = new FineADManager.Builder(ThemeMyFragment.this)
							.loadWideBannerAd(true)
							.setWideBannerListener(new FineADListener.SimpleFineADListener() {
								@Override
								public void onADLoaded(FineADView fineADView) {
									mWideADView = fineADView;
									attachWideBannerAd(container, fineADView);
								}

								@Override
								public void onADFailed(FineADError error) {

									// context 가 있을 때만 광고 영역을 비운다
									if ( getContext() != null )
									{
										container.removeAllViews();
									}
								}
							}).build();
				} else  {
					// mWideADView 가 이미 존재하므로
					attachWideBannerAd(container, mWideADView);
				}
			}
		}



		@NonNull
		@Override
		public MyThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

			// The ad row is a bare FrameLayout that attachWideBannerAd fills; without a context it
			// falls back to the theme layout.
			if (viewType == TYPE_AD && getContext() != null){
				FrameLayout frameLayout = new FrameLayout(getContext());
				return new MyThemeViewHolder(frameLayout , viewType);
			} else {
				ThemeItemBinding themeItemBinding = ThemeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
				return new MyThemeViewHolder(themeItemBinding.getRoot() , viewType);
			}
		}


	}

	/**
	 * Clears the row, inflates the wide-banner layout, moves the ad view into its inner container
	 * and adds it with 10dp side padding. The height is 298dp for the ad plus 50dp above and
	 * below, 398dp in all. Errors are logged and leave the row as it is.
	 */
	public final void attachWideBannerAd(ViewGroup container, FineADView wideADView) {
		try {

			if (getContext() == null) return;

			container.removeAllViews();

			WideBannerAdBinding root = WideBannerAdBinding.inflate(LayoutInflater.from(container.getContext()),container,false);
			ViewGroup mWideBannerAdContainer = (ViewGroup) root.getRoot().findViewById(ViewIds.fl_wide_banner_ad_container);

			// 광고 뷰를 광고 컨테이너에 붙인다
			if (wideADView != null) {

				try {
					// A view can have only one parent and addView throws otherwise, so the ad view
					// is first detached from the layout it was in before.
					if (wideADView.getParent() != null){
						ViewGroup parent = (ViewGroup) wideADView.getParent();
						parent.removeAllViews();
						}
					} catch (Exception exception){
					exception.printStackTrace();
				}

				mWideBannerAdContainer.removeAllViews();
				mWideBannerAdContainer.addView(wideADView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// 광고 컨테이너 영역 크기 및 여백 설정
			int sideMargin = GraphicsUtil.dpToPixel(getContext(),10.0);
			int verticalMargin = GraphicsUtil.dpToPixel(getContext(),50.0);
			int adContainerSize =GraphicsUtil.dpToPixel(getContext(),298.0);

			FrameLayout.LayoutParams containerParms =
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							adContainerSize + verticalMargin*2);
			containerParms.gravity = Gravity.CENTER;
			root.getRoot().setPadding(sideMargin, verticalMargin, sideMargin, verticalMargin);
			container.addView(root.getRoot(), containerParms);
		} catch ( Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Holds one grid cell; for the ad type only itemView is set and every child field stays null.
	 */
	public class MyThemeViewHolder extends RecyclerView.ViewHolder {

		public ThemeHistory history;
		/**
		 * Stays -1 until bind runs; the click listener reads it to know which row was tapped.
		 */
		public int position = -1;
		
		public View outlineView;

		public View itemLayout;

		public TextView titleView;

		public ImageView thumbImageView;

		public RelativeLayout coverLayout;

		public View selectIndicatorView;

		public ImageView checkIndicatorView;

		public ViewGroup functionLayout;

		public LinearLayout downloadButton;

		public LinearLayout shareButton;

		public RelativeLayout itemCoverLayout;

		public RelativeLayout indicatorLayout;

		public MyThemeViewHolder(View itemView, int pViewType) {
			super(itemView);
			// Child views are looked up only for theme rows, and the listeners are wired once
			// here, reading history and position as updated by each bind.
			if ( pViewType == ThemeListAdapter.TYPE_THEME){
				this.outlineView = getResourceLoader().findViewById(itemView, "view_outline");
				this.itemLayout = getResourceLoader().findViewById(itemView, "ll_theme_design_item");
				this.titleView = (TextView) getResourceLoader().findViewById(itemView, "textView");
				this.thumbImageView = (ImageView) getResourceLoader().findViewById(itemView, "imageView");
				this.coverLayout = (RelativeLayout) getResourceLoader().findViewById(itemView, "rl_theme_design_image_cover");

				setThumbnailView(this.thumbImageView);
				this.selectIndicatorView = getResourceLoader().findViewById(itemView, "selectIndicator");
				this.checkIndicatorView = (ImageView) getResourceLoader().findViewById(itemView, "checkIndicator");
				this.functionLayout = (ViewGroup) getResourceLoader().findViewById(itemView, "rl_theme_function");
				this.functionLayout.setVisibility(View.VISIBLE);
				this.downloadButton = (LinearLayout) getResourceLoader().findViewById(itemView, "ll_theme_download");
				this.shareButton = (LinearLayout) getResourceLoader().findViewById(itemView, "ll_theme_share");

				this.itemCoverLayout = (RelativeLayout) getResourceLoader().findViewById(itemView, "rl_theme_design_item_cover");
				this.indicatorLayout = (RelativeLayout) getResourceLoader().findViewById(itemView, "rl_list_theme_indicator");

				// Without a context the indicator color falls back to 0.
				int indicatorColor = getContext() != null ? ContextCompat.getColor(getContext(), ColorRes.libthm_main_on_color) : 0 ;
				selectIndicatorView.setBackground(new CircleDrawable(indicatorColor));

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ThemeMyFragment fragment = getFragment();
						// In edit mode a tap toggles the row as a delete candidate; otherwise it
						// records the choice, refreshes the old and new rows, and applies the
						// theme.
						if (fragment.mIsEditMode) {
							fragment.onItemClickFromEdit(position);
						} else {
							fragment.mCurrentHistory = history;
							fragment.mSelectedHistoryKey = fragment.mCurrentHistory.getHashKey();

							if(mListView != null && mListView.getAdapter() != null){
								try{
									// The bounds check skips refreshing a previous position that
									// no longer exists after the list shrank.
									if (mLastSelected >= 0 && mLastSelected < mHistoryList.size()) mListView.getAdapter().notifyItemChanged(mLastSelected);;
								}catch (Exception e){
									e.printStackTrace();
								}

								mListView.getAdapter().notifyItemChanged(position);
							}

							fragment.applySelectedHistory();
							fragment.onClickThemeItem();
						}
					}
				});

				downloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Copies this row's thumbnail into the device's pictures, then logs the
						// analytics event.
						addThemeToGallery(getContext(), history);


						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_MY_THEME_SAVE_GALLERY");
					}
				});

				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Shares this row's thumbnail image through a chooser, then logs the
						// analytics event.
						getFragment().shareTheme(history);

						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_MY_THEME_SHARE");
					}
				});
			};

		

		}
		
		final ThemeMyFragment getFragment() {
			return ThemeMyFragment.this;
		}


		/**
		 * Bottom padding is never changed here, so each bind reads the same base value. With a
		 * base of 8 and two columns, position 0 gets left 16, top 16, right 8, and position 3 gets
		 * left 8, top 8, right 16.
		 */
		public final void adjustPadding(int position) {
			if (adjustPaddingToList()) {
				// 리스트 바깥쪽 가장자리에 있는 item 은 padding 을 두 배로 준다
				// 기본 item padding값은 xml 에서 받아온다
				int padding = itemView.getPaddingBottom();

				int paddingTop = position<2? padding*2:padding;
				int paddingLeft = position%2==0? padding*2:padding;
				int paddingRight = position%2==1? padding*2:padding;
				int paddingBottom = padding;

				itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
		}
		
		
		/**
		 * Must run on every rebind because holders are recycled. It sizes the thumbnail, indicator
		 * and cover to one height, loads the image, sets the title, and applies either the
		 * selection visuals or the edit-mode check and outline.
		 */
		public void bind(int position, ThemeHistory history, boolean isSelected, boolean isDeleteCandidate, boolean functionVisible, boolean paddingTopAndBottom){
			this.position = position;

			this.history = history;

			adjustPadding(position);

			int radius= getResourceLoader().getDimension("libthm_theme_list_radius");

			if ( getContext() != null){
				// For example, if the column width is 540 pixels, the height is (int)(540 × 0.62)
				// = 334 pixels.
				int height = (int) (Utils.getDeviceWith(getContext(), 1.f / getColumnSize()) * getListHeightRatio());
				ViewGroup.LayoutParams thumbImageViewLayoutParams = thumbImageView.getLayoutParams();
				thumbImageViewLayoutParams.height = height;
				thumbImageView.setLayoutParams(thumbImageViewLayoutParams);

				ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
				layoutParams.height = height;
				indicatorLayout.setLayoutParams(layoutParams);

				ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
				coverLayoutParams.height = height;
				coverLayout.setLayoutParams(coverLayoutParams);
				try {
					MultiTransformation<Bitmap> multiTransformation = getMultiTransformation(radius);
					// 1004, 1005 타입은 제외
					boolean isNormalHistory = !(history.type == 1004 || history.type == 1005);
					String s = null;
					// An empty thumbnail path leaves the URI null, and the loading resource id is
					// passed along for the loader to show.
					if (!TextUtils.isEmpty(history.thumbImage)) {
						s = "file://" + history.thumbImage;
					}
					// GIF thumbnails go through the GIF loader bound to this fragment; every other
					// image uses the plain loader.
					if (Utils.isGif(getContext(), history.thumbImage)) {
						GlideWrapper.setGifImageIntoImageView(ThemeMyFragment.this, thumbImageView, s, getGlideLoadingResourceId(), multiTransformation);
					} else {
						GlideWrapper.setImageIntoImageView(thumbImageView, s, getGlideLoadingResourceId(), false, isNormalHistory, multiTransformation);
					}
				} catch(Throwable e) {
					e.printStackTrace();
				}
			}

			if ( functionVisible ){
				functionLayout.setVisibility(View.VISIBLE);
			} else { functionLayout.setVisibility(View.GONE); }

			if (paddingTopAndBottom){
				titleView.setPadding(titleView.getPaddingLeft() , titleView.getPaddingTop() , titleView.getPaddingRight(), titleView.getPaddingTop() );
			} else {
				titleView.setPadding(titleView.getPaddingLeft() , titleView.getPaddingTop() , titleView.getPaddingRight(), 0 );
			}

			String title = history.title;
			// Text direction follows the title's script, while gravity follows the layout
			// direction of the context.
			boolean isTitlePersian = StringUtil.isTextPersian(title);
			titleView.setTextDirection(isTitlePersian ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
			titleView.setGravity(CommonUtil.isRTL(getContext()) ? Gravity.END : Gravity.START);
			titleView.setText(title);

			// The highlight and cover appear only on the selected row outside edit mode, and the
			// check circle appears on every row in edit mode.
			selectIndicatorView.setVisibility(isSelected && !isEditMode(this.position) ? View.VISIBLE : View.GONE);
			itemCoverLayout.setVisibility(isSelected && !isEditMode(this.position) ? View.VISIBLE : View.GONE);
			checkIndicatorView.setVisibility(isEditMode(this.position) ? View.VISIBLE : View.GONE);

			setCover(itemCoverLayout , coverLayout , thumbImageView , isSelected , position);

			if (isEditMode(this.position)) {


				// Candidates get the theme color with a check image and a 2dp border in that
				// color; other rows get the fixed translucent color with no image and no border.
				int checkedColor = ContextCompat.getColor(getContext(), ColorRes.libthm_main_on_color);
				int uncheckedColor = 0x40000000;
				int color = isDeleteCandidate ? checkedColor : uncheckedColor;
				checkIndicatorView.setBackground(new CircleDrawable(color, !isDeleteCandidate));

				Drawable itemLayoutBg = itemLayout.getBackground();

				if ( getContext() != null){
					if (itemLayoutBg instanceof GradientDrawable && itemLayoutBg.getConstantState() != null) {
						// Drawables from one resource share state, so the copy is mutated before
						// its stroke changes; otherwise the change would show on every item that
						// uses the same background.
						GradientDrawable gd = (GradientDrawable) itemLayoutBg.getConstantState().newDrawable().mutate();
						gd.setColor(Color.TRANSPARENT);

						if(isDeleteCandidate){
							int borderWidth = GraphicsUtil.dpToPixel(getContext(),2.0);
							checkIndicatorView.setImageResource(DrawableIds.libthm_theme_check_white);
							gd.setStroke(borderWidth, color);
						}else{
							checkIndicatorView.setImageDrawable(null);
							gd.setStroke(0, color); // 테두리선 비활성화
						}
						
						outlineView.setBackground(gd);
						outlineView.setVisibility(View.VISIBLE);

					}
				}
			} else {
				Drawable itemLayoutBg = itemLayout.getBackground();

				if( getContext() != null){
					if (itemLayoutBg instanceof GradientDrawable && itemLayoutBg.getConstantState() != null) {
						// Outside edit mode the outline uses the stroke color and width from
						// resources.
						int strokeColor = ContextCompat.getColor(getContext(), ColorRes.libthm_bg_stroke_color);
						
						GradientDrawable gd = (GradientDrawable) itemLayoutBg.getConstantState().newDrawable().mutate();
						gd.setColor(Color.TRANSPARENT);
						int borderWidth = getResourceLoader().getDimension("libthm_bg_stroke_width");
						gd.setStroke(borderWidth, strokeColor);
						outlineView.setBackground(gd);
						outlineView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	/**
	 * Always false outside edit mode, so stale candidates never show as checked.
	 */
	public final boolean isDeleteCandidate(int position){
		if (mIsEditMode) {
			return mDeleteCandidates.contains(position);
		}
		return false;
	}
	
	/**
	 * The chosen key takes priority over the recent key. For example, with keys [a, b, c], no
	 * chosen key and recent key b, only position 1 is true. Positions past the key list, such as
	 * the ad row, give false, and exceptions also give false.
	 */
	public final boolean isSelectedPosition(int position){
		boolean result = false;
		try{
			int size = CommonUtil.countOf(mHistoryKeyList);
			if(size > 0 && position < size){
				String key = mHistoryKeyList.get(position);
				
				if(mSelectedHistoryKey != null){
					return mSelectedHistoryKey.equals(key);
				}else if (mRecentHistoryKey != null) {
					return mRecentHistoryKey.equals(key);	
				}			
			}
		}catch(Exception e){}
		
		return result;
	}

	/**
	 * 화면이 다시 보일 때 데이터를 다시 불러와 뷰를 갱신한다.
	 * */
	@Override
	public void onShow() {
		super.onShow();
		// Reloads the data on each show, so themes added or removed elsewhere appear before the
		// views refresh.
		prepareData();
		updateViewVisibility();
	}

	@Override
	public void onKeyboardPreviewVisibilityChanged() {
		super.onKeyboardPreviewVisibilityChanged();

		// 선택된 테마 위치로 스크롤
		int size = CommonUtil.countOf(mHistoryKeyList);
		// Scrolls to the first highlighted row; with no match, -1 skips the scroll.
		int selectedPosition = -1;
		for (int i = 0; i < size; i++) {
			if (isSelectedPosition(i)) {
				selectedPosition = i;
				break;
			}
		}

		if (selectedPosition >= 0) {
			mListView.scrollToPosition(selectedPosition);
		}
	}
	
	/**
	 * 히스토리 데이터 및 최근 히스토리 준비
	 * 
	 * mHistoryList : 내테마 데이터
	 * mHistoryKeyList : hashKey 값 리스트 
	 * mRecentHistoryKey : 최근 히스토리 hashKey 값 초기화
	 * 
	 * */
	
	public final void prepareData() {
		// The key list is rebuilt from scratch below so it stays parallel to this list, index for
		// index.
		mHistoryList = loadHistory();

		// 내테마 항목에서 각 히스토리항목의 hashKey값 생성
		mRecentHistoryKey = null;
		
		// A null recent history leaves mRecentHistoryKey null, so nothing is highlighted until the
		// user taps a theme.
		ThemeHistory recentHistory = getRecentHistory();
		if(recentHistory != null){
			mRecentHistoryKey = recentHistory.getHashKey();
		}
		
		// mHistoryKeyList 에 hashKey 값을 반복하며 추가한다.
		mHistoryKeyList.clear();
		int size = CommonUtil.countOf(mHistoryList);
		 
		for(int i = 0 ; i < size ; i++){
			mHistoryKeyList.add(mHistoryList.get(i).getHashKey());
		}
	}

	/**
	* 삭제 후보가 있으면 삭제 확인 다이얼로그를 띄운다.
	* 
	*/
	public final void showDeleteConfirm(){
		// The candidate count is captured once and shown in the dialog; pressing remove runs
		// deleteSelectedThemes.
		final int size = CommonUtil.countOf(mDeleteCandidates);
		
		if (size<1) return;

		Context context = getContext();
		if ( context != null)
		{
			ConfirmDialog confirmDialog = new ConfirmDialog(context,2,new ConfirmDialog.ButtonListener(){
				@Override
				public void onRemove() {
					deleteSelectedThemes();					
				}

				@Override
				public void onCancel() {}
			});

			confirmDialog.setCandiCount(size);
			confirmDialog.show();
		}

	}
	
	public void onItemClickFromEdit(int position) {
		if (mDeleteCandidates.contains(position)) {
			// The cast makes this call remove(Object) and drop the value, rather than remove(int)
			// dropping whatever sits at that index.
			mDeleteCandidates.remove((Integer)position);

		} else {
			mDeleteCandidates.add(position);
		}
		// Only the tapped row is rebound, to show or clear its check; then the delete button's
		// count is updated.
		mListView.getAdapter().notifyItemChanged(position);

		updateDeleteButton();
	}
	/**
	* Theme 삭제
	* 
	*/
	// 히스토리 테마 리스트들 삭제
	public final void deleteSelectedThemes() {

		// Candidates are positions into the key list as it stood before deletion. All keys are
		// read from that same list because prepareData runs only after the loop. A toast is shown
		// for each deleted theme.
		final int size = CommonUtil.countOf(mDeleteCandidates);
		
		for (int i = 0; i < size; i++) {
			try {
				String hashKey = mHistoryKeyList.get(mDeleteCandidates.get(i));

				// my theme 에서 테마 삭제
				deleteThemeByKey(hashKey);
				
				// toast 문구 띄우기
				ToastHelper.showToast(getContext() , getResourceLoader().getString("libthm_toast_my_theme_deleted"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reloads after every delete, then toggleEditMode leaves edit mode and clears the
		// candidates.
		prepareData();
		toggleEditMode();
	}

	// 이미지 파일을 공유한다
	public final void shareImageFile(Context context , String imagePath) {
		// The shared name is a millisecond timestamp plus .gif or .jpg, depending on the path. On
		// Android Q and later, Utils.makeFileToPicture supplies the URI. Earlier versions copy the
		// file into the cache directory and wrap it with FileProvider under the packageName +
		// ".fileprovider.theme" authority. A null URI sends nothing.
		try {
			if (context == null || TextUtils.isEmpty(imagePath)) return;

			File file = new File(imagePath);

			String fileName = String.valueOf(System.currentTimeMillis());
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);

			if ( Utils.isGif(imagePath)) {
				intent.setType("image/gif");
				fileName += ".gif";
			} else {
				intent.setType("image/jpeg");
				fileName += ".jpg";
			}
			Uri uri = null;

			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
				uri = Utils.makeFileToPicture(context, imagePath, fileName);
			}else{
				// 원본 파일에서 복사 파일 생성
				File copyedFile = new File(context.getCacheDir(), fileName);
				copyFile(file, copyedFile);

				uri = getUriForFile(context, context.getPackageName()+ ".fileprovider.theme", copyedFile);
			}

			if(uri != null){
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				context.startActivity(Intent.createChooser(intent, ""));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overridable wrapper so a subclass can supply a different way to build the content URI.
	 */
	public Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}

	/**
	 * 키보드 미리보기 표시 여부 (서브클래스에서 처리)
	 * */
	public void showKeyboardPreview(final boolean isShowPreview) {
		
	};

	public void shareTheme(ThemeHistory history){
		// A null history is ignored; otherwise the thumbnail path is what gets shared.
		if ( history== null) return;
		try {
			String thumbImage = history.thumbImage;

			shareImageFile(getContext(), thumbImage);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 썸네일에 적용할 변환 (상단 모서리만 둥글게 처리)
	 */
	public MultiTransformation<Bitmap> getMultiTransformation(int radius){
		// Center-crop runs first, so the rounded top corners land on the final edges of the
		// bitmap.
		return new MultiTransformation<Bitmap>(new com.bumptech.glide.load.resource.bitmap.CenterCrop() , new RoundedCornersTransformation(getActivity(), radius, 0, RoundedCornersTransformation.CornerType.TOP));
	}

	/**
	 * 선택한 내테마 항목을 적용한다.
	 * type 1002 는 사진 편집 화면으로 이동한다.
	 */
	public final void applySelectedHistory() {
		ThemeHistory history = mCurrentHistory;
		if (history == null) return;

		// Clearing mCurrentTheme makes getSelectedTheme return null after a saved theme is
		// applied.
		mCurrentTheme = null;
		if (history.type == 1002) {
			goPhotoEditActivity(getActivity(), mCurrentHistory, 2048);
		} else {
			onSelectedThemeChanged();
		}
	}

	/**
	 * Candidates are cleared both on entering and on leaving edit mode, so positions never carry
	 * over between sessions.
	 */
	public final void toggleEditMode() {
		mIsEditMode = !mIsEditMode;
		mDeleteCandidates.clear();
		updateViewVisibility();
	}

	@Override
	public void onCompleteThemeSetting(){
		super.onCompleteThemeSetting();
		
	}

	@Override
	public ThemeDescript getSelectedTheme(){
		return mCurrentTheme;
	}

	@Override
	public ThemeHistory getSelectedThemeHistory(){
		// Always returns null.
		return null;
	}

	/**
	* 뷰 최신화
	* 
	*/
	public final void updateViewVisibility() {

		try {
			int size = CommonUtil.countOf(mHistoryList);

			boolean hasHistory = size > 0;
			if(mNoThemeView != null){
				mNoThemeView.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
			}
			
			if(mTrashButton != null){
				mTrashButton.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
			}
			
			if(mListView != null){
				mListView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
			}
			
			// Rebinds every row, so the highlight, check circles and the delete button follow the
			// new data and mode.
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(mTrashButton != null){
			// Evaluated after the try block, so edit mode hides the trash button even though it
			// was made visible above.
			mTrashButton.setVisibility(!mIsEditMode && CommonUtil.countOf(mHistoryList) > 0 ? View.VISIBLE : View.GONE);
		}
	
		if(btnSetting != null){
			
			if(SdkInfo.getInstance(getContext()).isOwnKeyboard()){
				btnSetting.setVisibility(View.GONE);
			}else{
				setAppbarSettingVisibility(mIsEditMode ? View.GONE :View. VISIBLE);
			}
		}
		
		if(tv_title != null) tv_title.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
		if(tv_select != null) tv_select.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
		if(btn_cancel != null) btn_cancel.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
	}

	public final void updateDeleteButton() {
		if(mDeleteButton != null){
			int size = CommonUtil.countOf(mDeleteCandidates);
			
			mDeleteButton.setVisibility(mIsEditMode && size > 0 ? View.VISIBLE : View.GONE);
			if (size > 0) {
				// The count fills the format argument; for example 3 candidates give the plural
				// label formatted with 3.
				int resId = getResourceLoader().string.get("libthm_btn_label_delete_n_theme");
				String label = getContext().getResources().getString(resId, size);
				mDeleteButton.setText(label);
			}	
		}
	}
	/**
	 * 내테마 리스트 갱신
	 * 
	 */
	
	public final void refreshList(){
		// Posts a full rebind; the selected row recomputes mLastSelected during that pass.
		if ( mListView != null){
			mListView.getAdapter().notifyDataSetChanged();
		}
		updateDeleteButton();	
	}

	@Override
	public void onCancelButtonClick() {
		super.onCancelButtonClick();
		try {
			// Dropping the chosen key makes the most recent history decide the highlight again
			// after onShow reloads.
			mCurrentHistory = null;
			mSelectedHistoryKey = null;

			onShow();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int PHOTO_EDIT_REQUEST_CODE = 2048;

		// Matches the request code passed to goPhotoEditActivity; OK reloads and finishes theme
		// setting, while cancel behaves like the cancel button.
		if (requestCode == PHOTO_EDIT_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					mCurrentHistory = null;
					mSelectedHistoryKey = null;
					prepareData();
					updateViewVisibility();
					onCompleteThemeSetting();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				onCancelButtonClick();
			}			
		}
	}

	@Override
	public boolean onBackButtonClick() {

		// In edit mode back only leaves edit mode and reports the event as handled; otherwise the
		// base class decides.
		if (mIsEditMode) {
			toggleEditMode();
			return true;
		} else {
			return super.onBackButtonClick();	//상위 클래스 실행
		}
	}
	
	/**
	 * 파일 복사
	 */
	public final void copyFile(File sourceFile, File destFile) {
		try {
			if (!sourceFile.exists()) {
				return;
			}

			if (!destFile.exists()) {
				// The parent directory is the path up to the last separator, and it is created
				// before the empty target file.
				String destPath = destFile.getPath().substring(0, destFile.getPath().lastIndexOf(File.separator));
				// 파일생성전에 이미지 파일을 만들 경로의 폴더 생성 유무 확인
				File checkFile = new File(destPath);
				if(!checkFile.exists()){
					checkFile.mkdirs();
				}
				destFile.createNewFile();
			}

			FileChannel src = new FileInputStream(sourceFile).getChannel();
			FileChannel dst = new FileOutputStream(destFile).getChannel();
			
			
			// Copies the whole source, from offset 0 for src.size() bytes, then closes both
			// channels. Any exception is logged and skips the media scan.
			if(dst!=null && src!=null )
				dst.transferFrom(src, 0, src.size());
			
			if(src!=null )
				src.close();
			if(dst!=null )
				dst.close();

			if (getContext() != null){
				scanMediaFile(getContext() , destFile.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 테마 다운로드시 media scanner 등록(실시간 적용)
	 * @param contextActivity : 브로드캐스트를 보낼 context 객체
	 * @param destFilePath : Media Scanner 등록할 파일경로
	 */
	public final void scanMediaFile(Context contextActivity, String destFilePath)
	{
		// Broadcasts a media scan request for the path so the gallery indexes the new file.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(destFilePath));
		intent.setData(uri);
		contextActivity.sendBroadcast(intent);
	}

	public void addThemeToGallery(Context context , ThemeHistory history){
		if ( history== null) return;
		try {
			String thumbImageName = history.thumbImage;
			
			if ( context != null)
			{
				// The gallery name is a millisecond timestamp plus .gif or .jpg, depending on the
				// thumbnail path.
				String fileName = String.valueOf(System.currentTimeMillis());

				if (Utils.isGif(thumbImageName)) {
					fileName += ".gif";
				} else {
					fileName += ".jpg";
				}


				// On Android Q and later the copy goes through Utils.makeFileToPicture; on earlier
				// versions it goes under the public Pictures folder in a subfolder named after the
				// app.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
					Uri itemUri = Utils.makeFileToPicture(context, thumbImageName, fileName);
					if (itemUri == null) return;

					showDownloadFinishedToast(context , history.title); // 저장 완료 메시지를 보여줌

				}else{
					File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					String filePath = folder.getAbsolutePath() + File.separator + Utils.getAppName(context) + File.separator;
					String fullPath = filePath + fileName;

					if(TextUtils.isEmpty(fullPath)) return;

					File destFile = new File(fullPath);
					File sourceFile = new File(thumbImageName);

					copyFile(sourceFile, destFile);
					// The toast appears only when both files exist and their lengths match, which
					// confirms the copy completed.
					if (!sourceFile.exists() || !destFile.exists() || destFile.length() != sourceFile.length()) return;
					showDownloadFinishedToast(context, history.title); // 저장 완료 메시지를 보여줌
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showDownloadFinishedToast(Context context, String themeName) {
		// Formats the localized message with the theme's title.
		String message = getString(getResourceLoader().string.get("libthm_my_theme_download_finished"), themeName);
		ToastHelper.showToast(context , message);
	}

}
