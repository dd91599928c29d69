/*
 * Turns the states into names for RadioSelectDialog, then maps the chosen index back to its State,
 * so the caller gets the code as well as the name.
 */
package com.valreria.module_submitorder;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valreria.setting.states.State;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice out of the states, shown by name; the listener gets the chosen state.
 */
@SuppressLint("ValidFragment")
public class StateSelectDialog extends RadioSelectDialog {

	public StateSelectDialog(Context context, String title, String selectText, String cancelText, final List<State> states, final OnSelectListener listener, String current)
	{
		// names keeps the order of states, so the index of the chosen name is also the index of
		// its State in states.
		super(context, title, selectText, cancelText, names(states), (index, res) -> listener.onSelect(index, states.get(index)), current);
	}

	static List<String> names(List<State> states)
	{
		List<String> names = new ArrayList<>();
		for (State state : states)
			names.add(state.getName());
		return names;
	}

	public interface OnSelectListener {
		void onSelect(int index, State res);
	}
}
