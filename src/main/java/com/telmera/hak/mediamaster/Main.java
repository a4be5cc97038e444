/*
 * Lists the titles in Interface.Title, calls both rate-prompt launch hooks each time the screen is
 * created, and on a tap starts Interface with the tapped index in the "position" extra.
 */
package com.telmera.hak.mediamaster;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list of lectures; choosing one opens the player on it.
 */
public class Main extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Interface.Title));
		AppRater2.app_launched(this);
		AppRater3.app_launched(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getBaseContext(), Interface.class);
		// The index is the row's place in the same Title array, so row 0 opens Title[0] and the
		// player reads it back from this extra.
		i.putExtra("position", position);
		startActivity(i);
	}
}
