package com.mivanix.WCommerce;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.aftab8.R;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.customer.CustomerInfo;
import com.valreria.setting.database.CityDatabase;
import com.valreria.setting.database.Province;
import com.valreria.setting.preferences.AppPreferences;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import lib.core.adapter.TextSpinnerAdapter;

/**
 * Edit form for the signed-in customer. It is pre-filled from the "pref_infologin2" preference,
 * and its province list comes from CityDatabase.
 */
public class Act_EditCustomer extends AppCompatActivity {

    // Instance variables
    AppPreferences appSettings;
    ActivityHelper appHelper;
    Context appContext;
    Typeface textTypeface, iconTypeface;

    // View elements
    LinearLayout backButton;
    EditText firstName, lastName, mobile, address, postalCode, city;
    TextView backText, backImage, titleText, titleImage;
    Button submitButton;
    Spinner provinceSpinner;

    // Adapter and user information
    TextSpinnerAdapter provinceAdapter;
    CustomerInfo userInfo;

    // Lists for storing provinces information
    List<String> provinces = new ArrayList<>();
    List<Province> provinceItems = new ArrayList<>();

    String extraText = "";

    /**
     * Sets up click listeners for various controls in the activity.
     */

    private void setListeners() {
        // Set a listener for the back button
        backButton.setOnClickListener(new EditCustomerBackListener(this));

        // Set a listener for the submit button
        submitButton.setOnClickListener(new EditCustomerSubmitListener(Act_EditCustomer.this));
    }

    /**
     * Applies color settings to various UI elements.
     */

    private void applyColors() {
        // Apply background color to the action bar (bar)
        RelativeLayout bar = findViewById(R.id.bar);
        // Colors are stored as hex without '#'. The literal is the default when the key is absent.
        // An invalid stored value makes Color.parseColor throw.
        bar.setBackgroundColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        // Apply colors to the submit button
        submitButton.setBackgroundColor(Color.parseColor("#" + appSettings.getString("COLOR_EDITUSERBUTTON_BG", "1aac1a")));
        submitButton.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_EDITUSERBUTTON_TEXT", "ffffff")));

        // Apply colors to various text elements in the action bar
        backText.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backImage.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleText.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleImage.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        // Apply background color to the main view for editing customer information
        RelativeLayout mainView = findViewById(R.id.act_editcustomer);
        mainView.setBackgroundColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    }

    /**
     * Initializes various views and elements in the activity.
     */
    private void initViews() {
        // Initialize typefaces
        textTypeface = AppPreferences.getTypeface(appContext);
        // Must run after setContentView in onCreate, because all fields are found by id. Every
        // other setup method reads the fields assigned here.
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "font/fontawesome-webfont.ttf");

        // Find views by their ids

        TextInputLayout inputLayout1 = findViewById(R.id.editregister_input_layout_fname);
        inputLayout1.setTypeface(textTypeface);
        inputLayout1.setTextDirection(appHelper.getTextDirection());
        firstName = findViewById(R.id.editregister_edt_fname);
        firstName.setTypeface(textTypeface);
        firstName.setTextDirection(appHelper.getTextDirection());

        TextInputLayout inputLayout2 = findViewById(R.id.editregister_input_layout_lname);
        inputLayout2.setTypeface(textTypeface);
        inputLayout2.setTextDirection(appHelper.getTextDirection());
        lastName = findViewById(R.id.editregister_edt_lname);
        lastName.setTypeface(textTypeface);
        lastName.setTextDirection(appHelper.getTextDirection());

        TextInputLayout inputLayout3 = findViewById(R.id.editregister_input_layout_mobile);
        inputLayout3.setTypeface(textTypeface);
        inputLayout3.setTextDirection(appHelper.getTextDirection());
        mobile = findViewById(R.id.editregister_edt_mobile);
        mobile.setTypeface(textTypeface);
        mobile.setTextDirection(appHelper.getTextDirection());

        TextInputLayout inputLayout4 = findViewById(R.id.editregister_input_layout_codeposti);
        inputLayout4.setTypeface(textTypeface);
        inputLayout4.setTextDirection(appHelper.getTextDirection());
        postalCode = findViewById(R.id.editregister_edt_codposti);
        postalCode.setTypeface(textTypeface);
        postalCode.setTextDirection(appHelper.getTextDirection());

