/*
 * Glide transformation that draws the loaded bitmap through a shader into a rectangle with the
 * given corner radii. equals, hashCode and the disk cache key are all built from the two radii, so
 * Glide shares cached results only between instances with equal radii.
 */
package com.zalnotra.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of a picture loaded by Glide (the courseware previews).
 */
public class RoundBitmapTransformation extends BitmapTransformation {
    private static final String ID = "com.zalnotra.tools.RoundBitmapTransformation";
    private final float radiusX;
    private final float radiusY;

    public RoundBitmapTransformation(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle has exactly the bitmap's size, so the shader maps pixel for pixel, and
        // CLAMP only matters at the very edge.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radiusX, radiusY, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundBitmapTransformation
                && ((RoundBitmapTransformation) o).radiusX == radiusX
                && ((RoundBitmapTransformation) o).radiusY == radiusY;
    }

    @Override
    public int hashCode() {
        // Must agree with equals: equal radii give the same string, for example ID followed by
        // "8.0" and "8.0".
        return (ID + radiusX + radiusY).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide's disk cache tells results apart by these bytes, so they must change whenever the
        // radii change.
        messageDigest.update((ID + radiusX + radiusY).getBytes(CHARSET));
    }
}
