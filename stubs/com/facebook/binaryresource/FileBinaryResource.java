// Stand-in for Fresco's FileBinaryResource: a cache entry kept in a file.
package com.facebook.binaryresource;

import java.io.File;

/**
 * Offers only getFile here; Fresco's also reads the file through openStream, read and size.
 */
public class FileBinaryResource implements BinaryResource {

    private final File file;

    public FileBinaryResource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
