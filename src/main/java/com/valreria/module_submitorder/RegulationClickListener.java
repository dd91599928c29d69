/*
 * Lets the user read the order rules page at fragment.rulesLink before checking the box.
 */
package com.valreria.module_submitorder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

// Opens the rules page, when the settings gave one
class RegulationClickListener implements View.OnClickListener {
	final SubmitOrderFragment fragment;

	RegulationClickListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		// TextUtils.isEmpty covers both null and "", so a tap without a link does nothing.
		if (!TextUtils.isEmpty(fragment.rulesLink))
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.rulesLink)));
	}
}
