/*
 * Forwards taps on the frame image to the host activity's onImageClick; if the host lacks
 * ImageClickCallback or is absent, the tap is ignored.
 */
package com.fw.memes.b;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final FrameFragment fragment;

    FrameClickListener(FrameFragment f) {
        fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        try {
            ((ImageClickCallback)(fragment.getActivity())).onImageClick();
        } catch (Exception e) {
        }
    }   
}
