/*
 * A concrete profile screen that uses lib_activity_profile with the base behaviour. Editing
 * switches in place, validation always passes, the default failure toast stays on, and cancel or
 * save returns to the read-only view instead of finishing. Each hook that receives data or reports
 * state does nothing.
 */
package com.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.config.R;

public class ProfileFragment extends BaseProfileFragment {

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onGetDataFromArguments(Bundle arguments) {

    }

    @Override
    public int getLayoutFile() {
        return R.layout.lib_activity_profile;
    }

    @Override
    public boolean isDisableProfileEditSwitchOption() {
        return false;
    }

    @Override
    public void onEditButtonClicked() {

    }

    @Override
    public void onEditModeUpdate(boolean isEditMode) {

    }

    @Override
    public void onLoginUpdateStatus(boolean isRegComplete) {

    }

    @Override
    public boolean isFinishWhenEditCompleted() {
        return false;
    }

    @Override
    public boolean isHideDefaultValidationAlert() {
        return false;
    }

    @Override
    public boolean onValidationNotPassed() {
        // Returning false means validation passed, so saveData always sends the request.
        return false;
    }

    @Override
    public void onProfileConfigurationUpdate() {

    }

    @Override
    public void onViewCreated(View view) {

    }

}
