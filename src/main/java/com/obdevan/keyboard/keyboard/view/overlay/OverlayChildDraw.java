/*
 * Runs the keyboard's hand-drawing overlay. createContentView builds the canvas, the brush and
 * colour pickers and the width slider, and createBottomView wires the menu bar and the send and
 * more buttons onto that same state, so the content view must be created first. Brush, width, pen
 * colour and background colour go from adapter clicks into the HandDrawingView, and brushWidths
 * and widthRanges keep one width per brush position. Send, share and save all go through
 * exportDrawingPath, which returns a file path below Android Q and a content URI string from Q on,
 * so each caller repeats that SDK check. The three popups and the emoji chooser are tracked so
 * that a back press or hiding the overlay can close them.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.ContentSender;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.provider.KeyboardFileProvider;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.keyboard.view.handdraw.BrushTypeAdapter;
import com.obdevan.keyboard.keyboard.view.handdraw.HandDrawColorAdapter;
import com.obdevan.keyboard.keyboard.view.handdraw.HandDrawColorListener;
import com.obdevan.keyboard.keyboard.view.handdraw.HandDrawColorPopupWindow;
import com.obdevan.keyboard.keyboard.view.handdraw.HandDrawingData;
import com.obdevan.keyboard.keyboard.view.handdraw.HandDrawingView;
import com.obdevan.keyboard.keyboard.view.handdraw.sticker.DrawableSticker;
import com.obdevan.keyboard.keyboard.view.handdraw.sticker.StickerView;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.CircleDrawable;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OverlayChildDraw extends OverlayChild {

    /**
     * Holds one row per brush-list position, not per drawing mode. Column 0 is the minimum width
     * and column 1 the maximum, so the seek bar runs from 0 to max minus min and brushWidthAtIndex
     * adds the minimum back.
     */
    public static final int[][] widthRanges = new int[][] {
            {1, 30, 10},
            {10, 50, 10},
            {10, 50, 10},
            {10, 50, 10},
            {50, 150, 80},
            {50, 150, 80},
    };
    /**
     * Holds the last width chosen for each brush position, in the same order as widthRanges. It is
     * written when the user switches brush and read by updateWidthRange to restore that brush's
     * slider position.
     */
    public int[] brushWidths = {10, 10, 10, 10, 80, 80};

    /**
     * Swatches for the background picker. The trailing 0 is not a colour: choosing it opens the
     * custom colour popup in the adapter listener.
     */
    public static final int[] bgColors = {Color.WHITE, Color.BLACK, 0xFFF2302E, 0xFFF7E965, 0xFF005C3F, 0xFF5FC8F8, 0xFF1954A9, 0xFF64488F, 0};
    /**
     * Laid out like bgColors but for the pen. Index 0 (black) is the initial brush-colour icon,
     * and the trailing 0 opens penColorPopup.
     */
    public static final int[] penColors = {Color.BLACK, Color.WHITE, 0xFFF2302E, 0xFFF7E965, 0xFF005C3F, 0xFF5FC8F8, 0xFF1954A9, 0xFF64488F, 0};

    public View bottomView;
    public View contentView;

    public HandDrawingView drawingView;
    public RecyclerView optionList;
    public SeekBar widthSeekBar;
    public BrushTypeAdapter brushAdapter;
    public HandDrawColorAdapter bgColorAdapter;
    public HandDrawColorAdapter penColorAdapter;

    /**
     * Index into menuIds of the menu whose panel is open, or -1 when none is open. selectMenu
     * keeps it in step with the panel visibility and the highlighted card.
     */
    public int menuIndex = -1;
    public int brushIndex = 0;
    public int bgColorIndex = 0;
    public int penColorIndex = 0;

    /**
     * menuIds and panelIds are parallel: entry i of each belongs to menu position i as passed to
     * selectMenu. The first three menus share one RecyclerView, whose adapter the click handlers
     * swap, and the emoji menu has no panel.
     */
    public String[] menuIds = new String[]{
            "cv_hand_draw_menu_brush_type", "cv_hand_draw_menu_brush_color", "cv_hand_draw_menu_bg_color", "cv_hand_draw_menu_emoji"};
    public String[] panelIds = new String[]{
            "rv_hand_draw", "rv_hand_draw", "rv_hand_draw", null};

    /**
     * Built lazily by getReapplyPopup and reused for the clear-all confirmation.
     */
    public PopupWindow reapplyPopup;
    public HandDrawColorPopupWindow colorPopup;
    private HandDrawColorPopupWindow penColorPopup;

    public OverlayChildDraw(OverlayViewHolder overlayViewHolder) {
        super(overlayViewHolder);
    }

    /**
     * Sends a scan request for the file to the system's media scanner.
     */
    public final void scanMediaFile(Context context, String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    /**
     * Icons for the brush-type menu button, in the same order as the brush list built in
     * createContentView, so an adapter position indexes this array directly.
     */
    public String[] brushDrawableNames = new String[]{
            "libkbd_handdraw_pencil",
            "libkbd_handdraw_marker",
            "libkbd_handdraw_neon",
            "libkbd_handdraw_rainbow",
            "libkbd_handdraw_heart",
            "libkbd_handdraw_shine"
    };

    /**
     * Rainbow mode (4) always shows a fixed rainbow icon, whatever penColor is. Other modes show a
     * filled circle of penColor, and white gets a dark 1 dp outline so it stays visible. A
     * penColor of 0 leaves the current icon unchanged. The method reads the adapter's selected
     * brush, so brushAdapter must already exist.
     */
    public final void updateBrushColorIcon(int penColor) {
        ImageView brushColorIconImageView = bottomView.findViewById(resourceLoader.id.get("iv_hand_draw_menu_brush_color"));
        int selectPosition = brushAdapter.getSelectedPosition();
        HandDrawingData handDrawingData = brushAdapter.getList().get(selectPosition);
        if (handDrawingData.mode == 4) {
            brushColorIconImageView.setImageDrawable(resourceLoader.getDrawable("libkbd_handdraw_color_rainbow"));
        } else if (penColor != 0) {
            CircleDrawable circleDrawable = new CircleDrawable(penColor);
            if (penColor == Color.WHITE) {
                circleDrawable.setDrawOutline(true);
                circleDrawable.setOutlineColor(0xFF313131);
                circleDrawable.setStrokeWidth(GraphicsUtil.dpToPixel(getContext(), 1));
            }

            brushColorIconImageView.setImageDrawable(circleDrawable);
        }

    }

    /**
     * Turns seek-bar progress into a brush width, using the range of the brush that is currently
     * selected in the adapter.
     */
    public final int brushWidthFor(int progress) {
        return brushWidthAtIndex(brushAdapter.getSelectedPosition(), progress);
    }

    /**
     * The parameter named mode is really a brush-list position, used as a row of widthRanges.
     * Example: position 4 (heart) with progress 20 gives 50 + 20 = 70; position 0 with progress 0
     * gives the minimum of 1.
     */
    public final int brushWidthAtIndex(int mode, int progress) {
        return widthRanges[mode][0] + progress;
    }

    /**
     * Does nothing on an empty drawing. Otherwise it opens a themed popup menu, anchored on the
     * tapped view, whose share and save items both export the current drawing. hideFocus runs
     * first, as it does before sending.
     */
    public final void showMoreMenu(View anchor) {
        if (!drawingView.isEmpty()) {
            drawingView.hideFocus();
            ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), resourceLoader.style.get("HandDrawPopupMenu"));
            PopupMenu popup = new PopupMenu(ctw, anchor);
            popup.getMenuInflater().inflate(resourceLoader.menu.get("libkbd_menu_hand_draw"), popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == resourceLoader.id.get("menu_hand_draw_share")) {
                        shareDrawing();
                    } else if (id == resourceLoader.id.get("menu_hand_draw_save")) {
                        saveDrawing();
                    }

                    return true;
                }
            });
            popup.show();
        }
    }

    /**
     * Renders text, such as a chosen emoji, into a bitmap at a text size of 150 px. The bitmap is
     * exactly as wide as the measured text and as tall as the StaticLayout needs at that width.
     * The text must measure wider than zero, because Bitmap.createBitmap rejects a zero width.
     */
    public final Drawable textToDrawable(String text) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(150);

        int width = (int) (textPaint.measureText(text));
        StaticLayout sl = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        Bitmap image = Bitmap.createBitmap(width, sl.getHeight() , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        sl.draw(canvas);

        return new BitmapDrawable(getContext().getResources(), image);
    }

    /**
     * Sets the brush-type button icon for the given brush position. It does nothing before the
     * bottom view exists, and it logs a failed lookup instead of throwing.
     */
    public final void updateBrushTypeIcon(int position) {
        try {
            if(bottomView != null) {
                ImageView brushTypeIconImageView = bottomView.findViewById(resourceLoader.id.get("iv_hand_draw_menu_brush_type"));
                brushTypeIconImageView.setImageDrawable(resourceLoader.getDrawable(brushDrawableNames[position]));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A position of -1 is ignored, which lets callers pass menuIndex when no menu is open.
     */
    public final void selectMenu(int position) {
        if (position == -1) return;
        View widthLayout = contentView.findViewById(resourceLoader.id.get("ll_hand_draw_width"));

        // Choosing a different menu hides every panel and the width row, then shows the chosen
        // panel. The width row belongs only to the brush-type menu (0).
        if (menuIndex != position) {
            for (String s : panelIds) {
                View panel = contentView.findViewById(resourceLoader.id.get(s));
                if (panel != null)
                    panel.setVisibility(View.GONE);
            }
            widthLayout.setVisibility(View.GONE);

            View panel = contentView.findViewById(resourceLoader.id.get(panelIds[position]));
            if (panel != null)
                panel.setVisibility(View.VISIBLE);
            if (position == 0) {
                widthLayout.setVisibility(View.VISIBLE);
            }
            menuIndex = position;
        } else {
            View panel = contentView.findViewById(resourceLoader.id.get(panelIds[position]));
            if (panel != null) {
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                    widthLayout.setVisibility(View.GONE);
                    menuIndex = -1;
                } else {
                    panel.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        widthLayout.setVisibility(View.VISIBLE);
                    }
                    menuIndex = position;
                }
            }
        }

        // Highlights the card of the open menu in light grey and sets the others to transparent;
        // when menuIndex is -1, no card is highlighted.
        for (int i = 0; i < menuIds.length; i++) {
            if (i == menuIndex) {
                ((CardView) bottomView.findViewById(resourceLoader.id.get(menuIds[i]))).setCardBackgroundColor(0xFFE3E3E3);
            } else {
                ((CardView) bottomView.findViewById(resourceLoader.id.get(menuIds[i]))).setCardBackgroundColor(0);
            }
        }
    }

    /**
     * Below Android Q, the exported PNG is copied into Pictures/<app name>/ and handed to the
     * media scanner. From Q on, exportDrawingPath has already registered the file as a picture, so
     * only the toast remains. A null export, or any exception, skips the toast.
     */
    public final void saveDrawing() {
        try {
            String bmPath = exportDrawingPath();
            if (bmPath != null) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    File sourceFile = new File(bmPath);
                    String targetFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + File.separator + Utils.getAppName(getContext()) + File.separator;
                    File targetFileDirFile = new File(targetFileDir);
                    if(!targetFileDirFile.exists())
                        targetFileDirFile.mkdirs();

                    // The copy keeps the exported file's name, so saving the same export twice
                    // writes to the same target file.
                    String targetFile = targetFileDir + sourceFile.getName();
                    File targetFileFile = new File(targetFile);

                    Utils.copyFile(new FileInputStream(bmPath), new FileOutputStream(targetFileFile));

                    scanMediaFile(getContext(), targetFile);
                }

                ToastHelper.showToast(getContext(), resourceLoader.getString("libkbd_hand_draw_save_success"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From Q on, the export result is already a content URI string and is parsed directly. Below
     * Q, the file path is turned into a URI through KeyboardFileProvider. The chooser is started
     * with FLAG_ACTIVITY_NEW_TASK, and the drawing is cleared right after the chooser is launched.
     */
    public final void shareDrawing() {
        try {
            // If the export fails, bmPath is null and building the URI throws. The catch swallows
            // it, so neither the chooser nor the clear happens.
            String bmPath = exportDrawingPath();
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Uri.parse(bmPath)
                    : KeyboardFileProvider.getUriForFile(getContext(), new File(bmPath));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            Intent shareIntent = Intent.createChooser(sendIntent, resourceLoader.getString("libkbd_hand_draw_share"));
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(shareIntent);

            drawingView.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Saves the drawing as a PNG with a mark drawn near the bottom-right corner.
    public final String exportDrawingPath() {
        // Returns null when the view has no bitmap or when any step throws. Otherwise it returns a
        // file path below Android Q. From Q on, the saved file is also registered as a picture and
        // the return value becomes a KeyboardFileProvider content URI string, which is why every
        // caller repeats the same SDK check.
        Bitmap bitmap = drawingView.getBitmap();
        if (bitmap != null) {
            String imagePath = null;
            try {
                Drawable markerDrawable;
                // The marker depends on the package configuration. One choice is the bundled mark
                // at size 38 with a 12 dp extra inset. The other is the app's launcher icon at
                // size 50 with a 5 dp inset and a colour filter.
                boolean obdeVan = PackageConfig.getInstance(getContext()).isObdeVan();
                final int obdeVanOffsetX = 12;
                final int markerSizeInDp = obdeVan ? 38 : 50;

                if(obdeVan) {
                    markerDrawable = resourceLoader.getDrawable("libkbd_handdraw_mark");
                }else{
                    int iconId = getContext().getApplicationInfo().icon;
                    markerDrawable = ContextCompat.getDrawable(getContext(), iconId);
                }

                Bitmap markerBitmap = GraphicsUtil.drawableToBitmap(markerDrawable);
                markerBitmap = GraphicsUtil.getResizedBitmap(markerBitmap, markerSizeInDp, markerSizeInDp);
                // The output bitmap has the drawing's size. The drawing is painted first so that
                // the marker lands on top of it.
                int finalDrawWidth = bitmap.getWidth();
                int finalDrawHeight = bitmap.getHeight();
                Bitmap finalBitmap = Bitmap.createBitmap(finalDrawWidth, finalDrawHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(finalBitmap);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bitmap, 0, 0, paint);

                // The marker's top-left corner is the right edge minus 5 dp, minus the marker
                // size, minus the extra inset, and the bottom edge minus 15 dp, minus the marker
                // size. Example at 2 px per dp, on a 1000x600 drawing with the bundled mark: x =
                // 1000 - 10 - 38 - 24 = 928 and y = 600 - 30 - 38 = 532.
                int finalMarkerX = finalDrawWidth - GraphicsUtil.dpToPixel(getContext(), 5);
                int finalMarkerY = finalDrawHeight - GraphicsUtil.dpToPixel(getContext(), 15);

                int xExtraOffset = obdeVan ? obdeVanOffsetX : 5;
                float markerX = finalMarkerX - markerSizeInDp - GraphicsUtil.dpToPixel(getContext(), xExtraOffset);
                float markerY = finalMarkerY - markerSizeInDp - GraphicsUtil.dpToPixel(getContext(), 0);

                // Only the app-icon marker gets the colour-matrix filter. The filter is set after
                // the drawing has been painted with this same paint, so the drawing itself is not
                // affected.
                if (!obdeVan) {
                    paint.setColorFilter(com.jalvano.feature.util.GraphicsUtil.getColorMatrixColorFilter(0, true));
                }

                canvas.drawBitmap(markerBitmap, markerX, markerY, paint);

                imagePath = GraphicsUtil.saveBitmapAsPng(getContext(), finalBitmap);

                // The provider URI is turned back into a string, so callers receive text on every
                // SDK level.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    File savedFile = new File(imagePath);
                    Utils.makeFileToPicture(getContext(), imagePath, savedFile.getName());

                    Uri imageUri = KeyboardFileProvider.getUriForFile(getContext(), savedFile);
                    imagePath = Uri.parse(imageUri.toString()).toString();
                }

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return null;
            }
            return imagePath;
        } else {
            return null;
        }
    }

    /**
     * Closes whichever of the three popups is open; popups that are null or already hidden are
     * skipped.
     */
    public final void dismissPopups() {
        if(reapplyPopup != null && reapplyPopup.isShowing()) {
            reapplyPopup.dismiss();
        }

        if(colorPopup != null && colorPopup.isShowing()) {
            colorPopup.dismiss();
        }

        if(penColorPopup != null && penColorPopup.isShowing()) {
            penColorPopup.dismiss();
        }
    }
    /**
     * Returns true if any of the three popups is showing. isRequireBackKey uses this to decide
     * whether back should only close them.
     */
    public final boolean hasPopupShowing() {
        if(reapplyPopup != null && reapplyPopup.isShowing()) {
            return true;
        }
        if(colorPopup != null && colorPopup.isShowing()) {
            return true;
        }
        if(penColorPopup != null && penColorPopup.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Returns true as soon as the image is handed to the key handler, before the send finishes. A
     * later failure is reported only by the listener's toast through ImeCommon.mIme. It returns
     * false when there is no key handler, when the export is null or when anything throws, and the
     * send button then shows its own toast.
     */
    public final boolean sendDrawing() {
        try {
            if (overlayViewHolder.getKeyHandler() != null) {
                String bmPath = exportDrawingPath();
                if (bmPath != null) {
                    ContentSender.OnSendImageListener listener = new ContentSender.OnSendImageListener() {
                        @Override
                        public void onSendImageDone(boolean bSuccess) {
                            if (!bSuccess) {
                                if (ImeCommon.mIme != null) {
                                    ResourceLoader res = ResourceLoader.createInstance(ImeCommon.mIme);
                                    ImeCommon.mIme.showToast(res.getString("libkbd_toast_cant_send_image"));
                                }
                            }
                        }
                    };

                    // From Q on, bmPath is already a content URI string. Below Q it is a plain
                    // path, so a file scheme is prepended.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        overlayViewHolder.getKeyHandler().onSendImage(bmPath, "image/png", listener);
                    }else {
                        overlayViewHolder.getKeyHandler().onSendImage("file://" + bmPath, "image/png", listener);
                    }
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Posted to run on a later UI pass. It sizes the black circle preview to the current brush
     * width, with the layout params taken as pixels. Stamp brushes (mode 3, heart and shine)
     * preview at 70%: for example, a width of 80 becomes 56.
     */
    public final void updateWidthPreview() {
        final ImageView widthPreview = (ImageView) contentView.findViewById(resourceLoader.id.get("iv_hand_draw_menu_brush_width"));
        widthPreview.post(new Runnable() {
            @Override
            public void run() {
                int selectPosition = brushAdapter.getSelectedPosition();
                HandDrawingData handDrawingData = brushAdapter.getList().get(selectPosition);

                int size = brushWidthFor(widthSeekBar.getProgress());
                if(handDrawingData.getMode() == 3) {
                    size = (int)(size * 0.7f);
                }

                widthPreview.getLayoutParams().width = size;
                widthPreview.getLayoutParams().height = size;
                widthPreview.requestLayout();

                CircleDrawable circleTintDrawable = new CircleDrawable(Color.BLACK);
                widthPreview.setImageDrawable(circleTintDrawable);
            }
        });
    }

    @SuppressLint("CutPasteId")
    @Override
    public View createBottomView() {
        // Built once and cached. It reads brushAdapter, drawingView and optionList, which
        // createContentView assigns, so the content view must be created before this runs.
        if (bottomView == null) {
            bottomView = resourceLoader.inflateLayout("libkbd_keyboard_overlay_bottom_draw");
            if (bottomView != null) {
                updateBrushTypeIcon(brushIndex);
                bottomView.findViewById(resourceLoader.id.get("cv_hand_draw_menu_brush_type")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionList.setAdapter(brushAdapter);
                        brushAdapter.refresh();

                        selectMenu(0);
                    }
                });

                // The colour icon starts as penColors[0], which is black.
                updateBrushColorIcon(penColors[0]);
                bottomView.findViewById(resourceLoader.id.get("cv_hand_draw_menu_brush_color")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rainbow brushes (mode 4) refuse colour changes with a toast, and the
                        // open menu and its panel stay as they are.
                        int selectIndex = brushAdapter.getSelectedPosition();
                        HandDrawingData handDrawingData = brushAdapter.getList().get(selectIndex);
                        if (handDrawingData.mode == 4) {
                            ToastHelper.showToast(getContext(), resourceLoader.getString("libkbd_hand_draw_dont_support_change_color"));
                            return;
                        }

                        optionList.setAdapter(penColorAdapter);
                        penColorAdapter.refresh();

                        selectMenu(1);
                    }
                });

                bottomView.findViewById(resourceLoader.id.get("cv_hand_draw_menu_bg_color")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionList.setAdapter(bgColorAdapter);
                        bgColorAdapter.refresh();

                        selectMenu(2);
                    }
                });

                bottomView.findViewById(resourceLoader.id.get("cv_hand_draw_menu_emoji")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chooser is hidden first. The chosen emoji text is then rendered into
                        // a bitmap and added to the canvas as a sticker.
                        showEmojiChooser(true, new OverlayChildEmoticonChooser.OnEmoticonSelectionChangedListener() {
                            @Override
                            public void onEmoticonSelected(String text) {
                                showEmojiChooser(false, null);
                                Drawable drawable = textToDrawable(text);
                                drawingView.addSticker(new DrawableSticker(drawable), 1);
                            }
                        });
                    }
                });

                final TextView sendTextView = (TextView) bottomView.findViewById(resourceLoader.id.get("tv_hand_draw_send"));
                sendTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Send does nothing on an empty drawing, matching the greyed-out state set
                        // in onEmpty. Once sendDrawing has handed the image off, the drawing is
                        // cleared, whether or not the send later succeeds; otherwise it is kept.
                        if (!drawingView.isEmpty()) {
                            drawingView.hideFocus();
                            if (sendDrawing()) {
                                drawingView.clear();
                            } else {
                                ToastHelper.showToast(getContext(), resourceLoader.getString("libkbd_toast_cant_send_image"));
                            }

                            if(getContext() != null) {
                                EventLogger.getInstance(getContext()).writeLog("CLICK_SEND_HAND_DRAW");
                            }
                        }
                    }
                });
                final ImageView moreImageView = (ImageView) bottomView.findViewById(resourceLoader.id.get("iv_hand_draw_more"));
                moreImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreMenu(v);
                    }
                });
                // Greys out the send and more buttons while the canvas is empty and restores them
                // once it has content. Both click handlers also check isEmpty, so the colour
                // change is only a visual cue.
                drawingView.setHandDrawingListener(new HandDrawingView.HandDrawingListener() {
                    @Override
                    public void onEmpty() {
                        sendTextView.setTextColor(0xFFD6D6D6);
                        moreImageView.setColorFilter(0xFFD6D6D6, PorterDuff.Mode.SRC_IN);
                    }

                    @Override
                    public void onNotEmpty() {
                        sendTextView.setTextColor(resourceLoader.getColor("libkbd_main_on_color"));
                        moreImageView.setColorFilter(0x80000000, PorterDuff.Mode.SRC_IN);
                    }
                });
            }
        }
        
        return bottomView;
    }

    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    @Override
    public View createContentView() {
        // Built once and cached. It assigns drawingView, optionList, widthSeekBar and the three
        // adapters that the rest of the class and createBottomView depend on.
        if(contentView ==null){
            contentView = resourceLoader.inflateLayout("libkbd_keyboard_overlay_content_draw");

            if (contentView != null) {
                CommonUtil.setKeyboardFont(contentView.getContext(), contentView);

                drawingView = (HandDrawingView) contentView.findViewById(resourceLoader.id.get("hdv_hand_draw"));
                optionList = (RecyclerView) contentView.findViewById(resourceLoader.id.get("rv_hand_draw"));
                widthSeekBar = (SeekBar) contentView.findViewById(resourceLoader.id.get("sb_hand_draw_width"));

                View botMenuLayout = contentView.findViewById(resourceLoader.id.get("cl_hand_draw_bot_menu"));
                // Asks the menu bar's parent not to intercept touch events, so gestures on the bar
                // stay with its children.
                botMenuLayout.getParent().requestDisallowInterceptTouchEvent(true);

                // Touching the canvas calls selectMenu with the open menu, which toggles that
                // panel closed; with no menu open (-1), it does nothing.
                drawingView.setDrawingTouchListener(new StickerView.OnDrawingTouchListener() {
                    @Override
                    public void onActionDown() {
                        selectMenu(menuIndex);
                    }
                });

                // List position, not mode, indexes widthRanges, brushWidths and
                // brushDrawableNames. Positions 0 to 5 carry modes 0, 2, 1, 4, 3 and 3, and the
                // two mode-3 brushes also get a brush image.
                List<HandDrawingData> brushList = new ArrayList<>();
                brushList.add(HandDrawingData.Builder.aHandDrawingData().withMode(0).withDrawableRes(resourceLoader.drawable.get("libkbd_handdraw_brush_pencil")).withDrawableSelectedRes(resourceLoader.drawable.get("libkbd_handdraw_brush_pencil_on")).build());
                brushList.add(HandDrawingData.Builder.aHandDrawingData().withMode(2).withDrawableRes(resourceLoader.drawable.get("libkbd_handdraw_brush_marker")).withDrawableSelectedRes(resourceLoader.drawable.get("libkbd_handdraw_brush_marker_on")).build());
                brushList.add(HandDrawingData.Builder.aHandDrawingData().withMode(1).withDrawableRes(resourceLoader.drawable.get("libkbd_handdraw_brush_neon")).withDrawableSelectedRes(resourceLoader.drawable.get("libkbd_handdraw_brush_neon_on")).build());
                brushList.add(HandDrawingData.Builder.aHandDrawingData().withMode(4).withDrawableRes(resourceLoader.drawable.get("libkbd_handdraw_brush_rainbow")).withDrawableSelectedRes(resourceLoader.drawable.get("libkbd_handdraw_brush_rainbow_copy")).build());
                brushList.add(HandDrawingData.Builder.aHandDrawingData().withMode(3).withDrawableRes(resourceLoader.drawable.get("libkbd_handdraw_brush_heart")).withDrawableSelectedRes(resourceLoader.drawable.get("libkbd_handdraw_brush_heart_on")).withBrushRes(resourceLoader.drawable.get("libkbd_handdraw_brush_heart_img")).build());
                brushList.add(HandDrawingData.Builder.aHandDrawingData().withMode(3).withDrawableRes(resourceLoader.drawable.get("libkbd_handdraw_brush_shine")).withDrawableSelectedRes(resourceLoader.drawable.get("libkbd_handdraw_brush_shine_on")).withBrushRes(resourceLoader.drawable.get("libkbd_handdraw_brush_shine_img")).build());
                brushAdapter = new BrushTypeAdapter(getContext(), brushList);
                brushAdapter.setItemListener(new BrushTypeAdapter.OnItemListener() {
                    @Override
                    public void onClick(HandDrawingData handDrawingData, int position) {
                        // The outgoing brush's width is saved under the old brushIndex before
                        // anything changes. updateWidthRange then reloads the slider for whatever
                        // position the adapter reports as selected, and only after that is
                        // brushIndex advanced. Any other order would store one brush's width in
                        // another brush's slot.
                        brushWidths[brushIndex] = brushWidthAtIndex(brushIndex, widthSeekBar.getProgress());
                        updateWidthRange();

                        drawingView.setHandDrawingMode(handDrawingData);
                        // The icon is refreshed from the view's colour after the mode is applied.
                        // Switching to rainbow therefore shows the rainbow icon, and switching
                        // back shows the real pen colour.
                        updateBrushColorIcon(drawingView.getBrushColor());

                        brushIndex = position;
                        updateBrushTypeIcon(position);
                    }
                });

                List<HandDrawingData> bgColorList = new ArrayList<>();
                // Adds one adapter entry per bgColors value, in the same order, so adapter
                // positions equal bgColors indices.
                for (int color : bgColors) bgColorList.add(new HandDrawingData(color));
                colorPopup = new HandDrawColorPopupWindow(getContext());
                bgColorAdapter = new HandDrawColorAdapter(getContext(), bgColorList);
                bgColorAdapter.setItemListener(new HandDrawColorAdapter.OnItemListener() {
                    @Override
                    public void onClick(HandDrawingData handDrawingData, final int position) {
                        // A real swatch applies at once. The 0 entry opens the custom picker
                        // instead: a picked colour applies and records this position, while
                        // cancelling moves the adapter's highlight back to the last applied
                        // bgColorIndex.
                        if (handDrawingData.colorInt != 0) {
                            drawingView.setBackgroundColor(handDrawingData.colorInt);
                            bgColorIndex = position;
                        } else {
                            colorPopup.setColorListener(new HandDrawColorListener() {
                                @Override
                                public void onColorChanged(int color) {
                                    drawingView.setBackgroundColor(color);
                                    bgColorIndex = position;
                                }

                                @Override
                                public void onColorNotChanged() {
                                    bgColorAdapter.setSelectedPosition(bgColorIndex);
                                }
                            });
                            colorPopup.show(contentView, bottomView);
                        }
                    }
                });

                List<HandDrawingData> penColorList = new ArrayList<>();
                for (int color : penColors) penColorList.add(new HandDrawingData(color));
                penColorPopup = new HandDrawColorPopupWindow(getContext());
                penColorAdapter = new HandDrawColorAdapter(getContext(), penColorList);
                penColorAdapter.setItemListener(new HandDrawColorAdapter.OnItemListener() {
                    @Override
                    public void onClick(HandDrawingData handDrawingData, final int position) {
                        // Follows the same scheme as the background picker, but it also refreshes
                        // the brush-colour icon and restores penColorIndex on cancel.
                        if (handDrawingData.colorInt != 0) {
                            drawingView.setBrushColor(handDrawingData.colorInt);
                            updateBrushColorIcon(handDrawingData.colorInt);

                            penColorIndex = position;
                        } else {
                            penColorPopup.setColorListener(new HandDrawColorListener() {
                                @Override
                                public void onColorChanged(int color) {
                                    drawingView.setBrushColor(color);
                                    updateBrushColorIcon(color);

                                    penColorIndex = position;
                                }
                                @Override
                                public void onColorNotChanged() {
                                    penColorAdapter.setSelectedPosition(penColorIndex);
                                }
                            });
                            penColorPopup.show(contentView, bottomView);
                        }
                    }
                });

                // The preview work is posted, so it reads the slider after updateWidthRange below
                // has set it.
                updateWidthPreview();

                CircleDrawable outlineDrawable = new CircleDrawable(Color.WHITE);
                outlineDrawable.setDrawShadow(true);
                // Sets the slider's range and position for the selected brush before the listener
                // is attached, so this first setProgress does not go through onProgressChanged.
                updateWidthRange();
                widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try {
                        // Each slider move turns the progress into a width for the selected brush
                        // and updates both the drawing view and the preview.
                        drawingView.setBrushWidth(brushWidthFor(progress));
                        updateWidthPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // As with the menu bar, asks the parent not to intercept touches so that slider
                // drags reach the seek bar.
                widthSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
                optionList.setHasFixedSize(true);
                // A horizontal list shared by the brush, pen-colour and background adapters.
                LinearLayoutManager layoutManager = new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                optionList.setLayoutManager(layoutManager);

                contentView.findViewById(resourceLoader.id.get("iv_hand_draw_clear")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing goes through a confirmation popup instead of happening on the
                        // first tap.
                        showClearConfirm();
                    }
                });
                final ImageView undoImageView = (ImageView) contentView.findViewById(resourceLoader.id.get("iv_hand_draw_undo"));
                contentView.findViewById(resourceLoader.id.get("iv_hand_draw_undo")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawingView.undo();
                    }
                });
                final ImageView redoImageView = (ImageView) contentView.findViewById(resourceLoader.id.get("iv_hand_draw_redo"));
                contentView.findViewById(resourceLoader.id.get("iv_hand_draw_redo")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawingView.redo();
                    }
                });

                // In right-to-left layouts, the undo and redo icons are mirrored horizontally.
                if (CommonUtil.isRTL(getContext()))
                    undoImageView.setRotationY(180);
                if (CommonUtil.isRTL(getContext()))
                    redoImageView.setRotationY(180);

                // The drawing view receives the undo and redo button views themselves, not just
                // their clicks.
                drawingView.setUndo(undoImageView);
                drawingView.setRedo(redoImageView);

                final ImageView keyboardImageView = (ImageView) contentView.findViewById(resourceLoader.id.get("iv_hand_draw_keyboard"));
                // The keyboard button is dimmed to half opacity and tinted black.
                keyboardImageView.setAlpha(0.5f);
                keyboardImageView.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
                keyboardImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to the keyboard: the holder's mode is restored before the
                        // overlay is hidden.
                        if (overlayViewHolder != null) {
                            overlayViewHolder.restoreMode();
                            overlayViewHolder.show(false);
                        }
                    }
                });
            }
        }
        
        return contentView;
    }

    /**
     * Sets up the slider for the selected brush from its stored width. Example: heart at position
     * 4, with range 50 to 150 and a stored width of 80, gets max 100 and progress 30, and 50 + 30
     * = 80 is pushed to the drawing view. setMax runs first so the progress lands inside the new
     * range.
     */
    public final void updateWidthRange() {
        int selectBrushIndex = brushAdapter.getSelectedPosition();
        widthSeekBar.setMax(widthRanges[selectBrushIndex][1] - widthRanges[selectBrushIndex][0]);
        widthSeekBar.setProgress(brushWidths[selectBrushIndex] - widthRanges[selectBrushIndex][0]);
        drawingView.setBrushWidth(brushWidthFor(widthSeekBar.getProgress()));
    }

    /**
     * Builds the confirmation popup once: full width, as tall as the keyboard container at that
     * moment, not clipped, and backed by half-transparent black (Integer.MIN_VALUE is 0x80000000).
     * With no context or no keyboard container it returns null and tries again on the next call.
     */
    private PopupWindow getReapplyPopup(){
        if( reapplyPopup == null ){
            if (getContext() == null) return null;

            View keyboardFrame = ImeCommon.mIme.getKeyboardContainer();
            if( keyboardFrame == null )
                return null;

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View popupView = inflater.inflate(resourceLoader.layout.get("libkbd_view_theme_reapply"), null);
            int height = keyboardFrame.getHeight();
            reapplyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
            reapplyPopup.setClippingEnabled(false);
            reapplyPopup.setInputMethodMode( PopupWindow.INPUT_METHOD_NOT_NEEDED );
            reapplyPopup.setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
        }
        return reapplyPopup;
    }

    /**
     * Shows the popup at the top of the keyboard container's position in the window if it is not
     * already showing. Its title and buttons are rebound on every call: OK dismisses the popup and
     * clears the drawing, and Cancel only dismisses it.
     */
    public final void showClearConfirm() {
        if (getContext() == null) return;

        PopupWindow reapplyPopup = getReapplyPopup();
        if (reapplyPopup == null) return;

        View keyboardFrame = ImeCommon.mIme.getKeyboardContainer();
        if( keyboardFrame == null )
            return;

        View view = reapplyPopup.getContentView();

        if (!reapplyPopup.isShowing()) {
            int[] location = new int[2];
            keyboardFrame.getLocationInWindow( location );
            reapplyPopup.showAtLocation(keyboardFrame, Gravity.NO_GRAVITY, 0, location[1]);
        }

        View contentsParent = view.findViewById(resourceLoader.id.get("ll_theme_reapply_parent"));
        final float dp5 = resourceLoader.getDimension("libkbd_keypopup_shadow");
        ViewCompat.setElevation(contentsParent, dp5);

        TextView textView = view.findViewById(resourceLoader.id.get("tv_dialog_title"));
        textView.setText(resourceLoader.getString("libkbd_btn_delete_all"));
        view.findViewById(resourceLoader.id.get("btnCancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reapplyPopup.dismiss();
            }
        });
        View okButton = view.findViewById(resourceLoader.id.get("btnOk"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reapplyPopup.dismiss();
                drawingView.clear();
            }
        });
    }

    /**
     * Any failure in reaching the container counts as the chooser not being shown.
     */
    public boolean isEmojiChooserShown(){
        try {
            return overlayViewHolder.getContainer().isEmoticonChooserShown();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Failures in reaching the container are logged and otherwise ignored.
     */
    public void showEmojiChooser(boolean bshow, OverlayChildEmoticonChooser.OnEmoticonSelectionChangedListener listener) {
        try {
            overlayViewHolder.getContainer().showEmoticonChooser(bshow, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchModeChanged()
    {
    }
    /**
     * Back is consumed in a fixed order: open popups first, then the emoji chooser. Returning
     * false lets the caller handle back normally.
     */
    public boolean isRequireBackKey() {
        if( hasPopupShowing() ){
            dismissPopups();
            return true;
        }

        if( isEmojiChooserShown() ){
            showEmojiChooser(false, null);
            return true;
        }


        return false;
    }

    @Override
    public void onShow()
    {
        // Every show starts with the emoji chooser closed.
        super.onShow();
        showEmojiChooser(false, null);
    }

    @Override
    public void onHide()
    {
        // Hiding closes all popups and the emoji chooser, so none of them stays over the keyboard.
        super.onHide();
        dismissPopups();
        showEmojiChooser(false, null);
    }

}
