/*
 * Adapter over a list of image path strings. It decodes each image at full size into the shared
 * thumbnail layout with the lock overlay hidden, and a null list shows as empty.
 */
package com.fw.memes.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fw.memes.R;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public ImageListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.view_image_adapter, null);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
        // Items are cast to String, so the list must hold only path strings.
        String path = (String) items.get(i);
        iv.setTag(path);
        try {
            iv.setImageBitmap(BitmapFactory.decodeFile(path));
        } catch (Exception e) {

        }
        // The shared layout's lock overlay is always hidden here, since this adapter has no unlock
        // state.
        view.findViewById(R.id.imageViewLock).setVisibility(View.GONE);
        return view;
    }
}
