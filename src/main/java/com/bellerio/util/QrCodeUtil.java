/*
 * Draws QR codes with ZXing: the content is encoded to a bit matrix, copied into a bitmap pixel by
 * pixel, overlaid with an optional logo and set on an ImageView.
 */
package com.bellerio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeUtil {

    /**
     * Encodes content as a 200dp QR code with error correction H (so a logo covering the centre
     * still decodes), draws the logo at a fifth of its width in the middle and shows it in target.
     */
    public static void createQrCode(Context context, String content, Bitmap logo, ImageView target) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // 200dp in pixels, e.g. density 3 gives a 600 by 600 code.
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Encoding fails, for example, on content too long for level H; the target is then
            // left unchanged.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            LogUtils.e(e);
            return;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order, while get takes column x first and then row y.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap qr = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, size, 0, 0, size, size);
        // A zero width or height would divide by zero when scaling.
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoW = size / 5;
            // Keeps the logo's aspect ratio: size 600 gives logoW 120, and a 100 by 50 logo gives
            // logoH 60, left 240 and top 270.
            int logoH = logoW * logo.getHeight() / logo.getWidth();
            int left = (size - logoW) / 2, top = (size - logoH) / 2;
            new Canvas(qr).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        target.setImageBitmap(qr);
    }
}
