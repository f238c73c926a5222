/*
 * Encodes a bitmap as top-quality JPEG bytes and can recycle it afterward.
 */
package com.tormevan.infra.untils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 工具类
 */
public class Util {

    /**
     * 将Bitmap压缩为JPEG字节数组（微信分享缩略图）
     * @param needRecycle 压缩后是否回收Bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Recycling comes after compress, so the bytes are already in the stream, but the caller
        // must not use bmp again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
