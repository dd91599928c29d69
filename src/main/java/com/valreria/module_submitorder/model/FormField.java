package com.valreria.module_submitorder.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of the server's order form. Flags are strings, "1" for on; values holds the
 * choices of a list or radio field as a JSON array.
 */
public class FormField {
	private final JSONObject json;

	public FormField(JSONObject json)
	{
		this.json = json;
	}

	public String getName() { return json.optString("name"); }

	public String getLabel() { return json.optString("label"); }

	public String getType() { return json.optString("type"); }

	public String getRequired() { return json.optString("required"); }

	public String getVisible() { return json.optString("visible"); }

	public String getEditable() { return json.optString("editable"); }

	public String getDefaultValue() { return json.optString("default"); }

	// the saved customer's key that prefills this field
	public String getInfoKey() { return json.optString("info_key"); }

	public String getInputType() { return json.optString("input_type"); }

	public String getValues() { return json.optString("values"); }

	public static List<String> parseValues(String values)
	{
		List<String> list = new ArrayList<>();
		try
		{
			JSONArray array = new JSONArray(values);
			for (int i = 0; i < array.length(); i++)
				list.add(array.getString(i));
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		return list;
	}
}
