// Stand-in for Fresco's disk cache: each entry is a file in one folder, named from its key's URI.
package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Never evicts and is built on a plain folder in this stub, unlike Fresco's, which sits over a
 * DiskStorage and trims the cache to its size limits; Fresco's insert also takes a WriterCallback,
 * not a stream.
 */
public class DiskStorageCache {

    private final File directory;

    public DiskStorageCache(File directory) {
        this.directory = directory;
    }

    /** The entry for the key, or null when it is not cached. */
    public BinaryResource getResource(CacheKey key) {
        File file = fileFor(key);
        return file.exists() ? new FileBinaryResource(file) : null;
    }

    /** Stores the stream's bytes as the entry for the key. */
    public BinaryResource insert(CacheKey key, InputStream in) throws IOException {
        File file = fileFor(key);
        File temp = new File(directory, file.getName() + ".tmp");
        directory.mkdirs();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("Cannot store " + file);
        }
        return new FileBinaryResource(file);
    }

    private File fileFor(CacheKey key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getUriString().getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, name + ".cnt");
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
