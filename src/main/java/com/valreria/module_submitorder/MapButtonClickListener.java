package com.valreria.module_submitorder;

import android.view.View;

import com.valreria.module_submitorder.model.FormField;

// pendingField is the field the map opens for once the permission is given
class MapButtonClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;
	final FormField field;

	MapButtonClickListener(SubmitOrderFragment fragment, FormField field)
	{
		this.fragment = fragment;
		this.field = field;
	}

	@Override
	public void onClick(View view)
	{
		fragment.pendingField = field;
		fragment.openMapWithPermission(field);
	}
}
