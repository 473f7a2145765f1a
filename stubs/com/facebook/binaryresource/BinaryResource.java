// Stand-in for Fresco's BinaryResource: the stored bytes of one cache entry.
package com.facebook.binaryresource;

/**
 * Declares no methods in this stub, unlike Fresco's, which gives openStream, read and size.
 */
public interface BinaryResource {
}
