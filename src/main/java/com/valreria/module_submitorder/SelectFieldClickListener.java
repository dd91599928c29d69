package com.valreria.module_submitorder;

import android.view.View;

import com.valreria.module_submitorder.model.FormField;

// The row's field is its tag; the state field is a select whatever its type
class SelectFieldClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;

	SelectFieldClickListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		FormField field = (FormField) view.getTag();
		if (field.getName().trim().equals("state"))
			fragment.showStateDialog(field, view);
		else if (field.getType().equals("radio_button"))
			fragment.showRadioDialog(field, view);
		else
			fragment.showListDialog(field, view);
	}
}
