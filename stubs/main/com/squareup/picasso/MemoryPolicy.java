// Stand-in for Picasso (served only as an AAR): whether a loaded image is read from or kept in the
// memory cache.
package com.squareup.picasso;

public enum MemoryPolicy {
    NO_CACHE, NO_STORE
}
