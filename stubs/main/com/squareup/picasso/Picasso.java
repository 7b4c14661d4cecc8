// Stand-in for Picasso (served only as an AAR, which this Maven build cannot put on the class path):
// loads an image from a URL off the main thread, scales it and sets it on an ImageView, with a
// small memory cache.
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Picasso {
    private static Picasso instance;
    final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * This map is unbounded and never evicts anything, while Picasso's own memory cache is a
     * size-limited LRU.
     */
    final Map<String, Bitmap> cache = new HashMap<>();

    public static synchronized Picasso get() {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url);
    }
}
