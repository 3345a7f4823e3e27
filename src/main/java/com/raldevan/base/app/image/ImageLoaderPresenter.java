/*
 * Singleton wrapper over Glide that loads a URL into an ImageView, optionally with a placeholder
 * and a center-crop or center-inside fit followed by rounded corners. Each method first checks the
 * activity through gone and does nothing when it is null or destroyed, since Glide.with throws for
 * a destroyed activity.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Glide loads; the placeholder also stands for an empty or failed URL. */
public class ImageLoaderPresenter {

    private static final ImageLoaderPresenter INSTANCE = new ImageLoaderPresenter();

    public static ImageLoaderPresenter getInstance() {
        return INSTANCE;
    }

    private static boolean gone(Activity activity) {
        // isFinishing is not checked, so an activity that is finishing but not yet destroyed still
        // starts loads.
        return activity == null || activity.isDestroyed();
    }

    public void loadRoundedImageCenterInside(Activity activity, String url, int placeholderResId, ImageView imageView, int radius) {
        if (!gone(activity)) {
            // CenterInside runs first, so corners of the given radius are cut on the whole scaled
            // image, which may not fill the view.
            Glide.with(activity).load(url).placeholder(placeholderResId).error(placeholderResId).fallback(placeholderResId)
                    .transform(new CenterInside(), new RoundedCorners(radius)).into(imageView);
        }
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
     * fills the view.
     */
    public void loadRoundedImage(Activity activity, String url, int placeholderResId, ImageView imageView, int radius) {
        if (!gone(activity)) {
            Glide.with(activity).load(url).placeholder(placeholderResId).error(placeholderResId).fallback(placeholderResId)
                    .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        }
    }

    public void displayImage(Activity activity, String url, ImageView imageView) {
        if (!gone(activity)) {
            Glide.with(activity).load(url).into(imageView);
        }
    }

    public void displayImage(Activity activity, String url, int placeholderResId, ImageView imageView) {
        if (!gone(activity)) {
            Glide.with(activity).load(url).placeholder(placeholderResId).error(placeholderResId).fallback(placeholderResId).into(imageView);
        }
    }
}
