package com.nostra13.universalimageloader.yoyo.core.assist;

import java.io.InputStream;

/**
 * Stream that knows its length (available() returns it), as in Universal Image Loader.
 */
public class ContentLengthInputStream extends com.nostra13.universalimageloader.core.assist.ContentLengthInputStream {

    public ContentLengthInputStream(InputStream stream, int length) {
        super(stream, length);
    }
}
