/*
 * Binds a feed of ListItem rows to a RecyclerView and picks one of four row layouts from each
 * item's view type: a search bar, a large single card, a group of app news, and a grid of up to
 * eight small cards. Inside card rows, the content type decides how a slot is filled. News gets
 * text and a cropped image. Sponsored, DableItem and native ad items get a processed image
 * backdrop. Content type 7 gets an ad requested at bind time through a FineADRecyclerLoader, built
 * from one of two requests prepared in the constructor. The item list is installed by appendItems.
 * Image and ad failures go to an optional ItemLoadListener, or fall back to a default drawable
 * when none is set, and taps go to an optional ItemClickListener.
 */
package com.lantatix.finechubsdk.adapter;

import device.DeviceUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import model.AdItems;
import model.DableItem;
import model.GroupItem;
import model.ListItem;
import model.MultiNewsItem;
import model.NewsArticle;
import model.NewsItem;
import model.SponsoredItem;

import listener.ItemClickListener;
import listener.ItemLoadListener;

import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finechubsdk.util.BitmapProcessor;
import com.lantatix.finechubsdk.util.ImageLoadCallback;
import com.lantatix.finechubsdk.util.ImageLoader;
import com.lantatix.finechubsdk.util.ImageTransformer;
import com.lantatix.finechubsdk.util.Logger;
import com.lantatix.finechubsdk.util.UrlOpener;
import com.lantatix.finechubsdk.view.AppNewsLayout;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

/**
 * Every layout, view id, string and drawable here is looked up by name through resourceLoader
 * rather than through generated constants. That lookup relies on the BaseRecyclerAdapter
 * constructor having set both resourceLoader and context before anything else runs.
 */
