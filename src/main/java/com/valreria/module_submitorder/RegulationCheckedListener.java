package com.valreria.module_submitorder;

import android.widget.CompoundButton;

// Submit is on only while the rules are accepted
class RegulationCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SubmitOrderFragment fragment;

	RegulationCheckedListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		fragment.submitButton.setEnabled(isChecked);
	}
}
