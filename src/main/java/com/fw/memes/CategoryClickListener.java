/*
 * Passes clicks on a category view to the activity's onCategoryToggled, along with the clicked
 * view.
 */
package com.fw.memes;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final MasterActivity activity;

    CategoryClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCategoryToggled(v);
    }
}
