/*
 * Crops a photo for a keyboard background. On finish, when external memory is available, it writes
 * the cropped bitmap to a crop path derived from a new output path, writes the full image to that
 * output path, and records both through saveHistory.
 */
package com.obdevan.keyboard.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obdevan.keyboard.activity.view.simplecropview.util.Utils;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.util.GraphicsUtil;

public class KbdThemePhotoCropActivity extends KbdThemeCommonCropActivity {

    private Bitmap.CompressFormat getBitmapFormat(){
        // A PNG source stays PNG; any other source, such as a camera photo, is saved as JPEG.
        if (GraphicsUtil.isPNG(this, mSrcImageUri)){
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private void saveBitmap() {

        showLoading(true);

        Uri photoOutputPath = KeyboardConfig.createInstance(this).createKbdBgImageSavePathUri();
        Uri photoCropPath = Uri.parse(KeyboardConfig.createInstance(this).getKbdCropImageSavePath(photoOutputPath.getPath()));

        Bitmap imageBitmap = null;
        try{
            // Each bitmap is fetched in its own try, so a failure leaves that one null without
            // stopping the other.
            imageBitmap = iv_photo_crop.getImageBitmap();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = iv_photo_crop.getCroppedBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        GraphicsUtil.compressBitmap(photoCropPath, croppedBitmap, getBitmapFormat());

        // saveHistory's last argument is the result of compressing the full image.
        saveHistory(getPhotoCropData(), photoOutputPath, null, GraphicsUtil.compressBitmap(photoOutputPath, imageBitmap, getBitmapFormat()));
    }

    @Override
    public void onClickFinish() {
        super.onClickFinish();

        if (Utils.isAvailableExternalMemory(this)){
            saveBitmap();
        }
    }

}
