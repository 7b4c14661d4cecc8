// Stand-in for Picasso (served only as an AAR): one image request.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public final class RequestCreator {
    private final Picasso picasso;
    private final String url;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private int width;
    private int height;
    private boolean readCache = true;
    private boolean storeCache = true;

    RequestCreator(Picasso picasso, String url) {
        this.picasso = picasso;
        this.url = url;
    }

    public RequestCreator config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public RequestCreator resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... more) {
        // Only the first extra policy is applied, while Picasso applies every policy it is given.
        for (MemoryPolicy p : Arrays.asList(policy, more.length > 0 ? more[0] : policy)) {
            if (p == MemoryPolicy.NO_CACHE) readCache = false;
            if (p == MemoryPolicy.NO_STORE) storeCache = false;
        }
        return this;
    }

    public void into(final ImageView target) {
        final String key = url + "#" + width + "x" + height;
        Bitmap cached;
        synchronized (picasso.cache) {
            cached = readCache ? picasso.cache.get(key) : null;
        }
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Earlier requests for the same ImageView are not cancelled, so a slower earlier load can
        // overwrite a later one, while Picasso cancels them.
        picasso.executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = config;
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    if (bitmap == null) return;
                    if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    if (storeCache) {
                        synchronized (picasso.cache) {
                            picasso.cache.put(key, bitmap);
                        }
                    }
                    final Bitmap loaded = bitmap;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(loaded);
                        }
                    });
                } catch (Exception e) {
                    // A failed load only prints the stack trace, while Picasso shows an error
                    // drawable if one was set.
                    e.printStackTrace();
                }
            }
        });
    }
}
