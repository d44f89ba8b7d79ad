package com.nostra13.universalimageloader.yoyo.core.assist;

/**
 * Why a load failed (FailType and cause), as in Universal Image Loader, under the fork's name.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }
}
