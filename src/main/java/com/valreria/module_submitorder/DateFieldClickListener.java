/*
 * Opens the fragment's date picker for the tapped view; the view must be a TextView, since it is
 * cast to one.
 */
package com.valreria.module_submitorder;

import android.view.View;
import android.widget.TextView;

class DateFieldClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;

	DateFieldClickListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.showDatePicker((TextView) view);
	}
}