        TextInputLayout inputLayout5 = findViewById(R.id.editregister_input_layout_addres);
        inputLayout5.setTypeface(textTypeface);
        inputLayout5.setTextDirection(appHelper.getTextDirection());
        address = findViewById(R.id.editregister_edt_addres);
        address.setTypeface(textTypeface);
        address.setTextDirection(appHelper.getTextDirection());

        submitButton = findViewById(R.id.editregister_btn_register);
        submitButton.setTypeface(textTypeface);

        backButton = findViewById(R.id.bar_rl_back);
        backText = findViewById(R.id.bar_txt_back);
        backText.setTypeface(textTypeface);

        // Initialize other views and settings
        provinceSpinner = findViewById(R.id.editregister_spn_ostan);

        TextInputLayout inputLayout6 = findViewById(R.id.editregister_input_layout_city);
        inputLayout6.setTypeface(textTypeface);
        inputLayout6.setTextDirection(appHelper.getTextDirection());
        city = findViewById(R.id.editregister_edt_city);
        city.setTypeface(textTypeface);
        city.setTextDirection(appHelper.getTextDirection());

        titleText = findViewById(R.id.bar_txt_title);
        titleText.setTypeface(textTypeface);
        titleImage = findViewById(R.id.bar_img_title);
        titleImage.setTypeface(iconTypeface);
        backImage = findViewById(R.id.bar_img_back);
        backImage.setTypeface(iconTypeface);

    }

    /**
     * Loads user information from the application's preferences and populates EditText fields.
     * Also sets up the province spinner adapter from the database.
     */
    private void loadUserInfo() {
        // Load user information from the application's preferences
        userInfo = CustomerInfo.fromJson(appSettings.getString("pref_infologin2", ""));

        // Populate EditText fields with user information
        firstName.setText(userInfo.getFirstName());
        // Fields are filled from userInfo before the database is opened. A failure while reading
        // provinces therefore does not clear them.
        lastName.setText(userInfo.getLastName());
        mobile.setText(userInfo.getMobile());
        postalCode.setText(userInfo.getPostcode());
        address.setText(userInfo.getAddress());

        try {
            // Attempt to retrieve provinces from the database
            CityDatabase citiesDB = new CityDatabase(appContext);
            citiesDB.open();
            provinces = citiesDB.getProvinceNames("");
            provinceItems = citiesDB.getProvinces("");
            citiesDB.close();

            // Set the text for the city EditText field
            city.setText(userInfo.getCity());

            // Initialize an index for the selected province
            int selectedProvinceIndex = 0;

            // Loop through the provinces to find the user's province index
            for (int i = 0; i < provinceItems.size(); i++) {
                // The last matching name wins. With no match, the first province stays selected. A
                // null province throws here and lands in the catch block below.
                if (provinces.get(i).trim().equals(userInfo.getProvince().trim())) {
                    selectedProvinceIndex = i;
                }
            }

            // Create and set the province spinner adapter
            provinceAdapter = new TextSpinnerAdapter(appContext, R.layout.cell_spn, provinces);
            provinceSpinner.setAdapter(provinceAdapter);

            // Set the selection to the user's province index
            provinceSpinner.setSelection(selectedProvinceIndex);
        } catch (Exception e) {
            // Handle any exceptions that might occur while filling the fields
            CityDatabase citiesDB = new CityDatabase(appContext);
            // Fallback path: the province list is reloaded and shown without restoring the
            // customer's selection.
            citiesDB.open();
            provinces = citiesDB.getProvinceNames("");
            citiesDB.close();

            // With no provinces at all, the spinner is left without an adapter.
            if (provinces.size() == 0) {
                return;
            }

            // Create and set the province spinner adapter
            provinceAdapter = new TextSpinnerAdapter(appContext, R.layout.cell_spn, provinces);
            provinceSpinner.setAdapter(provinceAdapter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock the screen orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize application helper and context
        appHelper = new ActivityHelper(this);
        appContext = appHelper.getContext();
        // Initialize application preferences
        appSettings = new AppPreferences(appContext);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Act_EditCustomer.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_editcustomer);
        View contentView =Act_EditCustomer.this.getWindow().getDecorView();
        contentView.setLayoutDirection(appHelper.getLayoutDirection());



        // Order matters. loadUserInfo, setListeners and applyColors all use views that initViews
        // assigns, and setListeners and applyColors must also run before any click or draw uses
        // those fields.
        initViews(); // Initialize UI components
        loadUserInfo(); // Load and display user information
        setListeners(); // Set up event listeners for UI components
        applyColors(); // Apply color scheme to UI components
    }


}
