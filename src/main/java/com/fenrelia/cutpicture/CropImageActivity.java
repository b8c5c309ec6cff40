package com.fenrelia.cutpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * Crops the largest centred square of the source image, scales it to size x size, saves it as the
 * output path and finishes with RESULT_OK. There is no interactive selection.
 */
public class CropImageActivity extends Activity {
    static final String EXTRA_SRC = "src";
    static final String EXTRA_OUT = "out";
    static final String EXTRA_SIZE = "size";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_SRC));
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        int size = getIntent().getIntExtra(EXTRA_SIZE, side);
        PictureUtils.savaBitmapForPath(Bitmap.createScaledBitmap(square, size, size, true), getIntent().getStringExtra(EXTRA_OUT));
        setResult(RESULT_OK);
        finish();
    }
}
