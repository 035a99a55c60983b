/*
 * Binds a string array to the platform's one-line list row, so each row's text is one array
 * element.
 */
package com.taltafen.mediamaster;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the part list and the chapter list: one row a title.
 */
public class MobileArrayAdapter extends ArrayAdapter<String> {

	public MobileArrayAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}
}
