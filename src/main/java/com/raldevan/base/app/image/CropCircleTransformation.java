/*
 * Glide bitmap transformation that hands the circular crop to TransformationUtils.circleCrop,
 * which draws into a bitmap from Glide's pool at the requested output size.
 */
package com.raldevan.base.app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops the image to a circle (avatars). */
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * Fixed key: every instance writes the same bytes to the disk cache key and has the same hash,
     * so all instances count as one transformation for caching.
     */
    private static final String ID = "com.raldevan.base.app.image.CropCircleTransformation";

    public CropCircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, matching the shared hashCode and cache key, so Glide can
        // reuse a result cached for another instance.
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
