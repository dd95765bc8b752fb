// Stand-in for blankj utilcode 1.x ImageUtils: only the members this app calls.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class ImageUtils {

    /** The drawable resource as a bitmap (drawn onto one when it is not a bitmap drawable). */
    public static Bitmap getBitmap(int resId) {
        Drawable d = ContextCompat.getDrawable(Utils.getApp(), resId);
        if (d == null) return null;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap bm = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bm;
    }

    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        return scale(src, newWidth, newHeight, false);
    }

    public static Bitmap scale(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        if (src == null) return null;
        Bitmap ret = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        if (recycle && ret != src && !src.isRecycled()) src.recycle();
        return ret;
    }

    public static Bitmap clip(Bitmap src, int x, int y, int width, int height) {
        if (src == null) return null;
        return Bitmap.createBitmap(src, x, y, width, height);
    }

    /** A copy of src with its corners rounded to the given radius in pixels. */
    public static Bitmap toRoundCorner(Bitmap src, float radius) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        Bitmap ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(ret).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return ret;
    }
}
