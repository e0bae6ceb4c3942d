/*
 * Downloads an image with OkHttp and returns it scaled to a 150 by 150 bitmap, as a Callable so it
 * can run away from the caller's thread. Any failure comes out as an exception from call rather
 * than as a null bitmap.
 */
package wechat.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a share cover and scales it to a WeChat thumbnail.
 */
public class ThumbnailLoader implements Callable<Bitmap> {
    static final int THUMB_SIZE = 150;
    private final String imageUrl;

    public ThumbnailLoader(String imageUrl, Activity activity) {
        this.imageUrl = imageUrl;
    }

    @Override
    public Bitmap call() throws Exception {
        Request request = new Request.Builder().url(imageUrl).build();
        // try-with-resources closes the response on every exit, including the IOExceptions thrown
        // below.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("cover " + response.code());
            }
            Bitmap cover;
            try (InputStream in = response.body().byteStream()) {
                cover = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for bytes it cannot decode.
            if (cover == null) {
                throw new IOException("cover is not an image");
            }
            // Both sides become 150 whatever the source shape, so a 600 by 300 cover is squeezed
            // into a square; true turns on filtering.
            return Bitmap.createScaledBitmap(cover, THUMB_SIZE, THUMB_SIZE, true);
        }
    }
}
