/*
 * Loads a remote image into an ImageView. DisplayImage sets the placeholder at once, hands the
 * download to a two-thread pool, and posts the decoded bitmap back to the main looper. There the
 * bitmap is scaled by the given transformation to the view's current size. One instance serves the
 * whole process; getInstance does not keep its Context.
 */
package com.alsania.fingerprintaar.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.alsania.fingerprintaar.imageloader.transformation.FitCenterTransformation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder at once, then the image fetched from a URL off the main thread. A missing or
 * unreachable URL, or one that is no image, leaves the placeholder.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static ImageLoader instance;

    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Views may only be changed on the main thread, so the finished bitmap is handed over through
     * this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void DisplayImage(final String url, int placeholder, final ImageView imageView,
                             final FitCenterTransformation transformation) {
        imageView.setImageResource(placeholder);
        if (url == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view's size is read when this post runs, not when DisplayImage was
                        // called. A view not yet laid out has size 0, and FitCenterTransformation
                        // then returns a 1x1 bitmap.
                        imageView.setImageBitmap(transformation.transform(bitmap, imageView.getWidth(), imageView.getHeight()));
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so an unresponsive host frees its
            // pool thread instead of holding it.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and the caller treats
                // that the same as a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.d(TAG, "Image not loaded from " + url + ": " + e);
            return null;
        }
    }
}
