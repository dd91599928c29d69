/*
 * Maps a form field's input_type name to Android InputType flags.
 */
package com.valreria.module_submitorder.model;

import android.text.InputType;

public class InputTypeHelper {

	// The form's input_type names; anything else is plain text
	public static int toInputType(String type)
	{
		// A null string here would throw; FormField.getInputType uses optString, so a missing key
		// gives "" and falls to default.
		switch (type)
		{
			case "number":
				return InputType.TYPE_CLASS_NUMBER;
			case "phone":
				return InputType.TYPE_CLASS_PHONE;
			case "email":
				// The email variation and the multiline flag only apply within the text class, so
				// both are combined with TYPE_CLASS_TEXT.
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			case "multiline":
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			default:
				return InputType.TYPE_CLASS_TEXT;
		}
	}
}
