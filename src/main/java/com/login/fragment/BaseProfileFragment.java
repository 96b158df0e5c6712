/*
 * Shows the stored user profile, switches it between a read-only view and an edit mode, and on
 * save writes the edited values to shared preferences before sending a profile update. Subclasses
 * supply the layout and a set of hooks through the abstract methods. The order of setup matters:
 * onCreate runs onProfileConfigurationUpdate and then reads the arguments, and onCreateView
 * inflates, binds and fills the views before choosing edit or read-only state from
 * isProfileTypeEditable. Every button click goes through onClick, which flips
 * isProfileTypeEditable and calls the matching enable or disable pair. Saving copies view text
 * into preferences first and only then builds the request from LoginUtil.getUserDetail().
 */
package com.login.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.config.R;
import com.helper.callback.Response;
import com.login.LoginSdk;
import com.login.model.LibLoginModelLoginUser;
import com.login.util.LoginNetworkManager;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginToast;
import com.login.util.LoginUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is itself the click listener for the profile buttons bound in initView, and the
 * CalendarView date listener.
 */
public abstract class BaseProfileFragment extends Fragment implements View.OnClickListener, CalendarView.OnDateChangeListener {

    protected View view;
    protected View progressLayout;
    protected View loginOverlay;
    protected AutoCompleteTextView tvName;
    protected AutoCompleteTextView tvEmail;
    protected AutoCompleteTextView tvPhone;
    protected ImageView ivProfilePic;
    protected AutoCompleteTextView tvAddress;
    protected AutoCompleteTextView tvState;
    protected AutoCompleteTextView tvPinCode;
    protected AutoCompleteTextView tvGender;
    protected AutoCompleteTextView tvBirth;
    protected AutoCompleteTextView tvAboutMe;
    protected ImageView ivEditImage;
    /**
     * Sent with the profile update, and written to preferences under photoUrl only when non-null;
     * this class never assigns it, so a subclass has to set it.
     */
    protected String photoUri;
    protected Spinner spinnerState;
    protected View btnProfileEdit;
    protected View layoutBottomActionButtons;
    protected RadioGroup radioGroup;
    protected RadioButton rbFemale;
    protected RadioButton rbMale;

    /**
     * Holds GENDER_MALE, GENDER_FEMALE or the empty label from getGender; the radio listeners,
     * handleGender and handleGenderForSaving all write it.
     */
    protected String userGender;
    /**
     * Reused by both date callbacks, each of which replaces it with a new builder before
     * appending.
     */
    protected StringBuilder builder;
    /**
     * Last picked birth date in year-month-day form with a zero-padded month and day.
     */
    protected String selectedDate;
    protected Activity activity;
    protected TextView tvActionBarTitle;
    /**
     * True while the screen is in edit mode. It starts from the isOpenEditProfile argument,
     * becomes true on an edit click or a failed save, and becomes false on save or cancel.
     * onResume skips updateLoginUi while it is true, so a resume does not reload stored values
     * over text being edited.
     */
    protected boolean isProfileTypeEditable = false;
    /**
     * Snapshot refreshed in onResume and passed to onLoginUpdateStatus.
     */
    protected boolean isRegComplete = false;
    protected boolean isRoundedTransform = false;
    /**
     * Passed to LoginUtil.loadUserImage by setImage, so changing it affects only later image
     * loads.
     */
    protected int placeHolderIcon = R.drawable.ic_login_profile_place_holder;
    /**
     * Display labels only; preferences store gender as 1 for male and 2 for female.
     */
    protected String GENDER_MALE = "MALE";
    protected String GENDER_FEMALE = "FEMALE";
    protected Uri mCropImageUri;

    public BaseProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Called from onCreate only when arguments exist, after isOpenEditProfile has been read.
     */
    public abstract void onGetDataFromArguments(Bundle arguments);

    /**
     * The layout must contain every id that setupToolbar and initView look up. Apart from the
     * progress layout and the login overlay, those views are used without null checks.
     */
    public abstract int getLayoutFile();

