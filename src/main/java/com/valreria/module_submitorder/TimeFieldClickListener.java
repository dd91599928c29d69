/*
 * Opens the fragment's time picker for the tapped view; the view must be a TextView, since it is
 * cast to one.
 */
package com.valreria.module_submitorder;

import android.view.View;
import android.widget.TextView;

class TimeFieldClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;

	TimeFieldClickListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.showTimePicker((TextView) view);
	}
}
