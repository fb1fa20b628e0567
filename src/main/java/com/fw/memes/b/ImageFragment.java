package com.fw.memes.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fw.memes.MasterActivity;
import com.fw.memes.R;

/**
 * Image view fragment layout logic
 * 
 */
public class ImageFragment extends Fragment {
    private boolean isFree = false;
    
    // Reads the "extraIsFree" argument.
    @Override
    public void d(Bundle savedInstanceState) {
    	super.d(savedInstanceState);

        try {
            // A missing argument bundle leaves the fragment in the non-free state, which shows the
            // buy panel.
            isFree = b().getBoolean("extraIsFree", false);
        } catch (Exception e) {
        }
    }
    
    // Inflates the image layout.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_new, container, false);
    }
    
    @Override
    public void e(Bundle savedInstanceState) {
    	super.e(savedInstanceState);
    	// Buttons are updated once the activity exists, because f() and c() are needed for the
    	// view lookups.
    	updateButtons();
    }
    
    public void updateButtons() {
        if (isFree) {
            f().findViewById(R.id.rlBuyCategory).setVisibility(View.GONE);
        } else {
            f().findViewById(R.id.rlBuyCategory).setVisibility(View.VISIBLE);
        }
        
        MasterActivity ma = (MasterActivity)c();
        // whatsapp button display logic
        if (ma.isWhatsappAvailable()) {
            f().findViewById(R.id.whatsappButton).setVisibility(View.VISIBLE);
        } else {
            f().findViewById(R.id.whatsappButton).setVisibility(View.GONE);
        }
       
        // Notifies the activity last, after the visibility of both buttons has been set.
        ma.onImageFragmentUpdated();
    }
}
