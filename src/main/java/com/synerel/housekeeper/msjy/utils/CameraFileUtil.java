/*
 * Downloads an image over a plain URL stream and decodes it, and saves a bitmap into the system
 * image store.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载与保存到相册
 */
public class CameraFileUtil {

    //下载网络图片
    public static Bitmap returnBitMap(String url) {
        // Opens a blocking network stream, so this must not run on the main thread, where Android
        // rejects network access. It returns null on an IOException, and it can also return null
        // when the bytes are not a decodable image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //保存到相册
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // The title is "qcode" plus the current millisecond time, and the description is empty.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "qcode" + System.currentTimeMillis(), "");
    }
}
