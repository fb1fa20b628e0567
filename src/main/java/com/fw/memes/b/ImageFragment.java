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
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        try {
            // A missing argument bundle leaves the fragment in the non-free state, which shows the
            // buy panel.
            isFree = getArguments().getBoolean("extraIsFree", false);
        } catch (Exception e) {
        }
    }
    
    // Inflates the image layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_new, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Buttons are updated once the activity exists, because getView() and getActivity() are needed for the
    	// view lookups.
    	updateButtons();
    }
    
    public void updateButtons() {
        if (isFree) {
            getView().findViewById(R.id.rlBuyCategory).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.rlBuyCategory).setVisibility(View.VISIBLE);
        }
        
        MasterActivity ma = (MasterActivity)getActivity();
        // whatsapp button display logic
        if (ma.isWhatsAppInstalled()) {
            getView().findViewById(R.id.whatsappButton).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.whatsappButton).setVisibility(View.GONE);
        }
       
        // Notifies the activity last, after the visibility of both buttons has been set.
        ma.initImageEditor();
    }
}
