package com.raldevan.base.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageUtil {

    private ImageUtil() {
    }

    /** PNG bytes of bmp; the bitmap is recycled when needRecycle is true. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect; compress must run before recycle frees
        // the pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
