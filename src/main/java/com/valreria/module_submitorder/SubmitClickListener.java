/*
 * Ignores taps until the form has loaded. It then checks the fields in order against formData, and
 * passes formData to the fragment's callback only when every required field has text.
 */
package com.valreria.module_submitorder;

import android.view.View;

import com.valreria.module_submitorder.model.FormField;
import com.valreria.setting.coustom.MessageDialog;

/**
 * Names the first required field left empty; with none, hands every field's value to the host.
 */
class SubmitClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;

	SubmitClickListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		if (!fragment.ready)
			return;
		for (FormField field : fragment.fields)
		{
			String value = fragment.formData.get(field.getName());
			// Only "1" marks a field as required. A field never written to formData reads as null,
			// and whitespace-only text counts as empty, so both fail.
			if (field.getRequired().equals("1") && (value == null || value.trim().equals("")))
			{
				MessageDialog.show(fragment.context, fragment.getString(R.string.field_required, field.getLabel()), MessageDialog.DEFAULT_STYLE);
				MessageDialog.dialogHelper.show();
				return;
			}
		}
		fragment.callback.onItemAction(fragment.formData);
	}
}
