/*
 * Builds an order form at runtime from a list of FormField definitions and keeps each field's
 * submitted value in formData under the field's name. Each add method first stores an initial
 * value, taken from the logged-in user's info or else the field default. Only then, and only for
 * visible fields, does it inflate a row into formContainer, so hidden fields are still submitted.
 * Pickers, selection dialogs and the map activity write their results back into both the row's
 * view and formData. onCreateView must run first, because it sets context, prefs, appHelper and
 * userInfo, binds views and starts loading the order form over HTTP.
 */
package com.valreria.module_submitorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.module_submitorder.model.FormField;
import com.valreria.module_submitorder.model.InputTypeHelper;
import com.valreria.module_submitorder.model.UserInfo;
import com.valreria.setting.callback.ItemActionListener;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.coustom.MessageDialog;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.preferences.AppPreferences;
import com.valreria.setting.states.State;
import com.valreria.setting.states.StateDB;
import com.valreria.setting.storage.KeyValueStore;
import com.valreria.setting.storage.SettingDB;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.ProgressView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/******************************
 * package : com.valreria.module_submitorder
 */
@SuppressLint("ValidFragment")
public class SubmitOrderFragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	/**
	 * Starts true and is replaced in loadOrderRules by the "order_rules"/"enable" setting; it
	 * decides whether the regulation checkbox row is shown.
	 */
	public boolean rulesEnabled;
	public ItemActionListener callback;
	ProgressView progressView;
	TextView accountLink;
	LinearLayout formContainer;
	AppPreferences prefs;
	Typeface typeface;
	String title;
	ScrollView scrollView;
	/**
	 * Definitions that addAllFields walks, in order, to build one row per supported type.
	 */
	List<FormField> fields = new ArrayList<>();
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult to tell the location
	 * request apart from other codes.
	 */
	private final int locationRequestCode = 124;
	Button submitButton;
	UserInfo userInfo;
	LinearLayout regulationLayout;
	String rulesLink;
	String rulesButtonText;
	CheckBox regulationCheckBox;
	TextView regulationText;
	Context context;
	View rootView;
	/**
	 * The field whose map onRequestPermissionsResult opens after location access is granted.
	 */
	FormField pendingField;
	/**
	 * Field name to the string sent with the order; for state fields it holds the state code, not
	 * the displayed name.
	 */
	KeyValueStore formData = new KeyValueStore();
	boolean ready = false;
	List<State> states = new ArrayList<State>();
	/**
	 * Map field name to the read-only text box that shows its address, so onActivityResult can
	 * update the right row.
	 */
	HashMap<String, EditText> mapTextFields = new HashMap<>();
	/**
	 * Map field name to its last known coordinates; a null entry means the stored value could not
	 * be parsed, and openMap then starts at 0,0.
	 */
	HashMap<String, LatLng> latLngs = new HashMap<>();
	/**
	 * One entry per shown date dialog, so the shared onDateSet callback knows which TextView and
	 * field to update.
	 */
	HashMap<DatePickerDialog, TextView> datePickerTargets = new HashMap<>();
	/**
	 * Same role as datePickerTargets, for the shared onTimeSet callback.
	 */
	HashMap<TimePickerDialog, TextView> timePickerTargets = new HashMap<>();
	ActivityHelper appHelper;

	@SuppressLint("ValidFragment")
	public SubmitOrderFragment(ItemActionListener callback, String title)
	{
		rulesEnabled=true;
		this.title=title;
		this.callback = callback;
	}

	// The system recreates a restored fragment through this; its host puts a new one with callback and title in its place before it shows
	public SubmitOrderFragment()
	{
		this(null, null);
	}

	/**
	 * Launches Act_Map with request code 2, passing the field name as "name_meta" so the result
	 * can be routed back to this field.
	 */
	private void openMap(FormField field)
	{
		if (latLngs.get(field.getName()) != null)
		{
			startActivityForResult(new Intent(context, Act_Map.class)
				.putExtra("lat", latLngs.get(field.getName()).latitude)
				.putExtra("lng", latLngs.get(field.getName()).longitude)
				.putExtra("name_meta", field.getName()), 2);
		}
		else
		{
			startActivityForResult(new Intent(context, Act_Map.class)
				.putExtra("lat", 0.0)
				.putExtra("lng", 0.0)
				.putExtra("name_meta", field.getName()), 2);
		}

	}

	/**
	 * Below Android M, location access is granted at install time, so the map opens directly; from
	 * M on, the map opens only if the permission is already held.
	 */
	final void openMapWithPermission(FormField field)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			List<String> permissionsNeeded = new ArrayList<>();
			final List<String> permissionsList = new ArrayList<>();
			if (!collectMissingPermission(permissionsList, ACCESS_FINE_LOCATION))
				permissionsNeeded.add("ACCESS_FINE_LOCATION");

			// A non-empty list means the permission is missing; the map then opens from
			// onRequestPermissionsResult instead of here.
			if (permissionsList.size() > 0)
			{
				requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),locationRequestCode
				);
			}
			else
			{
				openMap(field);
			}
		}
		else
		{
			openMap(field);
		}
	}

	private void bindViews()
	{
		typeface = AppPreferences.getTypeface(getActivity());
		progressView = rootView.findViewById(R.id.frg_submit_pview);
		progressView.start();
		regulationLayout = rootView.findViewById(R.id.ln_check_regular);
		regulationCheckBox = rootView.findViewById(R.id.ch_regulation);
		regulationCheckBox.setTypeface(typeface);
		regulationText = rootView.findViewById(R.id.txt_regulation);
		regulationText.setTypeface(typeface);
		submitButton = rootView.findViewById(R.id.frg_submitorder_btn);
		submitButton.setTypeface(typeface);
		// The submit button starts disabled, and the progress view starts spinning at the same
		// moment.
		submitButton.setEnabled(false);
		formContainer = rootView.findViewById(R.id.frg_submitorder_LnMain);
		scrollView = rootView.findViewById(R.id.frg_submitorder_scroll);
		accountLink = rootView.findViewById(R.id.frg_submitorder_isaccount);
		accountLink.setTypeface(typeface);
	}

	/**
	 * Called from onResume, so a login made on another screen hides the account link on return; it
	 * only hides the link and never shows it again.
	 */
	private void updateAccountVisibility()
	{
		if (prefs.getBoolean("pref_islogin2", false))
		{
			accountLink.setVisibility(View.GONE);
		}
	}

	private void setListeners()
	{
		accountLink.setOnClickListener(new AccountClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		regulationCheckBox.setOnCheckedChangeListener(new RegulationCheckedListener(this));
		regulationText.setOnClickListener(new RegulationClickListener(this));
	}

	/**
	 * Starts the order-form request with no POST parameters, handing OrderFormLoadListener this
	 * fragment, then applies the locally stored rules settings to the regulation row.
	 */
	private void loadOrderRules()
	{
		HttpTask task = new HttpTask(context,
				OrderApi.getOrderFormUrl(context),
				new ArrayList<NameValuePair>(), false);

		task.callback = new OrderFormLoadListener(this);
		task.execute();
		SettingDB settingDB = new SettingDB(context);
		rulesEnabled = settingDB.getBoolean("order_rules", "enable", true);

		if (rulesEnabled)
		{
			regulationLayout.setVisibility(View.VISIBLE);
			rulesButtonText = settingDB.getString("order_rules", "btn_text", "");
			// With an empty button text, rulesLink stays unset and the regulation text keeps its
			// layout text.
			if (!rulesButtonText.equals(""))
			{
				rulesLink = settingDB.getString("order_rules", "link", "");
				regulationText.setText(rulesButtonText);
			}
		}
		else
		{
			regulationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stored colors are hex without '#', so the default "1aac1a" becomes "#1aac1a"; a malformed
	 * stored value makes Color.parseColor throw.
	 */
	private void applyColors()
	{
		submitButton.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_SUBTMIORDER_BG", "1aac1a")));
		accountLink.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_SUBMITORDER_ACCONT_TEXT", "f5363e")));
	}

	/**
	 * Adds a multi-line text row; apart from the layout it inflates, it works the same way as
	 * addTextField.
	 */
	public void addParagraphField(final FormField field)
	{
		String value = userInfo.getValue(field.getInfoKey());
		// An empty user-info value falls back to the field default; a non-empty user value always
		// wins.
		value = value.equals("") ? field.getDefaultValue() : value;
		// Stored before the visibility check, so hidden fields still carry their value into the
		// order.
		formData.put(field.getName(), value);

		if (!field.getVisible().trim().equals("1"))
			return;


		View layout = getActivity().getLayoutInflater().inflate(R.layout.lay_edittext_multiline,null);
		layout.setLayoutDirection(appHelper.getLayoutDirection());
		layout.setTextDirection(appHelper.getTextDirection());

		TextInputLayout inp = layout.findViewById(R.id.inp);
		inp.setTypeface(typeface);
		inp.setHint(field.getLabel());
		EditText edt = layout.findViewById(R.id.edt);
		edt.setTypeface(typeface);

		TextView txtreq = layout.findViewById(R.id.txtreq);
		// The required marker compares the flag untrimmed, while visible and editable are trimmed,
		// so " 1" counts as visible but not as required.
		if (field.getRequired().equals("1"))
			txtreq.setVisibility(View.VISIBLE);
		else
			txtreq.setVisibility(View.GONE);
		edt.setText(value);
		edt.setInputType(InputTypeHelper.toInputType(field.getInputType()));


		// The watcher is bound to this field so edits can be tied to the field's name.
		edt.addTextChangedListener(new MultiLineTextWatcher(this, field));

		if (field.getEditable().trim().equals("1"))
			edt.setEnabled(true);
		else
			edt.setEnabled(false);

		inp.setTextDirection(appHelper.getTextDirection());
		inp.setLayoutDirection(appHelper.getLayoutDirection());
		edt.setTextDirection(appHelper.getTextDirection());
		edt.setLayoutDirection(appHelper.getLayoutDirection());

		formContainer.addView(layout);
	}

	/**
	 * Adds a single-line text row; only the inflated layout differs from addParagraphField.
	 */
	public void addTextField(final FormField field)
	{
		String value = userInfo.getValue(field.getInfoKey());
		value = value.equals("") ? field.getDefaultValue() : value;
		formData.put(field.getName(), value);

		if (!field.getVisible().trim().equals("1"))
			return;


		View layout = getActivity().getLayoutInflater().inflate(R.layout.lay_edittext_singleline,null);
		layout.setLayoutDirection(appHelper.getLayoutDirection());
		layout.setTextDirection(appHelper.getTextDirection());

		TextInputLayout inp = layout.findViewById(R.id.inp);
		inp.setTypeface(typeface);
		inp.setHint(field.getLabel());
		EditText edt = layout.findViewById(R.id.edt);
		edt.setTypeface(typeface);

		TextView txtreq = layout.findViewById(R.id.txtreq);
		if (field.getRequired().equals("1"))
			txtreq.setVisibility(View.VISIBLE);
		else
			txtreq.setVisibility(View.GONE);
		edt.setText(value);
		edt.setInputType(InputTypeHelper.toInputType(field.getInputType()));


		edt.addTextChangedListener(new MultiLineTextWatcher(this, field));

		if (field.getEditable().trim().equals("1"))
			edt.setEnabled(true);
		else
			edt.setEnabled(false);

		inp.setTextDirection(appHelper.getTextDirection());
		inp.setLayoutDirection(appHelper.getLayoutDirection());
		edt.setTextDirection(appHelper.getTextDirection());
		edt.setLayoutDirection(appHelper.getLayoutDirection());

		formContainer.addView(layout);
	}

	/**
	 * Adds a location row whose text box is always disabled, so the value can change only through
	 * the map activity.
	 */
	public void addMapField(final FormField field)
	{
		View layout = getActivity().getLayoutInflater().inflate(R.layout.lay_location,null);


		TextInputLayout inp_map = layout.findViewById(R.id.lay_location_inp_map);
		inp_map.setTypeface(typeface);
		inp_map.setHint(field.getLabel());
		final EditText edt_map = layout.findViewById(R.id.lay_location_edt_map);
		edt_map.setTypeface(typeface);
		edt_map.setEnabled(false);

		inp_map.setTextDirection(appHelper.getTextDirection());
		inp_map.setLayoutDirection(appHelper.getLayoutDirection());
		edt_map.setTextDirection(appHelper.getTextDirection());
		edt_map.setLayoutDirection(appHelper.getLayoutDirection());



		// Like the other rows, the value comes from user info first and falls back to the field
		// default.
		String value;
		value = userInfo.getValue(field.getInfoKey());
		value = value.equals("") ? field.getDefaultValue() : value;
		// Expects "lat,lng"; for "35.7 , 51.4" the split and trims give lat 35.7 and lng 51.4, and
		// the box shows the address Act_Map resolves.
		try
		{
			// stored as "lat,lng"
			String[] latlng = value.split(",");
			Double lat = Double.valueOf(latlng[0].trim());
			Double lng = Double.valueOf(latlng[1].trim());
			edt_map.setText(Act_Map.getAddress(context, lat, lng));
			latLngs.put(field.getName(), new LatLng(lat, lng));
		}
		catch (Exception ex)
		{
			// No comma throws an index error and non-numeric parts throw NumberFormatException;
			// either way the field gets a null position.
			latLngs.put(field.getName(), null);
		}

		// Registered before the visibility check, so onActivityResult finds an entry even for
		// hidden map fields.
		mapTextFields.put(field.getName(), edt_map);
		if (value.equals(""))
		{
			formData.put(field.getName(), "");
		}
		else
		{
			formData.put(field.getName(), value);
		}
		if (!field.getVisible().trim().equals("1"))
			return;

		TextView txtreq_map = layout.findViewById(R.id.txtreq_map);
		if (field.getRequired().equals("1"))
			txtreq_map.setVisibility(View.VISIBLE);
		else
			txtreq_map.setVisibility(View.GONE);



		final Button btn_map = layout.findViewById(R.id.lay_location_btn_map);
		btn_map.setTypeface(typeface);
		// The map button uses the action bar colors, stored as hex without '#'.
		btn_map.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
		btn_map.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
		btn_map.setOnClickListener(new MapButtonClickListener(this, field));
		// Non-editable map fields hide the button, which leaves the location fixed.
		if (field.getEditable().trim().equals("1"))
			btn_map.setVisibility(View.VISIBLE);
		else
			btn_map.setVisibility(View.GONE);

		formContainer.addView(layout);

	}

	/**
	 * Adds a tappable row for list, radio and state fields; the FormField is kept as the view's
	 * tag so click handlers and dialogs can get it back.
	 */
	public void addSelectField(final FormField field)
	{

		View layout = getActivity().getLayoutInflater().inflate(R.layout.lay_textview,null);

		TextView txt_value = layout.findViewById(R.id.txt_value);
		// The drop-down arrow goes on the leading edge, which is the left in right-to-left layouts
		// and the right otherwise.
		if(appHelper.getLayoutDirection() == ActivityHelper.RTL)
		{
			txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp,0,0,0);
		}
		else
		{
			txt_value.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down_black_24dp,0);
		}



		txt_value.setTypeface(typeface);
		txt_value.setTextColor(Color.BLACK);
		txt_value.setTag(field);
		txt_value.setTextDirection(appHelper.getTextDirection());
		String value = userInfo.getValue(field.getInfoKey());
		value = value.equals("") ? field.getDefaultValue() : value;
		// An empty value shows the label as a placeholder while an empty string is stored.
		if (value.trim().equals(""))
		{
			txt_value.setText(field.getLabel());
			formData.put(field.getName(), "");
		}
		else
		{
			txt_value.setText(value);
			formData.put(field.getName(), value);
		}

		// Turns a stored state name into its code with a LIKE query; single quotes are doubled, so
		// O'Neil is queried as 'O''Neil'. The first match wins, and with no match the name stays
		// as it is.
		if (field.getName().equals("state"))
		{
			StateDB stateDB = new StateDB(context);

			stateDB.open();
			List<State> states = stateDB.getStates("name like '" + String.valueOf(formData.get(field.getName())).replace("'", "''") + "'");
			stateDB.close();

			if (states.size() > 0)
			{
				formData.remove("state");
				formData.put(field.getName(), states.get(0).getCode());
			}
		}

		if (!field.getVisible().trim().equals("1"))
			return;

		TextView txtreq = layout.findViewById(R.id.txtreq);
		if (field.getRequired().equals("1"))
			txtreq.setVisibility(View.VISIBLE);
		else
			txtreq.setVisibility(View.GONE);


		if (field.getEditable().trim().equals("1"))
			txt_value.setEnabled(true);
		else
			txt_value.setEnabled(false);

		txt_value.setOnClickListener(new SelectFieldClickListener(this));

		formContainer.addView(layout);
	}

	/**
	 * Adds a time row; it builds the row the same way addSelectField does, but a tap opens the
	 * time picker through TimeFieldClickListener.
	 */
	public void addTimeField(final FormField field)
	{

		View layout = getActivity().getLayoutInflater().inflate(R.layout.lay_textview,null);

		TextView txt_value = layout.findViewById(R.id.txt_value);
		if(appHelper.getLayoutDirection() == ActivityHelper.RTL)
		{
			txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp,0,0,0);
		}
		else
		{
			txt_value.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down_black_24dp,0);
		}

		txt_value.setTypeface(typeface);
		txt_value.setTextColor(Color.BLACK);
		txt_value.setTag(field);


		txt_value.setTextDirection(appHelper.getTextDirection());



		String value = userInfo.getValue(field.getInfoKey());
		value = value.equals("") ? field.getDefaultValue() : value;
		if (value.trim().equals(""))
		{
			txt_value.setText(field.getLabel());
			formData.put(field.getName(), "");
		}
		else
		{
			txt_value.setText(value);
			formData.put(field.getName(), value);
		}

		if (field.getName().equals("state"))
		{
			StateDB stateDB = new StateDB(context);

			stateDB.open();
			List<State> states = stateDB.getStates("name like '" + String.valueOf(formData.get(field.getName())).replace("'", "''") + "'");
			stateDB.close();

			if (states.size() > 0)
			{
				formData.remove("state");
				formData.put(field.getName(), states.get(0).getCode());
			}
		}

		if (!field.getVisible().trim().equals("1"))
			return;




		TextView txtreq = layout.findViewById(R.id.txtreq);
		if (field.getRequired().equals("1"))
			txtreq.setVisibility(View.VISIBLE);
		else
			txtreq.setVisibility(View.GONE);

		if (field.getEditable().trim().equals("1"))
			txt_value.setEnabled(true);
		else
			txt_value.setEnabled(false);



		txt_value.setOnClickListener(new TimeFieldClickListener(this));

		formContainer.addView(layout);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode rather than requestCode: 2 carries a picked map location, 3
		// asks for the form to be rebuilt from fresh user info.
		if (resultCode == 2)
		{
			// Looks up the row by "name_meta", which openMap sent out; addMapField must already
			// have registered that name.
			mapTextFields.get(data.getExtras().getString("name_meta")).setText(String.valueOf(data.getExtras().getString("name_street")));
			latLngs.put(data.getExtras().getString("name_meta"), new LatLng(data.getExtras().getDouble("lat"),
					data.getExtras().getDouble("lng")));
			formData.remove(data.getExtras().getString("name_meta"));
			// Stored as "lat , lng", for example "35.7 , 51.4"; addMapField's split on ',' with
			// trim reads this format back.
			formData.put(data.getExtras().getString("name_meta"), String.format("%s , %s", String.valueOf(data.getExtras().getDouble("lat")), String.valueOf(data.getExtras().getDouble("lng"))));
		}

		if (resultCode == 3)
		{
			try
			{
				// A missing or invalid stored login falls back to an empty UserInfo, so fields use
				// their defaults.
				userInfo = new UserInfo(new JSONObject(prefs.getString("pref_infologin2", "")));
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
				userInfo = new UserInfo();
			}
			// Old rows are removed before rebuilding so each field appears once; formData entries
			// are overwritten by the new puts.
			formContainer.removeAllViews();
			addAllFields();
		}
	}

	/**
	 * context, prefs and appHelper must exist before bindViews and applyColors.
	 * loadOrderRules needs the regulation views already bound.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		// Inflated without attaching, since the fragment manager attaches the returned view.
		rootView = inflater.inflate(R.layout.frg_submitorder, container, false);
		context = getActivity();
		prefs = new AppPreferences(context);
		appHelper = new ActivityHelper(context);

		try
		{
			// The default "" is not valid JSON, so with no stored login this throws and the catch
			// supplies an empty UserInfo.
			userInfo = new UserInfo(new JSONObject(prefs.getString("pref_infologin2", "")));
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			userInfo = new UserInfo();
		}
		bindViews();
		setListeners();
		applyColors();
		loadOrderRules();

		rootView.setLayoutDirection(appHelper.getLayoutDirection());

		return rootView;
	}

	/**
	 * Handles only the location request code; every other code goes to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{

			// Other codes go to the superclass.
			case locationRequestCode:

				// Pre-set to granted, so if the result arrays come back empty the map still opens;
				// real results overwrite the preset.
				Map<String, Integer> perms = new HashMap<>();
				// Initialize the map with the location permission
				perms.put(ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

				// Fill with actual results from user
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				// Check for ACCESS_FINE_LOCATION
				if (perms.get(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					openMap(pendingField);
				}
				else
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						// The alert is shown only on M and later, the only versions that make this
						// request.
						showMessage("Map cannot run without ACCESS_FINE_LOCATIONPermissions.\nRelaunch My App or allow permissions in Applications Settings");
					}
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void showMessage(String message)
	{
		MessageDialog.show(getActivity(), message, MessageDialog.TYPE_ALERT);
		MessageDialog.dialogHelper.show();
	}


	@Override
	public void onResume()
	{
		super.onResume();
		updateAccountVisibility();
	}

	/**
	 * Routes each field by name first, then by type; a field named "state" always gets a select
	 * row, whatever its type.
	 */
	public void addAllFields()
	{

		for (FormField field : fields)
		{
			try
			{
				// Country never gets a row: it stores the field default, or the fixed code "IR"
				// when the default is blank.
				if (field.getName().trim().equals("country"))
				{
					if (!field.getDefaultValue().trim().equals(""))
					{
						formData.put(field.getName(), field.getDefaultValue());
					}
					else
					{
						formData.put(field.getName(), "IR");

					}
				}
				else
					if (field.getName().trim().equals("state"))
					{
						addSelectField(field);
					}
					else
						if (field.getType().equals("text"))
							addTextField(field);
						else
							if (field.getType().equals("paragraph"))
								addParagraphField(field);
							else
								if (field.getType().equals("radio_button"))
									addSelectField(field);
								else
									if (field.getType().equals("list"))
										addSelectField(field);
									else
										if (field.getType().equals("map"))
											addMapField(field);
										else
											if (field.getType().equals("date"))
												addDateField(field);
											else
												if (field.getType().equals("time"))
													addTimeField(field);
			}
			catch (Exception ex)
			{
				// A failing field is logged and the loop goes on, but anything that field already
				// put into formData stays.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Offers the options parsed from the field's values, with the row's current text preselected,
	 * and on a pick writes the choice to both the row and formData.
	 */
	public void showListDialog(final FormField field, final View m)
	{
		ListSelectDialog listDialog = new ListSelectDialog(getActivity(), field.getLabel(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.laghv)
			, FormField.parseValues(field.getValues()), new ListSelectDialog.OnSelectListener()
			{
				@Override
				public void onSelect(String res)
				{
					((TextView) m).setText(res);
					formData.remove(field.getName());
					formData.put(field.getName(), res);
				}
			}, ((TextView) m).getText().toString());

		listDialog.show(getFragmentManager(), null);
	}

	/**
	 * Adds a date row; it builds the row the same way addSelectField does, but a tap opens the
	 * date picker through DateFieldClickListener.
	 */
	public void addDateField(final FormField field)
	{


		View layout = getActivity().getLayoutInflater().inflate(R.layout.lay_textview,null);

		TextView txt_value = layout.findViewById(R.id.txt_value);
		if(appHelper.getLayoutDirection() == ActivityHelper.RTL)
		{
			txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp,0,0,0);
		}
		else
		{
			txt_value.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down_black_24dp,0);
		}

		txt_value.setTypeface(typeface);
		txt_value.setTextColor(Color.BLACK);
		txt_value.setTag(field);
		txt_value.setTextDirection(appHelper.getTextDirection());

		String value = userInfo.getValue(field.getInfoKey());
		value = value.equals("") ? field.getDefaultValue() : value;
		if (value.trim().equals(""))
		{
			txt_value.setText(field.getLabel());
			formData.put(field.getName(), "");
		}
		else
		{
			txt_value.setText(value);
			formData.put(field.getName(), value);
		}

		if (field.getName().equals("state"))
		{
			StateDB stateDB = new StateDB(context);

			stateDB.open();
			List<State> states = stateDB.getStates("name like '" + String.valueOf(formData.get(field.getName())).replace("'", "''") + "'");
			stateDB.close();

			if (states.size() > 0)
			{
				formData.remove("state");
				formData.put(field.getName(), states.get(0).getCode());
			}
		}

		if (!field.getVisible().trim().equals("1"))
			return;




		TextView txtreq = layout.findViewById(R.id.txtreq);
		if (field.getRequired().equals("1"))
			txtreq.setVisibility(View.VISIBLE);
		else
			txtreq.setVisibility(View.GONE);

		if (field.getEditable().trim().equals("1"))
			txt_value.setEnabled(true);
		else
			txt_value.setEnabled(false);

		txt_value.setOnClickListener(new DateFieldClickListener(this));

		formContainer.addView(layout);
	}

	/**
	 * Works like showListDialog but with radio choices; the picked index is ignored and only the
	 * text is stored.
	 */
	public void showRadioDialog(final FormField field, final View m)
	{
		RadioSelectDialog radioDialog = new RadioSelectDialog(getActivity(), field.getLabel(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.laghv),FormField.parseValues(field.getValues()), new RadioSelectDialog.OnSelectListener()
		{
			@Override
			public void onSelect(int index, String res)
			{
				((TextView) m).setText(String.valueOf(res));
				formData.remove(field.getName());
				formData.put(field.getName(), String.valueOf(res));
			}
		}, ((TextView) m).getText().toString());

		radioDialog.show(getFragmentManager(), null);
	}

	/**
	 * Reloads all states with an empty filter each time and refreshes the shared states list; the
	 * row shows the state name while formData gets its code, matching what addSelectField stores.
	 */
	public void showStateDialog(final FormField field, final View m)
	{
		StateDB stateDB = new StateDB(context);
		stateDB.open();
		states = stateDB.getStates("");
		stateDB.close();

		StateSelectDialog stateDialog = new StateSelectDialog(getActivity(), field.getLabel(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.laghv)
				, states, new StateSelectDialog.OnSelectListener()
				{
					@Override
					public void onSelect(int index, State res)
					{
						((TextView) m).setText(String.valueOf(res.getName()));
						formData.remove(field.getName());
						formData.put(field.getName(), String.valueOf(res.getCode()));
					}
				}, ((TextView) m).getText().toString());

		stateDialog.show(getFragmentManager(), null);
	}

	/**
	 * Opens a 12-hour picker set to the current time and registers it in timePickerTargets before
	 * it is shown, so onTimeSet can find the row.
	 */
	public void showTimePicker(TextView view)
	{
		FormField field = (FormField) view.getTag();
		TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
		timePickerTargets.put(timePickerDialog, view);
		// With dismissOnPause false, the dialog stays open across a pause of the activity.
		timePickerDialog.dismissOnPause(false);
		timePickerDialog.enableSeconds(false);
		timePickerDialog.setThemeDark(false);
		timePickerDialog.vibrate(false);
		timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
		timePickerDialog.setAccentColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

		timePickerDialog.setTitle(field.getLabel());
		timePickerDialog.setOnCancelListener(dialog -> Log.d("TimePicker", "Dialog was cancelled"));
		// Shown through the activity's platform fragment manager, which these picker dialogs use.
		timePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");
	}

	/**
	 * Returns the value stored under key in formData.
	 */
	@NonNull
	private String getFormValue(String key)
	{
		return formData.get(key);
	}

	/**
	 * Adds the permission to the list whenever it is not granted, and returns false only when it
	 * is missing and no rationale should be shown; otherwise it returns true.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean collectMissingPermission(List<String> permissionsList, String permission)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			{
				permissionsList.add(permission);
				if (!shouldShowRequestPermissionRationale(permission))
					return false;
			}
		}
		return true;
	}

	/**
	 * Opens the picker on today's date; Calendar months start at 0, which onDateSet adjusts for.
	 */
	public void showDatePicker(TextView view)
	{
		final FormField field = (FormField) view.getTag();
		Calendar now = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		datePickerTargets.put(datePickerDialog, view);
		datePickerDialog.setTitle(field.getLabel());
		datePickerDialog.dismissOnPause(false);
		datePickerDialog.showYearPickerFirst(false);
		datePickerDialog.vibrate(false);
		datePickerDialog.setThemeDark(false);
		datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
		datePickerDialog.setAccentColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
		datePickerDialog.setOnCancelListener(dialog -> Log.d("DatePickerDialog", "Dialog was cancelled"));
		datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int month, int day)
	{
		// Finds the target row through the dialog instance that was registered in showDatePicker.
		TextView txt = datePickerTargets.get(view);
		FormField field = (FormField) txt.getTag();
		// Written as "label:year/month/day" with the month shifted to start at 1 and no zero
		// padding, so month index 0 and day 5 appear as 1 and 5.
		String dateString = String.format("%s:%d/%d/%d", field.getLabel() ,year, month + 1, day);
		txt.setText(dateString);
		formData.remove(field.getName());
		formData.put(field.getName(), dateString);
	}

	@Override
	public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second)
	{
		TextView txt = timePickerTargets.get(view);
		FormField field = (FormField) txt.getTag();
		// Written as "label:hour:minute" with a 0 to 23 hour and no padding, so 9:05 becomes
		// "label:9:5"; seconds are dropped.
		String timeString = String.format("%s:%d:%d",field.getLabel(), hourOfDay,minute);
		txt.setText(timeString);
		formData.remove(field.getName());
		formData.put(field.getName(), timeString);
	}
}
