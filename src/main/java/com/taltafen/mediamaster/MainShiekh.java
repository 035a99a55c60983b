/*
 * Lists the three part labels and, on a tap, starts Main with the tapped label as the "shekh"
 * extra. The label text itself is what later screens compare, so these strings must stay exactly
 * as they are.
 */
package com.taltafen.mediamaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The part list: a tapped part opens its chapter list (Main) with "shekh" set to its label.
 */
public class MainShiekh extends Activity implements AdapterView.OnItemClickListener {
	/** The exact labels that Main and Interface compare. */
	static final String[] PARTS = new String[] { "الجزء الأول", "الجزء الثاني", "الجزء الثالث" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainshiekh);
		ListView parts = (ListView) findViewById(R.id.parts);
		parts.setAdapter(new MobileArrayAdapter(this, PARTS));
		parts.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Main.class);
		// position indexes PARTS directly, which holds because the adapter was built from this
		// same array in the same order.
		intent.putExtra("shekh", PARTS[position]);
		startActivity(intent);
	}
}
