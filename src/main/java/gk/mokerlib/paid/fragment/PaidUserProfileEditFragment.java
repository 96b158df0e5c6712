/*
 * Configures the login library's BaseProfileFragment for this app through its hooks: layout, image
 * placeholder, finishing after an edit, and an edit button that opens PaidUserProfileActivity.
 * onGetDataFromArguments sets isShowActionBar, which onViewCreated later applies to the action-bar
 * layout. Gender is chosen with two clickable layouts that set the inherited userGender and keep
 * rbFemale and their selected states in step; the starting selection comes from the stored
 * "user_gender" value.
 */
package gk.mokerlib.paid.fragment;

import android.os.Bundle;
import android.view.View;

import com.helper.util.BaseUtil;
import com.login.fragment.BaseProfileFragment;
import com.login.util.LoginSharedPrefUtil;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidUserProfileActivity;

public class PaidUserProfileEditFragment extends BaseProfileFragment {

    private View llGenderMale, llGenderFemale;
    private boolean isShowActionBar;

    private void changeBackground(boolean isProfileTypeEditable, View... views) {
    }

    private void onGenderMaleClicked(View v) {
        userGender = GENDER_MALE;
        selectGender(true);
    }

    private void onGenderFemaleClicked(View v) {
        userGender = GENDER_FEMALE;
        selectGender(false);
    }

    /**
     * true selects male and false female; exactly one layout ends up selected, and rbFemale is
     * checked only for female.
     */
    private void selectGender(boolean isSelected) {
        rbFemale.setChecked(!isSelected);
        if (isSelected) {
            llGenderFemale.setSelected(false);
            llGenderMale.setSelected(true);
        } else {
            llGenderFemale.setSelected(true);
            llGenderMale.setSelected(false);
        }
    }

    @Override
    public int getLayoutFile() {
        return R.layout.paid_fragment_user_profile;
    }

    @Override
    public boolean isDisableProfileEditSwitchOption() {
        return true;
    }

    @Override
    public boolean isFinishWhenEditCompleted() {
        return true;
    }

    @Override
    public boolean isHideDefaultValidationAlert() {
        return false;
    }

    @Override
    public void onEditButtonClicked() {
        PaidUserProfileActivity.open(activity,  true, true);
    }

    @Override
    public void onEditModeUpdate(boolean isEditMode) {
        // The image edit control is visible only in edit mode.
        changeBackground(isEditMode, tvEmail, tvPhone, tvName, tvPinCode, tvAddress, tvBirth, tvGender, tvState, tvAboutMe);
        if (ivEditImage != null) {
            ivEditImage.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }
        if (tvBirth != null) {
            // Birth field stays non-focusable after each mode change so it cannot take keyboard
            // focus.
            tvBirth.setFocusable(false);
        }
    }

    @Override
    public void onGetDataFromArguments(Bundle arguments) {
        isShowActionBar = arguments.getBoolean("show_action_bar", false);
    }

    @Override
    public void onLoginUpdateStatus(boolean isUserLoggedIn) {
    }

    @Override
    public void onProfileConfigurationUpdate() {
        setRoundedTransform(false);
        setPlaceHolderIcon(R.drawable.ic_paid_mcq_user_profile);
    }

    @Override
    public boolean onValidationNotPassed() {
        return false;
    }

    @Override
    public void onViewCreated(View view) {
        View tvPinCodeMessage = view.findViewById(R.id.tv_pin_code_message);
        View layoutActionBar = view.findViewById(R.id.layout_action_bar);
        llGenderMale = view.findViewById(R.id.ll_gender_male);
        llGenderFemale = view.findViewById(R.id.ll_gender_female);

        // Same non-focusable rule as in onEditModeUpdate, applied when the view is first built.
        if (tvBirth != null) {
            tvBirth.setFocusable(false);
        }

        // Gender listeners are attached only when the profile is editable, so taps on them do
        // nothing otherwise.
        if (isProfileTypeEditable) {
            tvPinCodeMessage.setVisibility(View.VISIBLE);
            llGenderMale.setOnClickListener(this::onGenderMaleClicked);
            llGenderFemale.setOnClickListener(this::onGenderFemaleClicked);
        } else {
            tvPinCodeMessage.setVisibility(View.GONE);
        }
        layoutActionBar.setVisibility(isShowActionBar ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.tv_upload_new_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProfileTypeEditable) {
                    // Reuses whatever click handler the base class put on ivEditImage rather than
                    // starting a picker here.
                    ivEditImage.performClick();
                } else {
                    BaseUtil.showToast(activity, "Please enable edit button first.");
                }
            }
        });

        // A stored value above 1 selects female and any value of 1 or less selects male; for
        // example 2 selects female and 1 selects male.
        if (LoginSharedPrefUtil.getInt("user_gender") > 1) {
            selectGender(false);
        } else {
            selectGender(true);
        }
    }
}