    /**
     * The configuration hook runs before the superclass call and before arguments are read, so it
     * cannot depend on either.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        onProfileConfigurationUpdate();
        super.onCreate(savedInstanceState);
        initDataFromArgs();
    }

    /**
     * When true, the edit button calls onEditButtonClicked instead of switching this screen into
     * edit mode.
     */
    public abstract boolean isDisableProfileEditSwitchOption();

    public abstract void onEditButtonClicked();

    /**
     * Called last in enableTouch with true and in disableTouch with false.
     */
    public abstract void onEditModeUpdate(boolean isEditMode);

    /**
     * Called on every resume with the registration status read afresh from LoginSdk.
     */
    public abstract void onLoginUpdateStatus(boolean isRegComplete);

    /**
     * When true, cancel and a successful save finish the host activity instead of returning to the
     * read-only view.
     */
    public abstract boolean isFinishWhenEditCompleted();

    public abstract boolean isHideDefaultValidationAlert();

    /**
     * Returning true means validation failed; saveData then stays in edit mode and sends nothing.
     */
    public abstract boolean onValidationNotPassed();

    public abstract void onProfileConfigurationUpdate();

    /**
     * The overlay covers the form while registration is incomplete; the views are refilled from
     * preferences only once registration is complete.
     */
    private void updateLoginUi() {
        if (!LoginSdk.getInstance().isRegComplete()) {
            if (loginOverlay != null)
                loginOverlay.setVisibility(View.VISIBLE);
        } else {
            if (loginOverlay != null)
                loginOverlay.setVisibility(View.GONE);
            updateUI();
        }
    }

    private void initDataFromArgs() {
        if (getArguments() != null) {
            isProfileTypeEditable = getArguments().getBoolean("isOpenEditProfile", false);
            onGetDataFromArguments(getArguments());
        }
    }

    private void updateUI() {
        setDataInViews();
    }

