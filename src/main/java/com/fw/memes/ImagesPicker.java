/*
 * Gathers the thumbnail paths of every unlocked category into one grid and returns the tapped path
 * to the calling screen as its result. Paths are collected once in onCreate, in the order
 * getCategoryDirs yields the folders. The same list backs both the adapter and the click lookup,
 * so a grid position maps straight to a path.
 */
package com.fw.memes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fw.memes.adapter.ImageListAdapter;
import com.fw.memes.utils.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the poster editor pick one of the app's own pictures; only unlocked categories are offered.
 */
public class ImagesPicker extends Activity implements AdapterView.OnItemClickListener {
    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_picker);

        for (File dir : MasterActivity.getCategoryDirs(this)) {
            if (StorageHelper.isUnlocked(this, dir.getAbsolutePath())) {
                // getRecentPaths lists the category's thumbs subfolder (Sent's own files for
                // Sent), newest first, so the returned value is a thumbnail path; a folder that
                // cannot be listed adds nothing.
                paths.addAll(Arrays.asList(StorageHelper.getRecentPaths(this, dir.getAbsolutePath())));
            }
        }

        GridView grid = (GridView) findViewById(R.id.imagesGrid);
        grid.setAdapter(new ImageListAdapter(this, paths));
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("extraPath", paths.get(position)));
        finish();
    }
}
