// Stand-in for PictureSelector 2.x's request builder: options are accepted; forResult hands the
// request to the device's gallery or camera (an Intent no app activity answers), whose result the
// host gives back through onActivityResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

public class PictureSelectionModel {
    private final Activity activity;
    private final String source;
    private final int chooseMode;

    PictureSelectionModel(Activity activity, String source, int chooseMode) {
        this.activity = activity;
        this.source = source;
        this.chooseMode = chooseMode;
    }

    /**
     * Each option method here ignores its argument and returns this, so no option reaches the
     * pick; in PictureSelector these options shape its selection screen.
     */
    public PictureSelectionModel maxSelectNum(int n) { return this; }

    public PictureSelectionModel minSelectNum(int n) { return this; }

    public PictureSelectionModel maxVideoSelectNum(int n) { return this; }

    public PictureSelectionModel isWithVideoImage(boolean b) { return this; }

    public PictureSelectionModel isCompress(boolean b) { return this; }

    public PictureSelectionModel isCamera(boolean b) { return this; }

    public PictureSelectionModel recordVideoSecond(int s) { return this; }

    public PictureSelectionModel filterMaxFileSize(long size) { return this; }

    public PictureSelectionModel showFilterFile(boolean b) { return this; }

    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }

    public PictureSelectionModel isPreviewVideo(boolean b) { return this; }

    public PictureSelectionModel isPreviewImage(boolean b) { return this; }

    public PictureSelectionModel selectionMode(int mode) { return this; }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean b) { return this; }

    public PictureSelectionModel isUseCustomCamera(boolean b) { return this; }

    public PictureSelectionModel isOriginalImageControl(boolean b) { return this; }

    public PictureSelectionModel isDisplayOriginalSize(boolean b) { return this; }

    public PictureSelectionModel isEditorImage(boolean b) { return this; }

    public PictureSelectionModel isEnableCrop(boolean b) { return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }

    public PictureSelectionModel setCropDimmedColor(int color) { return this; }

    public PictureSelectionModel setPictureUIStyle(PictureSelectorUIStyle style) { return this; }

    /**
     * Starts a plain ACTION_PICK or ACTION_IMAGE_CAPTURE Intent, where PictureSelector opens its
     * own picker activity; the result arrives only if the host supplies it.
     */
    public void forResult(int requestCode) {
        Log.i("PictureSelector", activity.getClass().getSimpleName() + " asks the " + source
                + " (mode " + chooseMode + ") for result " + requestCode);
        activity.startActivityForResult(new Intent(source.equals("camera") ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK), requestCode);
    }
}