    /**
     * The steps run in a fixed order. setupToolbar binds the title that updateTitle writes,
     * initView binds the fields, and setDataInViews fills them before the edit-state branch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(getLayoutFile(), container, false);
        activity = getActivity();
        setupToolbar();
        initView();
        setDataInViews();

        // The views are filled before this branch because enableTouch unlocks email, phone and
        // name only when they are still empty.
        if (isProfileTypeEditable) {
            enableTouch();
            enableViews();
        } else {
            disableTouch();
            disableViews();
        }
        // Starts a signup request when login is done but registration is not; the result is
        // reported only by a toast.
        handleRegProcess();
        // This is the one-argument abstract hook declared below, not Fragment's two-argument
        // callback. It runs after the views are bound, filled and set to the right mode.
        onViewCreated(view);
        return view;
    }

    private void handleRegProcess() {
        if (LoginSdk.getInstance().isLoginComplete() && !LoginSdk.getInstance().isRegComplete()) {
            LoginNetworkManager.requestLoginSignup(activity, false, new Response.Callback<LibLoginModelLoginUser>() {
                @Override
                public void onSuccess(LibLoginModelLoginUser data) {
                    LoginToast.success(activity, "Account Creation Successful.");
                }

                @Override
                public void onFailure(Exception e) {
                    // The failure toast appears only when both the exception and its message are
                    // non-null.
                    if (e != null && e.getMessage() != null)
                        LoginToast.failure(activity, e.getMessage());
                }
            });
        }
    }

    public abstract void onViewCreated(View containerRootView);

    /**
     * Null-checked so a layout without progress_layout still works; hideProgress follows the same
     * rule.
     */
    public void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfileTypeEditable) {
            updateLoginUi();
        }
        // Re-read on every resume rather than kept from creation.
        isRegComplete = LoginSdk.getInstance().isRegComplete();
        onLoginUpdateStatus(isRegComplete);
    }

    /**
     * Each text field changes only when its stored value is non-empty, so a missing preference
     * leaves the current text in place. State and gender are always reset, and the image is always
     * reloaded.
     */
    public void setDataInViews() {
        setDataInTextView(tvEmail, "userEmail");
        setDataInTextView(tvName, "userName");
        // The phone field uses LoginUtil.isEmptyOrNullOrNotZero instead of isEmptyOrNull, so its
        // skip rule differs from the other fields.
        setDataInMobileView(tvPhone, "userPhoneVerified");
        setDataInTextView(tvBirth, "user_date_of_birth");
        setDataInTextView(tvAboutMe, "user_about_me");
        setDataInTextView(tvAddress, "userAddress");
        setDataInTextView(tvPinCode, "userPostalCode");
        handleSpinner();
        handleGender();
        setImage(LoginSharedPrefUtil.getString("photoUrl"));
    }

    /**
     * In edit mode, gender and state are chosen through the radio group and the spinner while
     * their read-only text views are hidden. disableViews reverses each of these visibilities.
     */
    public void enableViews() {
        ivEditImage.setVisibility(View.VISIBLE);
        btnProfileEdit.setVisibility(View.GONE);
        layoutBottomActionButtons.setVisibility(View.VISIBLE);
        tvGender.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
        spinnerState.setVisibility(View.VISIBLE);
    }

    public void disableViews() {
        btnProfileEdit.setVisibility(View.VISIBLE);
        layoutBottomActionButtons.setVisibility(View.GONE);
        tvGender.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
        ivEditImage.setVisibility(View.GONE);
        spinnerState.setVisibility(View.GONE);
    }

    /**
     * Email, phone and name become editable only when empty, so values already on file stay
     * locked. Birth date and state are never made focusable: birth is picked through the date
     * dialog and state through the spinner.
     */
    public void enableTouch() {
        updateTitle("Edit Profile");
        if (LoginUtil.isEmptyOrNull(tvEmail.getText().toString())) {
            enableViewTouch(tvEmail);
        }
        if (LoginUtil.isEmptyOrNull(tvPhone.getText().toString())) {
            enableViewTouch(tvPhone);
        }
        if (LoginUtil.isEmptyOrNull(tvName.getText().toString())) {
            enableViewTouch(tvName);
        }
        enableViewTouch(tvPinCode);
        enableViewTouch(tvAboutMe);
        enableViewTouch(tvAddress);
        enableViewTouch(tvGender);
        onEditModeUpdate(true);
    }

    /**
     * Locks all nine text fields, including the ones enableTouch never unlocks.
     */
    public void disableTouch() {
        updateTitle("Profile");
        disableViewTouch(tvEmail);
        disableViewTouch(tvName);
        disableViewTouch(tvPhone);
        disableViewTouch(tvPinCode);
        disableViewTouch(tvAboutMe);
        disableViewTouch(tvAddress);
        disableViewTouch(tvGender);
        disableViewTouch(tvState);
        disableViewTouch(tvBirth);
        onEditModeUpdate(false);
    }

    public void updateTitle(String title) {
        tvActionBarTitle.setText(title);
    }

    /**
     * Clearing both flags stops focus from keys and from touch, but click listeners still fire.
     * That is why onClick checks the edit state before opening the date dialog for tvBirth.
     */
    public void disableViewTouch(AutoCompleteTextView editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * An empty or null stored value leaves the view's existing text unchanged.
     */
    public void setDataInTextView(TextView text_view, String key) {
        String data = LoginSharedPrefUtil.getString(key);
        if (!LoginUtil.isEmptyOrNull(data)) {
            text_view.setText(data);
        }
    }

    public void setDataInMobileView(TextView text_view, String key) {
        String data = LoginSharedPrefUtil.getString(key);
        if (!LoginUtil.isEmptyOrNullOrNotZero(data)) {
            text_view.setText(data);
        }
    }

    public void enableViewTouch(AutoCompleteTextView editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        builder = new StringBuilder();
        // The month arrives zero-based, so 0 is written as 01. Locale.ENGLISH keeps the digits
        // ASCII whatever the device locale, and a day of 5 becomes 05.
        builder.append(year).append(String.format(Locale.ENGLISH, "-%02d-", month + 1)).append(String.format(Locale.ENGLISH, "%02d", dayOfMonth));
        selectedDate = builder.toString();
        tvBirth.setText(selectedDate);
    }

    /**
     * The dialog opens on today's date and writes the same zero-padded year-month-day form as
     * onSelectedDayChange.
     */
    public void openDateDialog() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                builder = new StringBuilder();
                builder.append(year).append(String.format(Locale.ENGLISH, "-%02d-", monthOfYear + 1)).append(String.format(Locale.ENGLISH, "%02d", dayOfMonth));
                selectedDate = builder.toString();
                tvBirth.setText(selectedDate);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    public void setupToolbar() {
        view.findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow uses the host activity's back handling and is skipped if no
                // activity was captured.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        tvActionBarTitle = view.findViewById(R.id.tv_action_bar);
    }

    /**
     * Binds every field and button from the inflated layout; it must run after inflation and
     * before setDataInViews or any enable or disable call.
     */
    public void initView() {
        progressLayout = view.findViewById(R.id.progress_layout);
        loginOverlay = view.findViewById(R.id.rl_login);
        tvEmail = view.findViewById(R.id.email);
        tvPhone = view.findViewById(R.id.mobile);
        tvName = view.findViewById(R.id.name);
        tvAddress = view.findViewById(R.id.address);
        tvPinCode = view.findViewById(R.id.pincode);

        tvBirth = view.findViewById(R.id.birth);
        tvGender = view.findViewById(R.id.gender);
        tvAboutMe = view.findViewById(R.id.about_me);
        tvState = view.findViewById(R.id.state);
        spinnerState = view.findViewById(R.id.spinnerState);
        ivProfilePic = view.findViewById(R.id.ivProfilePic);
        ivEditImage = view.findViewById(R.id.iv_edit_image);
        rbFemale = view.findViewById(R.id.rbFemale);
        rbMale = view.findViewById(R.id.rbMale);
        btnProfileEdit = view.findViewById(R.id.iv_edit_profile);
        layoutBottomActionButtons = view.findViewById(R.id.bottom_action);
        radioGroup = view.findViewById(R.id.rg_gender);

        btnProfileEdit.setOnClickListener(this);
        tvBirth.setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_image).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);

        // When the group swaps selection, both radio listeners fire and each resolves to the same
        // value, so userGender follows the checked button whichever listener runs last.
        rbMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    userGender = GENDER_MALE;
                } else {
                    userGender = GENDER_FEMALE;
                }
            }
        });

        rbFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    userGender = GENDER_FEMALE;
                } else {
                    userGender = GENDER_MALE;
                }
            }
        });

    }

    /**
     * The stored integer is used directly as an index into state_names and as the spinner
     * position, so the spinner's entries must be in the same order as that array.
     */
    public void handleSpinner() {
        int id = LoginSharedPrefUtil.getInt("userState");
        String[] states = getResources().getStringArray(R.array.state_names);
        tvState.setText(states[id]);
        spinnerState.setSelection(id);
    }

    /**
     * The id maps to a label through getGender: 1 gives male, 2 gives female and anything else an
     * empty label. For the radios, any id above 1 checks female and any other id, including 0,
     * checks male.
     */
    public void handleGender() {
        int id = LoginSharedPrefUtil.getInt("user_gender");
        userGender = getGender(id);
        tvGender.setText(userGender);
        if (id > 1) {
            rbFemale.setChecked(true);
            rbMale.setChecked(false);
        } else {
            rbFemale.setChecked(false);
            rbMale.setChecked(true);
        }
    }

    public String getGender(int id) {
        switch (id) {
            case 1:
                return GENDER_MALE;

            case 2:
                return GENDER_FEMALE;

            default:
                return "";
        }
    }

    /**
     * Writes the reverse of getGender's mapping, 2 for female and 1 for male, so a later
     * handleGender shows the same choice.
     */
    public void handleGenderForSaving() {
        userGender = rbFemale.isChecked() ? GENDER_FEMALE : GENDER_MALE;
        tvGender.setText(userGender);
        LoginSharedPrefUtil.setInt("user_gender", rbFemale.isChecked() ? 2 : 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_edit_image) {
            // The image button has no action in this base class.
        } else if (view.getId() == R.id.iv_edit_profile) {
            // A subclass can take over the edit button; otherwise the screen switches into edit
            // mode in place.
            if (isDisableProfileEditSwitchOption()) {
                onEditButtonClicked();
            } else {
                isProfileTypeEditable = true;
                enableTouch();
                enableViews();
            }
        } else if (view.getId() == R.id.save) {
            // Cleared before saving; saveData sets it back to true on a validation or network
            // failure so the screen stays in the edit state.
            isProfileTypeEditable = false;
            LoginUtil.hideKeyboard(activity);
            saveData();
        } else if (view.getId() == R.id.cancel_button) {
            isProfileTypeEditable = false;
            LoginUtil.hideKeyboard(activity);
            // Nothing has been written to preferences yet, so reloading from them throws away the
            // text typed during editing.
            if (!isFinishWhenEditCompleted()) {
                disableTouch();
                disableViews();
                setDataInViews();
            } else {
                if (activity != null)
                    activity.finish();
            }
        } else if (view.getId() == R.id.birth) {
            // The edit button is hidden only in edit mode, so the date dialog opens only while
            // editing.
            if (btnProfileEdit.getVisibility() == View.GONE) {
                openDateDialog();
            }
        } else if (view.getId() == R.id.btn_login) {
            if (LoginSdk.getInstance() != null) {
                LoginSdk.getInstance().openLoginPage(activity, false);
            }
        }
    }

    public void saveData() {
        // When the validation hook reports failure, no preferences are written and no request is
        // sent.
        if (!onValidationNotPassed()) {
            showProgress();
            // Preferences are updated before the request, so the stored values change even if the
            // network call later fails.
            getDataInView();
            LibLoginModelLoginUser userDetail = LoginUtil.getUserDetail();
            LoginNetworkManager.requestUpdateProfile(activity, userDetail, photoUri, false, new Response.Callback<LibLoginModelLoginUser>() {
                @Override
                public void onSuccess(LibLoginModelLoginUser data) {
                    LoginToast.success(activity, "Success in syncing Data.");
                    hideProgress();
                    // A null response still shows the success toast but leaves the views in their
                    // edit state.
                    if (data != null) {
                        if (!isFinishWhenEditCompleted()) {
                            disableTouch();
                            disableViews();
                            setDataInViews();
                        } else {
                            if (activity != null)
                                activity.finish();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    hideProgress();
                    isProfileTypeEditable = true;
                    if (e != null && e.getMessage() != null)
                        LoginToast.failure(activity, e.getMessage());
                }
            });
        } else {
            isProfileTypeEditable = true;
            if (!isHideDefaultValidationAlert()) {
                LoginToast.failure(activity, "Validation failed.");
            }
        }
    }

    /**
     * Blank fields are skipped, so clearing a field on the form does not erase its stored value.
     * Gender, the state position and a non-null photo are written as well.
     */
    public void getDataInView() {
        getDataFromTextView(tvEmail, "userEmail");
        getDataFromTextView(tvName, "userName");
        getDataFromTextView(tvPhone, "userPhoneVerified");
        getDataFromTextView(tvBirth, "user_date_of_birth");
        getDataFromTextView(tvAboutMe, "user_about_me");
        getDataFromTextView(tvAddress, "userAddress");
        getDataFromTextView(tvPinCode, "userPostalCode");
        handleGenderForSaving();
        LoginSharedPrefUtil.setInt("userState", spinnerState.getSelectedItemPosition());
        if (photoUri != null) {
            LoginSharedPrefUtil.setString("photoUrl", photoUri);
        }
    }

    public void setImage(String url) {
        LoginUtil.loadUserImage(url, ivProfilePic, placeHolderIcon, isRoundedTransform);
    }

    public void setPlaceHolderIcon(int placeHolderIcon) {
        this.placeHolderIcon = placeHolderIcon;
    }

    public void setRoundedTransform(boolean roundedTransform) {
        isRoundedTransform = roundedTransform;
    }

    /**
     * Only non-empty text is written; an empty field keeps the previous value stored under the
     * key.
     */
    public void getDataFromTextView(TextView editTExt, String key) {
        String data = editTExt.getText().toString();
        if (!LoginUtil.isEmptyOrNull(data)) {
            LoginSharedPrefUtil.setString(key, data);
        }
    }
}
