/*
 * Each watcher is bound to one field and one fragment, and only afterTextChanged does any work: it
 * stores the row's whole current text, so each edit overwrites the earlier value under the same
 * name.
 */
package com.valreria.module_submitorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.valreria.module_submitorder.model.FormField;

// Keeps a text row's value in the form data as it is typed
class MultiLineTextWatcher implements TextWatcher {
	final SubmitOrderFragment fragment;
	final FormField field;

	MultiLineTextWatcher(SubmitOrderFragment fragment, FormField field)
	{
		this.fragment = fragment;
		this.field = field;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// An emptied row stores "", which SubmitClickListener treats as missing when the field is
		// required.
		fragment.formData.put(field.getName(), s.toString());
	}
}
