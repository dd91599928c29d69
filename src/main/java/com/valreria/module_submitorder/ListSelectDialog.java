package com.valreria.module_submitorder;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

/**
 * A choice out of a list field's values; the listener gets the chosen text.
 */
@SuppressLint("ValidFragment")
public class ListSelectDialog extends RadioSelectDialog {

	public ListSelectDialog(Context context, String title, String selectText, String cancelText, List<String> items, final OnSelectListener listener, String current)
	{
		super(context, title, selectText, cancelText, items, (index, res) -> listener.onSelect(res), current);
	}

	public interface OnSelectListener {
		void onSelect(String res);
	}
}
