/*
 * Keeps the choices and the listener from the constructor and builds an AlertDialog from them in
 * onCreateDialog; checked carries the tapped row's index from a tap to the select button.
 */
package com.valreria.module_submitorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.List;

/**
 * One choice out of items, as radio buttons. The current text starts checked when it is one of
 * them; the select button hands the checked item to the listener.
 */
@SuppressLint("ValidFragment")
public class RadioSelectDialog extends DialogFragment {
	final Context context;
	final String title;
	final String selectText;
	final String cancelText;
	final List<String> items;
	final OnSelectListener listener;
	int checked;

	public RadioSelectDialog(Context context, String title, String selectText, String cancelText, List<String> items, OnSelectListener listener, String current)
	{
		this.context = context;
		this.title = title;
		this.selectText = selectText;
		this.cancelText = cancelText;
		this.items = items;
		this.listener = listener;
		// This is -1 when current is not among items: with items [a, b] and current "c", the
		// dialog opens with no row checked.
		checked = items.indexOf(current);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Tapping a row only records its index; the listener hears nothing until select is
		// pressed.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setSingleChoiceItems(items.toArray(new String[0]), checked, (dialog, which) -> checked = which)
				.setPositiveButton(selectText, (dialog, which) ->
				{
					// Guards the -1 case, so select with nothing tapped closes the dialog without
					// calling the listener.
					if (checked >= 0)
						listener.onSelect(checked, items.get(checked));
				})
				.setNegativeButton(cancelText, null)
				.create();
	}

	/**
	 * index is the position in items, and res is the text at that position.
	 */
	public interface OnSelectListener {
		void onSelect(int index, String res);
	}
}
