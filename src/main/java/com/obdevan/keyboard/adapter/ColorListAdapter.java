/*
 * Shows a single-row grid of color swatches, or font-color samples when isFont is set, and tracks
 * one selected position. The constructor sets the grid's column count to the number of colors. The
 * first holder attached while no cell size is known triggers a layout pass that splits the list
 * width into square cells, and later binds reuse that size. Each bind colors a mutated background
 * drawable, outlines the selected cell, and treats color 0 as a free-color entry showing a palette
 * image or a text icon. Taps and setSelectedPosition update selectedPosition, redraw all cells and
 * call the OnItemListener, with isFromUser telling the two paths apart.
 */
package com.obdevan.keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdevan.keyboard.activity.view.OutlineTextView;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.GridSpacingDecoration;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.image.RoundedCornerTransformation;

public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fill for font-sample cells; when checking whether it counts as black, its alpha is ignored.
     */
    public int bgColor = 0;
    public Context context;
    public int[] colors;
    public boolean isFont;
    /**
     * Cell side in pixels; it stays 0 until the first global layout measures the list, and binds
     * skip resizing while it is 0.
     */
    public int itemHeight = 0;
    public OnItemListener itemListener;
    public int itemWidth = 0;
    /**
     * Palette image for the color-0 cell, cached after Glide first delivers it so later binds set
     * it directly.
     */
    public Drawable paletteDrawable;
    public RecyclerView recyclerView;
    public RequestManager requestManager;
    /**
     * Index of the outlined cell; it defaults to the first one.
     */
    public int selectedPosition = 0;
    public int spacing = 0;
    /**
     * Selection stroke width read from resources; the width split also reserves it twice per cell.
     */
    public int outlineWidth = 0;

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView colorImage;
        public OutlineTextView fontText;
        public ImageView textIcon;

        @SuppressLint({"CutPasteId"})
        public ColorViewHolder(final View view) {
            super(view);
            // View ids are looked up by resource name through ResourceLoader for each new holder.
            ResourceLoader loader = ResourceLoader.createInstance(ColorListAdapter.this.context);
            this.cardView = (CardView) view.findViewById(loader.id.get("cv_list_item_color"));
            this.colorImage = (ImageView) view.findViewById(loader.id.get("iv_list_item_color"));
            this.fontText = (OutlineTextView) view.findViewById(loader.id.get("tv_list_item_color_font"));
            // The sample text's initial visibility is set here from isFont; binding updates it.
            this.fontText.setVisibility(ColorListAdapter.this.isFont ? View.VISIBLE : View.GONE);
            this.fontText.setStrokeWidth(GraphicsUtil.dpToPixel(ColorListAdapter.this.context, 1.0d));
            this.fontText.setStrokeColor(-7895161);
            this.textIcon = (ImageView) view.findViewById(loader.id.get("iv_list_item_text"));
            this.textIcon.setVisibility(ColorListAdapter.this.isFont ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnItemListener {
        void onClick(int position, boolean isFromUser);
    }

    public ColorListAdapter(Context context, int[] colors, RecyclerView recyclerView) {
        this(context, colors, recyclerView, false);
    }

    /**
     * Layout manager and spacing decoration are installed here, so the column count comes from the
     * colors passed at construction.
     */
    public ColorListAdapter(Context context, int[] colors, RecyclerView recyclerView, boolean isFont) {
        this.context = context;
        this.colors = colors;
        this.recyclerView = recyclerView;
        this.isFont = isFont;
        this.requestManager = Glide.with(context);
        setupRecyclerView();
    }

    /**
     * Must run after colors is assigned because getItemCount reads it; it builds one row with a
     * column per color and 0 dp spacing between them.
     */
    public final void setupRecyclerView() {
        this.outlineWidth = ResourceLoader.createInstance(this.context).getDimension("libkbd_color_list_outline_width");
        this.spacing = GraphicsUtil.dpToPixel(this.context, 0.0d);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, getItemCount()));
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(getItemCount(), this.spacing, 0, false));
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceLoader.createInstance(this.context).layout.get("libkbd_list_item_color"), viewGroup, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder holder) {
        // Measures only while no size is known; once itemWidth is set, later attaches add no
        // listener and binds apply the cached size.
        if (this.itemWidth == 0 && this.itemHeight == 0) {
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes each registration measure only once.
                    ColorListAdapter.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Split the list width evenly, leaving room for each item's outline
                    int width = (ColorListAdapter.this.recyclerView.getWidth() - ColorListAdapter.this.outlineWidth * ColorListAdapter.this.getItemCount() * 2) / ColorListAdapter.this.getItemCount();
                    // For example, a 1080 px list with 6 colors and a 4 px outline gives (1080 -
                    // 4*6*2)/6 = 172 px square cells. Only this listener's holder is resized here;
                    // holders bound afterwards take the size in onBindViewHolder.
                    ColorListAdapter.this.itemWidth = ColorListAdapter.this.itemHeight = width;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((ColorViewHolder) holder).colorImage.getLayoutParams();
                    layoutParams.width = ColorListAdapter.this.itemWidth;
                    layoutParams.height = ColorListAdapter.this.itemHeight;
                    ((ColorViewHolder) holder).colorImage.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // The position is kept as the card's tag so the click handler reads the index the card was
        // last bound to.
        colorViewHolder.cardView.setTag(Integer.valueOf(position));
        colorViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap path: store the new selection, redraw every cell, then report with
                // isFromUser true.
                ColorListAdapter.this.selectedPosition = ((Integer) view.getTag()).intValue();
                ColorListAdapter.this.refresh();
                if (ColorListAdapter.this.itemListener != null) {
                    ColorListAdapter.this.itemListener.onClick(ColorListAdapter.this.selectedPosition, true);
                }
            }
        });
        if (this.itemWidth != 0 && this.itemHeight != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) colorViewHolder.colorImage.getLayoutParams();
            layoutParams.width = this.itemWidth;
            layoutParams.height = this.itemHeight;
            colorViewHolder.colorImage.setLayoutParams(layoutParams);
        }
        // Content is bound only for positions inside the colors array.
        if (position < getItemCount()) {
            int color = this.colors[position];
            colorViewHolder.fontText.setVisibility(this.isFont ? View.VISIBLE : View.GONE);
            if (this.isFont) {
                colorViewHolder.textIcon.setVisibility(View.VISIBLE);
                colorViewHolder.fontText.setTextColor(color);
                // Pure black text gets an outline stroke and no new shadow; any other color gets a
                // 1 dp shadow offset down and right.
                if (color == Color.BLACK) {
                    colorViewHolder.fontText.setHasStroke(true);
                } else {
                    colorViewHolder.fontText.setHasStroke(false);
                    int shadowSize = GraphicsUtil.dpToPixel(this.context, 1.0d);
                    colorViewHolder.fontText.setShadowLayer((float) shadowSize, (float) shadowSize, (float) shadowSize, -1728053248);
                }
            } else {
                colorViewHolder.textIcon.setVisibility(View.INVISIBLE);
            }
            Drawable rectangle = ResourceLoader.createInstance(this.context).getDrawable("libkbd_bg_rectangle");
            // If the resource is not a GradientDrawable, no fill, stroke or image is set for this
            // cell.
            if (rectangle instanceof GradientDrawable) {
                // Mutating gives this cell its own drawable state, so coloring it leaves other
                // drawables loaded from the same resource unchanged.
                GradientDrawable gradientDrawable = (GradientDrawable) rectangle.mutate();
                if (this.isFont) {
                    gradientDrawable.setColor(this.bgColor);
                } else {
                    gradientDrawable.setColor(color);
                }
                // Starts each cell with no stroke before the selected or plain branch adds one.
                gradientDrawable.setStroke(0, ContextCompat.getColor(this.context, android.R.color.transparent), 0.0f, 0.0f);
                // The selected cell gets a transparent copy as the card background, stroked with
                // outlineWidth in the main on-color using dash and gap lengths of outlineWidth,
                // while the image shows the filled drawable.
                if (this.selectedPosition == position) {
                    // Without a constant state no copy can be made, so the selected cell then gets
                    // neither the outline nor the image.
                    if (gradientDrawable.getConstantState() != null) {
                        GradientDrawable selectedDrawable = (GradientDrawable) gradientDrawable.getConstantState().newDrawable().mutate();
                        selectedDrawable.setColor(Color.TRANSPARENT);
                        selectedDrawable.setStroke(this.outlineWidth, ResourceLoader.createInstance(this.context).getColor("libkbd_main_on_color"), (float) this.outlineWidth, (float) this.outlineWidth);
                        colorViewHolder.cardView.setBackground(selectedDrawable);
                        colorViewHolder.colorImage.setImageDrawable(gradientDrawable);
                    }
                } else {
                    // ORing in full alpha makes a translucent black background such as 0x80000000
                    // still count as black.
                    int opaqueBgColor = this.bgColor | 0xff000000;
                    // Black swatches get a thin grey outline so they stay visible
                    if (!this.isFont && color == Color.BLACK || this.isFont && opaqueBgColor == Color.BLACK) {
                        // A black swatch, or a black font background, gets a 0.5 dp fixed-color
                        // stroke so its edge stays visible.
                        int strokeWidth = GraphicsUtil.dpToPixel(this.context, 0.5d);
                        gradientDrawable.setStroke(strokeWidth, -6842473, (float) this.outlineWidth, (float) this.outlineWidth);
                    } else {
                        gradientDrawable.setStroke(0, ContextCompat.getColor(this.context, android.R.color.transparent), 0.0f, 0.0f);
                    }
                    // Clears any selection outline left on a reused card.
                    colorViewHolder.cardView.setBackgroundResource(0);
                    colorViewHolder.colorImage.setImageDrawable(gradientDrawable);
                }
            }
            // A color value of 0 marks the free-color entry: font mode shows a locale-specific
            // text icon, otherwise a palette image is shown.
            if (color == 0) {
                if (this.isFont) {
                    if (CommonUtil.isKoreanLocale()) {
                        colorViewHolder.textIcon.setImageDrawable(ResourceLoader.createInstance(this.context).getDrawable("libkbd_font_freecolor"));
                    } else {
                        colorViewHolder.textIcon.setImageDrawable(ResourceLoader.createInstance(this.context).getDrawable("libkbd_font_freecolor_en"));
                    }
                    colorViewHolder.textIcon.setVisibility(View.VISIBLE);
                } else if (this.paletteDrawable != null) {
                    // Uses the cached palette once one load has finished.
                    colorViewHolder.colorImage.setImageDrawable(this.paletteDrawable);
                } else {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) this.requestManager.load(ResourceLoader.createInstance(this.context).getDrawable("libkbd_palette_rectangle")).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ColorListAdapter.this.paletteDrawable = resource;
                            return false;
                        }
                    }).transform(new MultiTransformation(new CenterCrop(), new RoundedCornerTransformation(this.context, ResourceLoader.createInstance(this.context).getDimension("libkbd_color_list_radius"), 0, RoundedCornerTransformation.CornerType.ALL)))).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(colorViewHolder.colorImage);
                }
            } else {
                // Non-zero colors hide the text icon, overriding the VISIBLE set earlier in font
                // mode.
                colorViewHolder.textIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // colors must be non-null; a null array throws here and, in turn, during setupRecyclerView
        // in the constructor.
        return this.colors.length;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public int getColor(int position) {
        return this.colors[position];
    }

    public void setItemListener(OnItemListener onItemListener) {
        this.itemListener = onItemListener;
    }

    /**
     * Programmatic selection: same redraw as a tap, but the listener receives isFromUser false.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        refresh();
        if (this.itemListener != null) {
            this.itemListener.onClick(selectedPosition, false);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * notifyDataSetChanged after the insert notice rebinds every cell, which is how selection and
     * mode changes reach the views.
     */
    public void refresh() {
        notifyItemInserted(getItemCount() - 1);
        notifyDataSetChanged();
    }

    public int getBgColor() {
        return this.bgColor;
    }

    /**
     * Does not redraw; the new background shows only after refresh or another call that rebinds.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isIsFont() {
        return this.isFont;
    }

    /**
     * Switching mode rebinds all cells, and binding resets the sample text and icon visibility
     * that holders were created with.
     */
    public void setIsFont(boolean isFont) {
        this.isFont = isFont;
        refresh();
    }

    /**
     * Replaces the colors and redraws; the listener hears the current selectedPosition with
     * isFromUser false, and only when the isFromUser argument is true.
     */
    public void setList(int[] colors, boolean isFromUser) {
        this.colors = colors;
        refresh();
        if (this.itemListener != null && isFromUser) {
            this.itemListener.onClick(this.selectedPosition, false);
        }
    }
}
