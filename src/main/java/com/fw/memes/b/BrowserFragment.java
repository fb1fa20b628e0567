package com.fw.memes.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fw.memes.MasterActivity;
import com.fw.memes.R;

/**
 * Browsing Fragment layout logic.
 * 
 */
public class BrowserFragment extends Fragment {

    // Inflates the browser layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.fragment_browser_newer, container, false);
    }
    
    // Refreshes the activity and reselects the checked radio button.
    @Override
    public void onResume() {    	
        // The activity is read before super.onResume() so the cast happens once, and a fragment not
        // hosted by MasterActivity fails here with a ClassCastException.
        MasterActivity ma = (MasterActivity)getActivity();
    	super.onResume();
        
        ma.initBrowserViews();

        // Re-applying the checked button restores the selection-driven state after the activity
        // has been refreshed.
        int id = ma.categoriesGroup.getCheckedRadioButtonId();        
        ma.selectCategory(id);
    }
    
}
