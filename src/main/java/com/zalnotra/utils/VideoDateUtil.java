/*
 * Turns a TKVideoFrame into an ARGB Bitmap held in the static bmp field. onSetYuvDate joins the Y,
 * U and V planes into one I420 array and yuvI420toARGB converts it pixel by pixel. roatePicture
 * then mirrors bmp, crops it to a width:height ratio and sets the result as a view background. If
 * bmp is not ready yet, roatePicture retries every 100 ms. The retry counter is static and shared
 * by every call.
 */
package com.zalnotra.utils;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.util.ByteBufferUtil;
import com.velmeren.media.entity.TKVideoFrame;

public class VideoDateUtil {
    public static Bitmap bmp;
    private static int RELOAD = 0;

    public static void onSetYuvDate(TKVideoFrame frame) {
        byte[] rgba = null;
        byte[] y = ByteBufferUtil.toBytes(frame.yBuffer);
        byte[] v = ByteBufferUtil.toBytes(frame.vBuffer);
        byte[] u = ByteBufferUtil.toBytes(frame.uBuffer);
        byte data[] = new byte[y.length + v.length + u.length];
        // 按 Y、U、V 顺序拼接为 I420 数据
        System.arraycopy(y,0,data,0,y.length);
        // U goes right after Y and V after U, which are the offsets yuvI420toARGB reads. Plane
        // strides are not used, so rows are taken as exactly width bytes.
        System.arraycopy(u,0,data,y.length,u.length);
        System.arraycopy(v,0,data,y.length+u.length,v.length);
        // 进行yuv到ARGB的转换
        rgba=data;
        int[] argb = yuvI420toARGB(rgba, frame.width, frame.height);
        bmp = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(argb, 0, frame.width, 0, 0, frame.width, frame.height);
    }

    /**
     * Expects a Y plane of width*height bytes, then a quarter-size U plane, then a quarter-size V
     * plane. Each output pixel is opaque ARGB.
     */
    public static int[] yuvI420toARGB(byte[] yuv, int width, int height) {

        int[] rgb = new int[width * height];
        int r, g, b;
        int y, u, v;
        for (int i = 0; i < rgb.length; i++) {
            // Index into the half-resolution chroma planes: (row/2)*(width/2) + column/2. For
            // width 4, pixel 10 (row 2, column 2) maps to 1*2+1 = 3.
            int nRowIdx = i / width / 2 * (width / 2) + i % width / 2;// 计算UV分量
            y = yuv[i] & 0xff;// 分别取YUV各一分量
            u = yuv[rgb.length + nRowIdx] & 0xff;
            v = yuv[rgb.length / 4 + rgb.length + nRowIdx] & 0xff;
            // YUV420 to RGB24
            b = (int) (y + 1.8556 * (u - 128));
            g = (int) (y - (0.1872 * (u - 128) + 0.4681 * (v - 128)));
            r = (int) (y + 1.5748 * (v - 128));
            // RGB24 to ARGB32
            b = b > 255 ? 255 : (b < 0 ? 0 : b);
            g = g > 255 ? 255 : (g < 0 ? 0 : g);
            r = r > 255 ? 255 : (r < 0 ? 0 : r);
            rgb[i] = 0xff000000 | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
        }
        return rgb;
    }

    public static void roatePicture(boolean leftOrRight, final View view, int widRatio, int hidRatio) {
        // With no view, it returns at once. With no bitmap yet, it retries after 100 ms.
        if (bmp == null || view == null) {
            if (view == null) {
                return;
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each delayed run increments RELOAD first and stops once it reaches 8, so all
                    // calls together get at most seven re-invocations.
                    RELOAD++;
                    if (RELOAD >= 8) {
                        return;
                    }
                    roatePicture(leftOrRight, view, widRatio, hidRatio);
                }
            }, 100);
            return;
        }

        Camera mCamera = new Camera();
        mCamera.save();
        Matrix mMatrix = new Matrix();

        // leftOrRight mirrors around the Y axis (left–right). Otherwise the image is flipped
        // around the X axis (upside down).
        if (leftOrRight) {
            mCamera.rotateY(180);
        } else {
            mCamera.rotateX(180);
        }

        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.preTranslate(bmp.getWidth() >> 1, bmp.getHeight() >> 1);
        mMatrix.postTranslate(bmp.getWidth(), bmp.getHeight());
        Bitmap newBM = null;
        try {
            // Crops the middle band to the target ratio; e.g. 16:9 on 320x240 gives height 180
            // starting at y=(240-180)/2=30.
            if (widRatio > hidRatio) {
                newBM = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth() * hidRatio / widRatio) / 2, bmp.getWidth(), bmp.getWidth() * hidRatio / widRatio, mMatrix, true);
            } else if (widRatio == hidRatio) {
                // Equal ratios keep the whole bitmap uncropped, even when it is not square.
                newBM = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mMatrix, true);
            } else {
                // Crops a centred vertical band; for example, 9:16 on 320x240 gives width 180
                // starting at x = 320*(1-0.5625)/2 = 70.
                newBM = Bitmap.createBitmap(bmp, (int) (bmp.getWidth() * (1 - (float) widRatio / hidRatio)) / 2, 0, bmp.getWidth() * widRatio / hidRatio, bmp.getHeight(), mMatrix, true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (newBM != null) {
            view.setBackground(new BitmapDrawable(newBM));
        }

    }
}
