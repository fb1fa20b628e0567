/*
 * Opens a clicked thumbnail by passing the path at its fixed position, plus the adapter's whole
 * path list, to the activity's showImage; any error is swallowed.
 */
package com.fw.memes.adapter;

import android.view.View;

import com.fw.memes.MasterActivity;

import java.util.Arrays;
import java.util.List;

class ThumbClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final int position;

    ThumbClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            List<String> strings = null;
            if (adapter.paths != null) {
                // Arrays.asList wraps the array as a fixed-size list rather than copying it.
                strings = Arrays.asList(adapter.paths);
            }
            ((MasterActivity) adapter.activity).showImage(
                    adapter.paths[position], strings);
        } catch (Exception e) {
        }
    }
}
