/*
 * Click handler for the podcast category buttons that LoadTask creates: it turns the button id
 * into a category name, stores it as BokeActivity.lastKeyword and asks the activity's handler to
 * search.
 */
package com.mivovik.ui;

import android.view.View;

class BokeCategoryClickListener implements View.OnClickListener {

	final LoadTask loader;
	BokeCategoryClickListener(LoadTask task) {
		loader = task;
	}

	public void onClick(View view) {
		// The view id is the 1-based index set in LoadTask, so id 1 selects categoryNames[0].
		BokeActivity.lastKeyword = BokeActivity.categoryNames[view.getId() - 1];
		// A missing or empty name stops here, so the list and earlier results stay as they were,
		// though lastKeyword has already been overwritten.
		if(BokeActivity.lastKeyword == null || BokeActivity.lastKeyword.equals("")){
			return;
		}
        // Cleared before code 5, so SearchTask starts from an empty list.
        loader.activity.searchList.clear();
        loader.activity.bokeHandler.sendEmptyMessage(5);
	}
}
