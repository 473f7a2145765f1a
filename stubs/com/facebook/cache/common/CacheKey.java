// Stand-in for Fresco's CacheKey: names one cached image by its URI.
package com.facebook.cache.common;

/**
 * A class built from a URI string in this stub, where Fresco's CacheKey is an interface
 * implemented by classes such as SimpleCacheKey.
 */
public class CacheKey {

    private final String uriString;

    public CacheKey(String uriString) {
        this.uriString = uriString;
    }

    public String getUriString() {
        return uriString;
    }
}
