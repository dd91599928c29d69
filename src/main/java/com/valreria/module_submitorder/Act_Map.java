package com.valreria.module_submitorder;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import java.io.IOException;
import java.util.List;

/**
 * Picks the point of a map field, opened with lat, lng and name_meta. No map is drawn here: the
 * user sets the point's latitude and longitude. Confirming answers with result code 2, giving
 * back name_meta, the point and its address (name_street).
 */
public class Act_Map extends AppCompatActivity {
	EditText latText;
	EditText lngText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map);
		latText = findViewById(R.id.map_edt_lat);
		lngText = findViewById(R.id.map_edt_lng);
		latText.setText(String.valueOf(getIntent().getDoubleExtra("lat", 0)));
		lngText.setText(String.valueOf(getIntent().getDoubleExtra("lng", 0)));
		findViewById(R.id.map_btn_ok).setOnClickListener(view ->
		{
			double lat, lng;
			try
			{
				lat = Double.parseDouble(latText.getText().toString());
				lng = Double.parseDouble(lngText.getText().toString());
			}
			catch (NumberFormatException ex)
			{
				return;
			}
			setResult(2, new Intent()
					.putExtra("name_meta", getIntent().getStringExtra("name_meta"))
					.putExtra("name_street", getAddress(this, lat, lng))
					.putExtra("lat", lat)
					.putExtra("lng", lng));
			finish();
		});
	}

	// The first address line Geocoder finds at the point, else the point itself
	public static String getAddress(Context context, Double lat, Double lng)
	{
		try
		{
			List<Address> addresses = new Geocoder(context).getFromLocation(lat, lng, 1);
			if (addresses != null && addresses.size() > 0)
				return addresses.get(0).getAddressLine(0);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return lat + " , " + lng;
	}
}
