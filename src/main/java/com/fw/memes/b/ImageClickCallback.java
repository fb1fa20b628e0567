/*
 * Implemented by FrameFragment's host activity to receive image taps from FrameClickListener.
 */
package com.fw.memes.b;

public interface ImageClickCallback {
    void onImageClick();
}