public class CHubRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * This is the backing list shared with the caller. It stays null until the first appendItems
     * call, and getItemCount treats that as zero rows. replaceItem, getItemViewType and
     * onBindViewHolder index straight into it, so their positions must be in range.
     */
    public ArrayList<ListItem> items;
    /**
     * This request serves full-width ads in large card rows (view type 1, content type 7). It is
     * built once in the constructor and handed to a new loader on each bind.
     */
    public final FineADRequest adRequest;
    /**
     * This request uses the same placement and size as adRequest but is bound to the small row
     * layout and its ids. It serves ad slots inside the eight-slot grid rows.
     */
    public final FineADRequest smallAdRequest;
    /**
     * This listener is optional. When it is set it receives load failures, and the adapter no
     * longer draws the default image itself. The arguments are the row view type (1 or 3), the
     * adapter position at bind time, and the slot index, which is -1 for single-card rows.
     */
    public ItemLoadListener loadListener;
    /**
     * This listener is optional. It receives taps as the adapter position plus a slot index; the
     * index is 0 for single-card rows and the tapped card's index for grid rows.
     */
    public ItemClickListener clickListener;

    /**
     * Both ad requests are built here, so a bind only has to create loaders. Each binder maps the
     * ad's media, tag, privacy mark, icon, title, description and call-to-action onto view ids
     * inside a row layout that is looked up by name.
     */
    public CHubRecyclerAdapter(Context context) {
        super(context);

        // The large request pads the ad contents by 12dp on the left, top and right, with 0 at the
        // bottom. It rounds the icon and the ad corners by 4dp, each converted to pixels for this
        // device through GraphicsUtil.
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder
                .setADPlacement("native_wide")
                .setADSize(1)
                .setFineADStyle(new FineADNativeStyle.Builder(this.context)
                        .setADIcon(new FineADIconStyle.Builder()
                                .setRadius(GraphicsUtil.dpToPixel(this.context, 4.0))
                                .build())
                        .setBannerContentsPadding(GraphicsUtil.dpToPixel(this.context, 12.0), GraphicsUtil.dpToPixel(this.context, 12.0), GraphicsUtil.dpToPixel(this.context, 12.0), 0)
                        .setADRadius(GraphicsUtil.dpToPixel(this.context, 4.0))
                        .setBinder(new FineADNativeBinder.Builder()
                                .setADContentLayoutRcsID(resourceLoader.layout.get("chub_list_row_content_finead"))
                                .setADMediaRcsID(resourceLoader.id.get("iv_finead_media_content"))
                                .setADTagRcsID(resourceLoader.id.get("tv_finead_ad_tag"))
                                .setADPrivacyRcsID(resourceLoader.id.get("iv_finead_privacy"))
                                .setADIconRcsID(resourceLoader.id.get("iv_finead_icon"))
                                .setADTitleRcsID(resourceLoader.id.get("tv_finead_title"))
                                .setADDescriptionRcsID(resourceLoader.id.get("tv_finead_description"))
                                .setADCtaRcsID(resourceLoader.id.get("btn_finead_cta"))
                                .build())
                        .build());
        adRequest = builder.build();

        // This request differs from the large one only in its layout, its view ids and the absence
        // of contents padding. Its icon and corner radii are the same 4dp.
        FineADRequest.Builder builder2 = new FineADRequest.Builder();
        builder2
                .setADPlacement("native_wide")
                .setADSize(1)
                .setFineADStyle(new FineADNativeStyle.Builder(this.context)
                        .setADIcon(new FineADIconStyle.Builder()
                                .setRadius(GraphicsUtil.dpToPixel(this.context, 4.0))
                                .build())
                        .setADRadius(GraphicsUtil.dpToPixel(this.context, 4.0))
                        .setBinder(new FineADNativeBinder.Builder()
                                .setADContentLayoutRcsID(resourceLoader.layout.get("chub_list_row_content_finead_small"))
                                .setADMediaRcsID(resourceLoader.id.get("iv_finead_small_media_content"))
                                .setADTagRcsID(resourceLoader.id.get("tv_finead_small_ad_tag"))
                                .setADPrivacyRcsID(resourceLoader.id.get("iv_finead_small_privacy"))
                                .setADIconRcsID(resourceLoader.id.get("iv_finead_small_icon"))
                                .setADTitleRcsID(resourceLoader.id.get("tv_finead_small_title"))
                                .setADDescriptionRcsID(resourceLoader.id.get("tv_finead_small_description"))
                                .setADCtaRcsID(resourceLoader.id.get("btn_finead_small_cta"))
                                .build())
                        .build());
        smallAdRequest = builder2.build();
    }

    /**
     * An item is swapped in only when its view type matches the one already at that position, so
     * the holder that exists there can be rebound in place by notifyItemChanged. An item of
     * another view type is ignored without any signal. An out-of-range position throws from
     * ArrayList.get before any check.
     */
    public void replaceItem(ListItem item, int position) {
        ListItem prevItem = items.get(position);
        if (prevItem.getViewType() == item.getViewType()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be attached before the first
        // appendItems call without binding anything.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type is used as the RecyclerView view type. onCreateViewHolder knows
        // 0, 1, 2 and 3 and treats anything else like 1.
        return items.get(position).getViewType();
    }

    /**
     * On the first call, the given list becomes the backing list and the whole adapter is
     * refreshed. On later calls the argument is not stored. The method only announces items.size()
     * - startPos inserted rows at startPos, so new rows appear only if the backing list already
     * holds them. Example: a list grown from 20 to 30 entries with startPos 20 announces 10 rows
     * at positions 20 to 29.
     */
    public void appendItems(@NonNull ArrayList<ListItem> items, int startPos) {
        if (this.items != null) {
            notifyItemRangeInserted(startPos, items.size() - startPos);
        } else {
            this.items = items;
            // A full refresh is used here because there was no earlier list to diff against.
            notifyDataSetChanged();
        }
    }

    /**
     * The callbacks read this field when they fire, not when they are created, so setting or
     * clearing it also affects loads that are already in flight.
     */
    public void setLoadListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * The holders read this field on each tap, so replacing it takes effect at once for rows
     * already on screen.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Dispatch is on the item's view type and then, for card rows, on each item's content type.
     * Holders are recycled, so each card branch first resets the views it reuses; otherwise a
     * previous item's ad, tag or image could remain. A null item leaves the holder untouched. View
     * type 0 has no branch, because the search bar is wired entirely in its holder's constructor.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = items.get(position);

        if (listItem != null) {
            switch (listItem.getViewType()) {
                case 1: {
                    // This cast holds only because onCreateViewHolder returns a ViewHolderType1
                    // for view type 1.
                    final ViewHolderType1 vh = (ViewHolderType1) holder;

                    // This is the baseline every content type starts from. Card, title and
                    // description are visible, while the ad tag, tag image, call-to-action, ad
                    // container and both image layers are cleared or hidden. Each case below then
                    // shows or hides pieces relative to this state.
                    vh.cardBackground.setVisibility(View.VISIBLE);
                    vh.titleText.setVisibility(View.VISIBLE);
                    vh.descriptionText.setVisibility(View.VISIBLE);
                    vh.adTagText.setVisibility(View.GONE);
                    vh.dableAdTagImage.setVisibility(View.GONE);

                    vh.ctaButton.setVisibility(View.GONE);
                    vh.fineAdLayout.removeAllViews();
                    vh.fineAdLayout.setVisibility(View.GONE);
                    // Clearing the tag disowns any ad request still pending from a previous bind.
                    // Those callbacks compare the tag with their own loader and stop when it
                    // differs.
                    vh.fineAdLayout.setTag(null);
                    vh.contentImage.setBackground(null);
                    vh.contentImage.setImageDrawable(null);

                    // The height goes back to wrap content because content type 7 fixes it at
                    // 284dp, and this holder may now show a non-ad item. The params object is
                    // changed in place rather than reassigned.
                    ViewGroup.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                    // Content types 0, 2, 3, 4 and 7 have branches. Any other type keeps the reset
                    // state above, and the title and description keep whatever text the recycled
                    // views already held.
                    switch (listItem.getContentType()) {
                        // For news, the title is turned from HTML into plain text, an empty
                        // description is replaced by a localized string, and the image is cropped
                        // to fill the card.
                        case 0: {
                            NewsItem item = (NewsItem) listItem;
                            String titleStr = item.getTitle();
                            String descriptionStr = item.getDescription();

                            // If decoding throws, the raw title is shown as it came.
                            // OutOfMemoryError needs its own catch because it is an Error and
                            // would pass through catch (Exception).
                            try {
                                // Before API 24 only the single-argument fromHtml exists. From 24
                                // on, the legacy mode flag is passed explicitly.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    titleStr = Html.fromHtml(titleStr).toString();
                                } else {
                                    titleStr = Html.fromHtml(item.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString();
                                }
                            } catch (OutOfMemoryError error) {
                                Logger.warn(error);
                            } catch (Exception e) {
                                Logger.error(e);
                            }

                            vh.titleText.setText(titleStr);
                            // An empty or null description shows the localized fallback, so the
                            // line under the title is never left blank for news.
                            descriptionStr = TextUtils.isEmpty(descriptionStr) ? resourceLoader.getString("chub_list_tag_text1") : descriptionStr;
                            vh.descriptionText.setText(descriptionStr);
                            vh.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            try {
                                // An empty URL is replaced by the literal "image", so the loader
                                // is never given an empty path. The transformation resizes the
                                // decoded bitmap to the target view before it is shown. Its key is
                                // a fixed string that does not include the view's size.
                                ImageLoader.with(context).load(TextUtils.isEmpty(item.getImageUrl()) ? "image" : item.getImageUrl()).transform(new Transformation() {
                                    @Override
                                    public Bitmap transform(Bitmap source) {
                                        // The Activity cast requires the adapter to have been
                                        // built with an Activity context; any other Context makes
                                        // this cast throw when the loader calls transform.
                                        return ImageTransformer.resizeToFit((Activity) context, source, vh.contentImage);
                                    }

                                    @Override
                                    public String key() {
                                        return "resize bitmap";
                                    }
                                }).into(vh.contentImage, new ImageLoadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Only below API 21 is the loaded bitmap rewrapped with
                                        // anti-aliased 3dp rounded corners. On newer versions the
                                        // drawable stays as the loader set it. The cast assumes
                                        // the loader put a BitmapDrawable into the view.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                            Bitmap bitmap = ((BitmapDrawable) vh.contentImage.getDrawable())
                                                    .getBitmap();
                                            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                            rbd.setCornerRadius(GraphicsUtil.dpToPixel(context, 3.0));
                                            rbd.setAntiAlias(true);
                                            vh.contentImage.setImageDrawable(rbd);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Logger.error(e);
                                        if (loadListener == null) {
                                            vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                            vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                        } else {
                                            loadListener.onItemLoadFailed(1, position, -1);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            break;
                        }
                        // For a sponsored item, the ad tag is shown with its standard background,
                        // the description is hidden and the call-to-action is shown. FIT_CENTER
                        // keeps the whole image visible rather than cropping it.
                        case 2: {
                            SponsoredItem item = (SponsoredItem) listItem;
                            String titleStr = item.getTitle();

                            vh.adTagText.setVisibility(View.VISIBLE);
                            vh.adTagText.setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                            vh.titleText.setText(titleStr);
                            vh.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            vh.descriptionText.setVisibility(View.GONE);
                            vh.ctaButton.setVisibility(View.VISIBLE);
                            try {
                                // With an empty image URL nothing is loaded, and the image stays
                                // cleared from the reset. The loader's error drawable is set in
                                // addition to the onError handling.
                                if (!TextUtils.isEmpty(item.getImageUrl())) {
                                    ImageLoader.with(context).load(item.getImageUrl()).error(resourceLoader.drawable.get("chub_card_defualt_img")).into(vh.contentImage, new ImageLoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // After the image arrives, its bitmap is read back
                                            // from the view and passed to BitmapProcessor. The
                                            // result becomes the view's background, which shows
                                            // wherever the fit-centred image leaves margins. A
                                            // null result gives a plain black background instead.
                                            try {
                                                Bitmap bitmap = ((BitmapDrawable) vh.contentImage.getDrawable()).getBitmap();
                                                Bitmap processedBitmap = BitmapProcessor.process(context, bitmap);

                                                if (processedBitmap == null) {
                                                    vh.contentImage.setBackgroundColor(Color.BLACK);
                                                } else {
                                                    // Below API 21 the background is wrapped in an
                                                    // anti-aliased RoundedBitmapDrawable. No corner
                                                    // radius is set on it, unlike the news image.
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                        RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), processedBitmap);
                                                        rbd.setAntiAlias(true);
                                                        vh.contentImage.setBackground(rbd);
                                                    } else {
                                                        vh.contentImage.setBackground(new BitmapDrawable(context.getResources(), processedBitmap));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Logger.error(e);
                                                if (loadListener == null) {
                                                    vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    loadListener.onItemLoadFailed(1, position, -1);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Logger.error(e);
                                            if (loadListener == null) {
                                                vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                loadListener.onItemLoadFailed(1, position, -1);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            break;
                        }
                        // A DableItem is handled like a sponsored item but with its own tag
                        // background, plus a tag image that opens a fixed advertising-information
                        // page when tapped.
                        case 3: {
                            DableItem item = (DableItem) listItem;
                            String titleStr = item.getTitle();

                            vh.adTagText.setVisibility(View.VISIBLE);
                            vh.adTagText.setBackground(resourceLoader.getDrawable("chub_ad_dable_tag_bg"));
                            vh.titleText.setText(titleStr);
                            vh.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                            // The tag image is the only view in this branch with its own click
                            // listener. It is reassigned on every bind, and the reset hides it for
                            // other content types.
                            vh.dableAdTagImage.setVisibility(View.VISIBLE);
                            vh.dableAdTagImage.setOnClickListener(this::openDableAdvertising);

                            vh.descriptionText.setVisibility(View.GONE);
                            vh.ctaButton.setVisibility(View.VISIBLE);
                            try {
                                if (!TextUtils.isEmpty(item.getImageUrl())) {
                                    ImageLoader.with(context).load(item.getImageUrl()).error(resourceLoader.drawable.get("chub_card_defualt_img")).into(vh.contentImage, new ImageLoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            try {
                                                Bitmap bitmap = ((BitmapDrawable) vh.contentImage.getDrawable()).getBitmap();
                                                Bitmap processedBitmap = BitmapProcessor.process(context, bitmap);

                                                if (processedBitmap == null) {
                                                    vh.contentImage.setBackgroundColor(Color.BLACK);
                                                } else {
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                        RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), processedBitmap);
                                                        rbd.setAntiAlias(true);
                                                        vh.contentImage.setBackground(rbd);
                                                    } else {
                                                        vh.contentImage.setBackground(new BitmapDrawable(context.getResources(), processedBitmap));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Logger.error(e);
                                                if (loadListener == null) {
                                                    vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    loadListener.onItemLoadFailed(1, position, -1);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Logger.error(e);
                                            if (loadListener == null) {
                                                vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                loadListener.onItemLoadFailed(1, position, -1);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            break;
                        }
                        // A native ad item follows the sponsored path step for step, including the
                        // processed background and the failure handling.
                        case 4: {
                            AdItems.NativeAdItem item = (AdItems.NativeAdItem) listItem;
                            String titleStr = item.getTitle();

                            vh.adTagText.setVisibility(View.VISIBLE);
                            vh.adTagText.setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                            vh.titleText.setText(titleStr);
                            vh.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            vh.descriptionText.setVisibility(View.GONE);
                            vh.ctaButton.setVisibility(View.VISIBLE);
                            try {
                                if (!TextUtils.isEmpty(item.getImageUrl())) {
                                    ImageLoader.with(context).load(item.getImageUrl()).error(resourceLoader.drawable.get("chub_card_defualt_img")).into(vh.contentImage, new ImageLoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            try {
                                                Bitmap bitmap = ((BitmapDrawable) vh.contentImage.getDrawable()).getBitmap();
                                                Bitmap processedBitmap = BitmapProcessor.process(context, bitmap);

                                                if (processedBitmap == null) {
                                                    vh.contentImage.setBackgroundColor(Color.BLACK);
                                                } else {
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                        RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), processedBitmap);
                                                        rbd.setAntiAlias(true);
                                                        vh.contentImage.setBackground(rbd);
                                                    } else {
                                                        vh.contentImage.setBackground(new BitmapDrawable(context.getResources(), processedBitmap));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Logger.error(e);
                                                if (loadListener == null) {
                                                    vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    loadListener.onItemLoadFailed(1, position, -1);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Logger.error(e);
                                            if (loadListener == null) {
                                                vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                loadListener.onItemLoadFailed(1, position, -1);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            break;
                        }
                        // For an ad slot, the row is fixed at 284dp and an ad is requested
                        // immediately. The card keeps its reset look until an ad view arrives.
                        case 7: {
                            try {
                                layoutParams.height = GraphicsUtil.dpToPixel(context, 284.0);
                                // A new loader is built on every bind. It is given the large
                                // request and the large default ad layout, and icon ads are turned
                                // off.
                                FineADRecyclerLoader loader = new FineADRecyclerLoader.Builder(context)
                                        .setFineADRequest(adRequest)
                                        .setDefaultADView(resourceLoader.layout.get("chub_list_row_ad_default"))
                                        .setUseIconAD(false)
                                        .build();
                                // The tag records which loader currently owns this holder. A later
                                // rebind clears or replaces the tag, so this loader's callbacks
                                // see the mismatch and return without touching views that now show
                                // another item.
                                vh.fineAdLayout.setTag(loader);

                                loader.loadFineADView(new FineADListener.SimpleFineADListener() {

                                    // No extra handling is done for ad clicks here. Row taps are
                                    // already dropped while the ad container is shown, as
                                    // ViewHolderType1.onClick checks.
                                    @Override
                                    public void onADClicked() {
                                        super.onADClicked();
                                    }

                                    @Override
                                    public void onADFailed(FineADError error) {
                                        super.onADFailed(error);
                                        if (vh.fineAdLayout.getTag() != loader) {
                                            return;
                                        }
                                        if (loadListener == null) {
                                            vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                            vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                        } else {
                                            loadListener.onItemLoadFailed(1, position, -1);
                                        }
                                    }

                                    @Override
                                    public void onADLoaded(FineADView fineADView) {
                                        super.onADLoaded(fineADView);
                                        if (vh.fineAdLayout.getTag() != loader) {
                                            return;
                                        }
                                        if (fineADView != null) {
                                            vh.fineAdLayout.setVisibility(View.VISIBLE);
                                            vh.fineAdLayout.addView(fineADView);
                                            vh.cardBackground.setVisibility(View.GONE);
                                            vh.titleText.setVisibility(View.GONE);
                                            vh.descriptionText.setVisibility(View.GONE);
                                        } else {
                                            if (loadListener == null) {
                                                vh.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                vh.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                loadListener.onItemLoadFailed(1, position, -1);
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Logger.error(e);
                                if (loadListener != null) {
                                    loadListener.onItemLoadFailed(1, position, -1);
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                // For an app news group, every element becomes a NewsArticle, and the list is
                // handed to the AppNewsLayout that onCreateViewHolder made the holder's root view.
                case 2: {
                    final AppNewsViewHolder vh = (AppNewsViewHolder) holder;
                    GroupItem groupItem = (GroupItem) listItem;
                    ArrayList<Object> itemList = groupItem.getItems();

                    ArrayList<NewsArticle> articleList = new ArrayList<>();
                    // Elements must be NewsArticle or SponsoredItem instances, since any other
                    // type fails the cast below.
                    for (Object item : itemList) {
                        if (item instanceof NewsArticle) {
                            articleList.add((NewsArticle) item);
                        } else {
                            // Anything that is not an article is converted from a sponsored item
                            SponsoredItem sponsoredItem = (SponsoredItem) item;
                            String linkUrl = sponsoredItem.getLinkUrl();
                            String imageUrl = sponsoredItem.getImageUrl();
                            String titleStr = sponsoredItem.getTitle();

                            // Only the link, image URL and title carry over. Other NewsArticle
                            // fields keep whatever a fresh instance holds.
                            NewsArticle article = new NewsArticle();
                            article.setLinkUrl(linkUrl);
                            article.setImageUrl(imageUrl);
                            article.setTitle(titleStr);
                            articleList.add(article);
                        }
                    }
                    ((AppNewsLayout) vh.itemView).setData(articleList);
                    break;
                }
                // For a grid, the holder has eight fixed slots. Slots 0 to itemSize - 1 are filled
                // from the item's list and the rest are cleared after the loop. The list must hold
                // at most eight entries, because every slot array has length 8.
                case 3: {
                    ViewHolderType3 vh = (ViewHolderType3) holder;
                    MultiNewsItem multiNewsItem = (MultiNewsItem) listItem;
                    ArrayList<ListItem> itemList = multiNewsItem.getItems();
                    int itemSize = itemList.size();

                    // Each slot gets the same reset as a single card, then its clickable views are
                    // tagged with the slot index.
                    for (int i = 0; i < itemSize; i++) {
                        vh.cardBackgrounds[i].setVisibility(View.VISIBLE);
                        vh.titleTexts[i].setVisibility(View.VISIBLE);
                        vh.descriptionTexts[i].setVisibility(View.VISIBLE);
                        vh.adTagTexts[i].setVisibility(View.GONE);
                        vh.dableAdTagImages[i].setVisibility(View.GONE);
                        vh.ctaButtons[i].setVisibility(View.GONE);
                        vh.fineAdLayouts[i].removeAllViews();
                        vh.fineAdLayouts[i].setVisibility(View.GONE);
                        vh.fineAdLayouts[i].setTag(null);

                        // These index tags are what ViewHolderType3.onClick parses to name the
                        // tapped slot. The trailing loop sets them back to null, so taps on unused
                        // slots report nothing.
                        vh.cardBackgrounds[i].setTag(i);
                        vh.titleTexts[i].setTag(i);
                        vh.descriptionTexts[i].setTag(i);
                        vh.ctaButtons[i].setTag(i);

                        vh.contentImages[i].setBackground(null);
                        vh.contentImages[i].setImageDrawable(null);

                        // A width of 0 means the card has not been laid out yet, so its height is
                        // set on the first layout pass. Once the card has a width, the height from
                        // that pass is kept and no listener is added.
                        if (vh.cardBackgrounds[i].getWidth() == 0) {
                            final int finalI = i;

                            // Once laid out, set the card height to 59% of its width
                            vh.cardBackgrounds[i].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Example: a card 1000 pixels wide gets (int)(1000 * 0.59f) =
                                    // 590 pixels of height. The listener removes itself so it runs
                                    // only once.
                                    int wSize = vh.cardBackgrounds[finalI].getWidth();
                                    ((ConstraintLayout.LayoutParams)vh.cardBackgrounds[finalI].getLayoutParams()).height = (int) (wSize * 0.59f);
                                    vh.cardBackgrounds[finalI].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }
                        // Slot items are not null-checked the way the outer item is, so each entry
                        // in the list must be non-null.
                        ListItem item = itemList.get(i);

                        switch (item.getContentType()) {
                            // News in a slot matches the single-card news case, except that the
                            // image is resized to the card's 0.59 height-to-width ratio and a
                            // successful load needs no further step.
                            case 0: {
                                NewsItem newsItem = (NewsItem) item;
                                String titleStr = newsItem.getTitle();
                                String descriptionStr = newsItem.getDescription();

                                try {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        titleStr = Html.fromHtml(titleStr).toString();
                                    } else {
                                        titleStr = Html.fromHtml(newsItem.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString();
                                    }
                                } catch (OutOfMemoryError error) {
                                    Logger.warn(error);
                                } catch (Exception e) {
                                    Logger.error(e);
                                }

                                vh.titleTexts[i].setText(titleStr);
                                descriptionStr = TextUtils.isEmpty(descriptionStr) ? resourceLoader.getString("chub_list_tag_text1") : descriptionStr;
                                vh.descriptionTexts[i].setText(descriptionStr);

                                vh.contentImages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                try {
                                    // finalI copies the loop index for the callbacks, which run
                                    // after the loop has moved on and must refer to this slot's
                                    // views.
                                    int finalI = i;
                                    ImageLoader.with(context).load(TextUtils.isEmpty(newsItem.getImageUrl()) ? "image" : newsItem.getImageUrl())
                                            .transform(new Transformation() {
                                                @Override
                                                public Bitmap transform(Bitmap source) {
                                                    // The 0.59 ratio here matches the height given to
                                                    // the card in the layout listener above, so the
                                                    // resized bitmap fits the card's shape.
                                                    return ImageTransformer.resizeToRatio((Activity) context, source, vh.contentImages[finalI], 0.59f);
                                                }

                                                @Override
                                                public String key() {
                                                    return "resize bitmap";
                                                }
                                            })
                                            .into(vh.contentImages[i], new ImageLoadCallback() {
                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Logger.error(e);

                                                    if (loadListener == null) {
                                                        vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        // The failure is reported with view type 3 and the
                                                        // slot index, so the listener can tell which of the
                                                        // eight cards failed.
                                                        loadListener.onItemLoadFailed(3, position, finalI);
                                                    }
                                                }
                                            });
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                                break;
                            }
                            // This mirrors the single-card sponsored case for slot i. Failures are
                            // reported with view type 3 and the slot index instead of -1.
                            case 2: {
                                SponsoredItem sponsoredItem = (SponsoredItem) item;
                                String titleStr = sponsoredItem.getTitle();

                                vh.adTagTexts[i].setVisibility(View.VISIBLE);
                                vh.adTagTexts[i].setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                                vh.titleTexts[i].setText(titleStr);
                                vh.contentImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                vh.descriptionTexts[i].setVisibility(View.GONE);
                                vh.ctaButtons[i].setVisibility(View.VISIBLE);
                                try {
                                    if (!TextUtils.isEmpty(sponsoredItem.getImageUrl())) {
                                        int finalI = i;

                                        ImageLoader.with(context).load(sponsoredItem.getImageUrl())
                                                .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                                .into(vh.contentImages[i], new ImageLoadCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            // The bitmap is read back from this slot's view
                                                            // only, so each slot's background comes from its own
                                                            // image.
                                                            Bitmap bitmap = ((BitmapDrawable) vh.contentImages[finalI].getDrawable()).getBitmap();
                                                            Bitmap processedBitmap = BitmapProcessor.process(context, bitmap);

                                                            if (processedBitmap == null) {
                                                                vh.contentImages[finalI].setBackgroundColor(Color.BLACK);
                                                            } else {
                                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), processedBitmap);
                                                                    rbd.setAntiAlias(true);
                                                                    vh.contentImages[finalI].setBackground(rbd);
                                                                } else {
                                                                    vh.contentImages[finalI].setBackground(new BitmapDrawable(context.getResources(), processedBitmap));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            Logger.error(e);
                                                            if (loadListener == null) {
                                                                vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                                vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                            } else {
                                                                loadListener.onItemLoadFailed(3, position, finalI);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        Logger.error(e);
                                                        if (loadListener == null) {
                                                            vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            loadListener.onItemLoadFailed(3, position, finalI);
                                                        }
                                                    }
                                                });
                                    }
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                                break;
                            }
                            // This mirrors the single-card DableItem case for slot i. The tag
                            // image uses openDableAdvertisingSmall, which opens the same page.
                            case 3: {
                                DableItem dableItem = (DableItem) item;
                                String titleStr = dableItem.getTitle();

                                vh.adTagTexts[i].setVisibility(View.VISIBLE);
                                vh.adTagTexts[i].setBackground(resourceLoader.getDrawable("chub_ad_dable_tag_bg"));
                                vh.titleTexts[i].setText(titleStr);
                                vh.contentImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);

                                vh.dableAdTagImages[i].setVisibility(View.VISIBLE);
                                vh.dableAdTagImages[i].setOnClickListener(this::openDableAdvertisingSmall);

                                vh.descriptionTexts[i].setVisibility(View.GONE);
                                vh.ctaButtons[i].setVisibility(View.VISIBLE);
                                try {
                                    if (!TextUtils.isEmpty(dableItem.getImageUrl())) {
                                        int finalI = i;

                                        ImageLoader.with(context).load(dableItem.getImageUrl()).error(resourceLoader.drawable.get("chub_card_defualt_img")).into(vh.contentImages[i], new ImageLoadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Bitmap bitmap = ((BitmapDrawable) vh.contentImages[finalI].getDrawable()).getBitmap();
                                                    Bitmap processedBitmap = BitmapProcessor.process(context, bitmap);

                                                    if (processedBitmap == null) {
                                                        vh.contentImages[finalI].setBackgroundColor(Color.BLACK);
                                                    } else {
                                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), processedBitmap);
                                                            rbd.setAntiAlias(true);
                                                            vh.contentImages[finalI].setBackground(rbd);
                                                        } else {
                                                            vh.contentImages[finalI].setBackground(new BitmapDrawable(context.getResources(), processedBitmap));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    Logger.error(e);
                                                    if (loadListener == null) {
                                                        vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        loadListener.onItemLoadFailed(3, position, finalI);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Logger.error(e);
                                                if (loadListener == null) {
                                                    vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    loadListener.onItemLoadFailed(3, position, finalI);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                                break;
                            }
                            // This mirrors the single-card native ad case for slot i, with the
                            // same processed background and failure reporting.
                            case 4: {
                                AdItems.NativeAdItem nativeAdItem = (AdItems.NativeAdItem) item;
                                String titleStr = nativeAdItem.getTitle();

                                vh.adTagTexts[i].setVisibility(View.VISIBLE);
                                vh.adTagTexts[i].setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                                vh.titleTexts[i].setText(titleStr);
                                vh.contentImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                vh.descriptionTexts[i].setVisibility(View.GONE);
                                vh.ctaButtons[i].setVisibility(View.VISIBLE);
                                try {
                                    if (!TextUtils.isEmpty(nativeAdItem.getImageUrl())) {
                                        int finalI = i;

                                        ImageLoader.with(context).load(nativeAdItem.getImageUrl()).error(resourceLoader.drawable.get("chub_card_defualt_img")).into(vh.contentImages[i], new ImageLoadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Bitmap bitmap = ((BitmapDrawable) vh.contentImages[finalI].getDrawable()).getBitmap();
                                                    Bitmap processedBitmap = BitmapProcessor.process(context, bitmap);

                                                    if (processedBitmap == null) {
                                                        vh.contentImages[finalI].setBackgroundColor(Color.BLACK);
                                                    } else {
                                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(context.getResources(), processedBitmap);
                                                            rbd.setAntiAlias(true);
                                                            vh.contentImages[finalI].setBackground(rbd);
                                                        } else {
                                                            vh.contentImages[finalI].setBackground(new BitmapDrawable(context.getResources(), processedBitmap));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    Logger.error(e);
                                                    if (loadListener == null) {
                                                        vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        loadListener.onItemLoadFailed(3, position, finalI);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Logger.error(e);
                                                if (loadListener == null) {
                                                    vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    loadListener.onItemLoadFailed(3, position, finalI);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                                break;
                            }
                            // An ad slot uses smallAdRequest and the small default layout. Unlike
                            // the single-card case, the row height is not changed.
                            case 7: {
                                int finalI = i;
                                try {
                                    FineADRecyclerLoader loader = new FineADRecyclerLoader.Builder(context)
                                            .setFineADRequest(smallAdRequest)
                                            .setDefaultADView(resourceLoader.layout.get("chub_list_row_ad_default_small"))
                                            .setUseIconAD(false)
                                            .build();
                                    // The per-slot tag guards against stale callbacks in the same
                                    // way as the single card's fineAdLayout tag. Each slot has its
                                    // own owner, so slots in one row cannot disown each other.
                                    vh.fineAdLayouts[finalI].setTag(loader);

                                    loader.loadFineADView(new FineADListener.SimpleFineADListener() {

                                        @Override
                                        public void onADClicked() {
                                            super.onADClicked();
                                        }

                                        @Override
                                        public void onADFailed(FineADError error) {
                                            super.onADFailed(error);
                                            if (vh.fineAdLayouts[finalI].getTag() != loader) {
                                                return;
                                            }
                                            if (loadListener == null) {
                                                vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                loadListener.onItemLoadFailed(3, position, finalI);
                                            }
                                        }

                                        @Override
                                        public void onADLoaded(FineADView fineADView) {
                                            super.onADLoaded(fineADView);
                                            if (vh.fineAdLayouts[finalI].getTag() != loader) {
                                                return;
                                            }
                                            // INVISIBLE rather than GONE keeps the card, title and
                                            // description taking up space, so the slot holds its
                                            // place in the row layout while the ad container
                                            // shows.
                                            if (fineADView != null) {
                                                vh.fineAdLayouts[finalI].setVisibility(View.VISIBLE);
                                                vh.fineAdLayouts[finalI].addView(fineADView);
                                                vh.cardBackgrounds[finalI].setVisibility(View.INVISIBLE);
                                                vh.titleTexts[finalI].setVisibility(View.INVISIBLE);
                                                vh.descriptionTexts[finalI].setVisibility(View.INVISIBLE);
                                            } else {
                                                if (loadListener == null) {
                                                    vh.contentImages[finalI].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    vh.contentImages[finalI].setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    loadListener.onItemLoadFailed(3, position, finalI);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.error(e);
                                    if (loadListener != null) {
                                        // i equals finalI here, so the reported slot is the one
                                        // that failed.
                                        loadListener.onItemLoadFailed(3, position, i);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // This loop empties every unused slot's tags, text, images and ad content. The
                    // card backgrounds' visibility is left as it was. Example: with 5 items, slots
                    // 5, 6 and 7 are cleared.
                    for (int i = itemSize; i < 8; i++) {
                        vh.cardBackgrounds[i].setTag(null);
                        vh.titleTexts[i].setTag(null);
                        vh.descriptionTexts[i].setTag(null);
                        vh.ctaButtons[i].setTag(null);
                        vh.contentImages[i].setImageDrawable(null);
                        vh.contentImages[i].setBackground(null);
                        vh.titleTexts[i].setText("");
                        vh.descriptionTexts[i].setText("");
                        vh.adTagTexts[i].setVisibility(View.GONE);
                        vh.dableAdTagImages[i].setVisibility(View.GONE);
                        vh.ctaButtons[i].setVisibility(View.GONE);
                        vh.fineAdLayouts[i].removeAllViews();
                        vh.fineAdLayouts[i].setVisibility(View.GONE);
                        vh.fineAdLayouts[i].setTag(null);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The tapped view is ignored, and the handler always opens the same fixed URL through
     * UrlOpener.
     */
    private void openDableAdvertising(View view) {
        UrlOpener.open(context, "https://dable.io/advertising");
    }

    /**
     * Grid slots use this handler, and it behaves the same as openDableAdvertising.
     */
    private void openDableAdvertisingSmall(View view) {
        UrlOpener.open(context, "https://dable.io/advertising");
    }

    /**
     * Layouts are inflated by name: view type 3 gets the eight-slot small layout, 1 and any
     * unknown type get the large single-card layout, 2 gets an AppNewsLayout created in code, and
     * 0 gets the search bar.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                View smallView = resourceLoader.inflateLayout("chub_list_row_content_small", parent, false);
                return new ViewHolderType3(smallView);
            case 1:
                View layoutView = resourceLoader.inflateLayout("chub_list_row_content_large", parent, false);
                return new ViewHolderType1(layoutView);
            case 2:
                // The group row has no XML layout, so its RecyclerView layout params are set here:
                // full width, wrapped height, and an 8dp bottom margin before the next row.
                ViewGroup root = new AppNewsLayout(context);
                ViewGroup.LayoutParams rootLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RecyclerView.LayoutParams) rootLayoutParams).bottomMargin = GraphicsUtil.dpToPixel(context, 8.0);
                root.setLayoutParams(rootLayoutParams);
                return new AppNewsViewHolder(root);
            // The search bar holder wires its own listeners, so onBindViewHolder has no work for
            // view type 0.
            case 0:
                View searchBarView = resourceLoader.inflateLayout("chub_view_search_bar", parent, false);
                return new SearchBarViewHolder(searchBarView);
            // Unknown view types get a large card holder. onBindViewHolder has no branch for them,
            // so such rows stay exactly as inflated.
            default:
                View _layoutView = resourceLoader.inflateLayout("chub_list_row_content_large", parent, false);
                return new ViewHolderType1(_layoutView);
        }
    }

    /**
     * This holder keeps the views of one large card. A tap anywhere on the row reports slot 0,
     * except while fineAdLayout is showing an ad.
     */
    public class ViewHolderType1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CardView cardBackground;
        public final ImageView contentImage;
        public final TextView adTagText;
        public final ImageView dableAdTagImage;
        public final TextView titleText;
        public final TextView descriptionText;
        public final Button ctaButton;
        public final FrameLayout fineAdLayout;

        public ViewHolderType1(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            cardBackground = (CardView) resourceLoader.findViewById(itemView, "cv_img_bg");
            contentImage = (ImageView) resourceLoader.findViewById(itemView, "iv_content");
            adTagText = (TextView) resourceLoader.findViewById(itemView, "tv_ad_tag");
            dableAdTagImage = (ImageView) resourceLoader.findViewById(itemView, "iv_dable_ad_tag");
            titleText = (TextView) resourceLoader.findViewById(itemView, "tv_title");
            descriptionText = (TextView) resourceLoader.findViewById(itemView, "tv_description");
            ctaButton = (Button) resourceLoader.findViewById(itemView, "btn_cta");

            // The call-to-action is made non-clickable, so a tap on it is not consumed by the
            // button and reaches the row's listener. The null check lets the layout omit the
            // button.
            if (ctaButton != null) {
                ctaButton.setClickable(false);
            }

            // The loaded ad view is placed in this container. Its visibility also decides whether
            // onClick reports row taps.
            fineAdLayout = (FrameLayout) resourceLoader.findViewById(itemView, "fl_fine_ad");
        }

        /**
         * isShown is true only when the container and all its ancestors are visible. Taps are
         * therefore reported while the card content is shown and dropped while an ad fills the
         * row, which leaves ad clicks to the ad view. The position is read at tap time and is
         * RecyclerView.NO_POSITION when the holder is no longer bound.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                if (!fineAdLayout.isShown()) {
                    clickListener.onItemClick(getBindingAdapterPosition(), 0);
                }
            }
        }
    }

    /**
     * This holder keeps eight parallel slot arrays. Index i in every array belongs to the same
     * card, found by the id suffix i + 1; for example, slot 0 uses cv_img_bg_1 and iv_content_1.
     */
    public class ViewHolderType3 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CardView[] cardBackgrounds;
        public final ImageView[] contentImages;
        public final TextView[] adTagTexts;
        public final ImageView[] dableAdTagImages;
        public final TextView[] titleTexts;
        public final TextView[] descriptionTexts;
        public final Button[] ctaButtons;
        public final FrameLayout[] fineAdLayouts;

        public ViewHolderType3(View itemView) {
            super(itemView);

            cardBackgrounds = new CardView[8];
            contentImages = new ImageView[8];
            adTagTexts = new TextView[8];
            dableAdTagImages = new ImageView[8];
            titleTexts = new TextView[8];
            descriptionTexts = new TextView[8];
            ctaButtons = new Button[8];
            fineAdLayouts = new FrameLayout[8];

            // All eight id sets must exist in the small layout, because click listeners are
            // attached to the found views without null checks.
            for (int i = 0; i < 8; i++) {
                cardBackgrounds[i] = (CardView) resourceLoader.findViewById(itemView, "cv_img_bg_" + String.valueOf(i + 1));
                contentImages[i] = (ImageView) resourceLoader.findViewById(itemView, "iv_content_" + String.valueOf(i + 1));
                adTagTexts[i] = (TextView) resourceLoader.findViewById(itemView, "tv_ad_tag_" + String.valueOf(i + 1));
                dableAdTagImages[i] = (ImageView) resourceLoader.findViewById(itemView, "iv_dable_ad_tag_" + String.valueOf(i + 1));
                titleTexts[i] = (TextView) resourceLoader.findViewById(itemView, "tv_title_" + String.valueOf(i + 1));
                descriptionTexts[i] = (TextView) resourceLoader.findViewById(itemView, "tv_description_" + String.valueOf(i + 1));
                ctaButtons[i] = (Button) resourceLoader.findViewById(itemView, "btn_cta_" + String.valueOf(i + 1));
                fineAdLayouts[i] = (FrameLayout) resourceLoader.findViewById(itemView, "fl_fine_ad_" + String.valueOf(i + 1));

                // Card, title, description and call-to-action all share this holder as their
                // listener. The slot is recovered from the view's tag, not from which array the
                // view sits in.
                cardBackgrounds[i].setOnClickListener(this);
                titleTexts[i].setOnClickListener(this);
                descriptionTexts[i].setOnClickListener(this);
                ctaButtons[i].setOnClickListener(this);
            }
        }

        /**
         * Views with a null tag, which bind leaves on unused slots, are ignored. The tag is an
         * Integer set during bind and is turned back into an int through its string form; a tag of
         * 4 reports slot 4, the fifth card.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                if (v.getTag() != null) {
                    clickListener.onItemClick(getBindingAdapterPosition(), Integer.parseInt(v.getTag().toString()));
                }
            }
        }
    }

    /**
     * This holder has no fields, because the item view is the AppNewsLayout itself and binding
     * reaches it through itemView.
     */
    public static class AppNewsViewHolder extends RecyclerView.ViewHolder {
        public AppNewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This holder serves the search field and button for view type 0. All behaviour is set up once
     * when the holder is created, not on bind.
     */
    public class SearchBarViewHolder extends RecyclerView.ViewHolder {
        public final EditText searchInput;
        public final ImageButton searchButton;

        public SearchBarViewHolder(View itemView) {
            super(itemView);

            // On API 21 and up, the status bar height is added to the top padding when the status
            // bar is not reported hidden and the context's class simple name is not
            // "CHubActivity". The check runs once per holder, so a recycled holder keeps the
            // padding it was given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !DeviceUtil.isStatusBarHidden() &&
                    !"CHubActivity".equals(context.getClass().getSimpleName())) {
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop() + GraphicsUtil.getStatusBarHeight(context),
                        itemView.getPaddingRight(), itemView.getPaddingBottom());
            }

            searchInput = (EditText) resourceLoader.findViewById(itemView, "chub_list_row_searchbar_et");
            searchButton = (ImageButton) resourceLoader.findViewById(itemView, "chub_list_row_search_btn");

            // Listeners are attached only when both views were found. Otherwise the bar shows but
            // does nothing.
            if (searchInput != null && searchButton != null) {
                searchInput.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(view, hasFocus));
                searchInput.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
                searchButton.setOnClickListener(view -> onSearchClick(view));
            }
        }

        /**
         * The hint is cleared while the field has focus. When focus leaves, the localized hint is
         * restored only if the hint is still empty, so a hint set elsewhere is kept.
         */
        private void onFocusChanged(View view, boolean b) {
            if (b) {
                searchInput.setHint("");
            } else {
                if (TextUtils.isEmpty(searchInput.getHint())) {
                    searchInput.setHint(resourceLoader.getString("chub_search_text"));
                }
            }
        }

        /**
         * Only the keyboard's search action is handled. An empty query still counts as handled, so
         * the action is consumed without opening anything. False is returned for other actions or
         * when opening throws.
         */
        private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    String searchText = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(searchText)) {
                        // The query is percent-encoded into a web search URL, so "cats & dogs"
                        // becomes cats%20%26%20dogs. The field is cleared only after the open call
                        // returns, so a failure keeps the text.
                        UrlOpener.open(context, "https://www.google.com/search?source=hp&q="+ Uri.encode(searchText));
                        searchInput.setText("");
                    }
                    handled = true;
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            return handled;
        }

        /**
         * This does the same as the keyboard search action but is triggered by the button and has
         * nothing to return. An empty field is ignored.
         */
        private void onSearchClick(View view) {
            try {
                String searchText = searchInput.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    UrlOpener.open(context, "https://www.google.com/search?source=hp&q="+ Uri.encode(searchText));
                    // Clearing the field after a successful open leaves it ready for the next
                    // query. Focus is not changed, so the hint stays empty until focus leaves.
                    searchInput.setText("");
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
