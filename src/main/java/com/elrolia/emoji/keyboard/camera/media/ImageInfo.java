/*
 * A plain holder with public fields for one MediaStore image; it has no behaviour.
 */
package com.elrolia.emoji.keyboard.camera.media;

/** An image found in MediaStore: its id, file path, date added (seconds) and thumbnail path. */
public class ImageInfo {
    public long id;
    public String path;
    public long dateAdded;
    public String thumbnailPath;
}
