package com.fenrelia.cutpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import com.fenrelia.KYPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture picking, cropping, scaling and saving for the head image. The results of startAlbum and
 * startCropImageActivity arrive in BasePlatform.onActivityResult under their request codes.
 */
public class PictureUtils {
    public static final int REQUEST_ALBUM = 11002;
    public static final int REQUEST_CROP = 11003;

    public static void startAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** CropImageActivity saves the centred square of srcPath, size x size, as outPath. */
    public static void startCropImageActivity(Activity activity, String srcPath, String outPath, String size, int cutType) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(CropImageActivity.EXTRA_SRC, srcPath);
        intent.putExtra(CropImageActivity.EXTRA_OUT, outPath);
        intent.putExtra(CropImageActivity.EXTRA_SIZE, Integer.parseInt(size));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The image scaled to width x height. */
    public static Bitmap createBitmap(String path, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true);
    }

    /** The image scaled by one factor so that it fits width x height. */
    public static Bitmap ratio(String path, float width, float height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        float scale = Math.min(width / source.getWidth(), height / source.getHeight());
        return Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
    }

    /** Writes the bitmap as a PNG file at path. */
    public static void savaBitmapForPath(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(KYPlatform.TAG, "savaBitmapForPath failed: " + path, e);
        }
    }
}
