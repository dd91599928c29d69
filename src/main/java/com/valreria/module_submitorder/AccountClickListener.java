package com.valreria.module_submitorder;

import android.content.Intent;
import android.view.View;

import com.mivanix.WCommerce.Act_LoginCustomer;

// Opens the login screen, which answers with result code 3 after a sign-in
class AccountClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;

	AccountClickListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.startActivityForResult(new Intent(fragment.context, Act_LoginCustomer.class), 3);
	}
}
