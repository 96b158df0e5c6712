package foundation.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.helper.callback.Response;
import com.login.fragment.BaseProfileFragment;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginToast;
import com.study.util.UserSelectionUtil;

import foundation.course.R;
import foundation.course.activity.UserProfileActivity;

/**
 *   Profile screen that lets the user pick a male or female gender.
 */
public class GenderProfileFragment extends BaseProfileFragment
{

    /**
     * Read from arguments. When the argument is absent, the app bar is hidden in onViewCreated.
     */
    public boolean showActionBar;
    public View maleOption;
    public View femaleOption;


    @Override
    public int getLayoutFile()
    {
        return R.layout.fragment_gender_profile_view;
    }

    /**
     *   Get data from the arguments which are set at the time of creating instance of this
     * @param arguments Arguments for showing data on profile view
     */
    @Override
    public void onGetDataFromArguments(Bundle arguments)
    {
        this.showActionBar = arguments.getBoolean("show_action_bar", false);
    }

    /**
     * Configures the profile image transform and placeholder
     */
    @Override
    public void onProfileConfigurationUpdate()
    {
        setRoundedTransform(false);
        setPlaceHolderIcon(R.drawable.ic_ncert_holder);
    }

    @Override
    public boolean isFinishWhenEditCompleted()
    {
        return true;
    }

    @Override
    public boolean isHideDefaultValidationAlert()
    {
        // The name check in onValidationNotPassed shows its own toast instead.
        return true;
    }

    /**
     *  Check validation whether the name field is filled in
     * @return true when validation failed
     */
    @Override
    public boolean onValidationNotPassed()
    {
        if (TextUtils.isEmpty(tvName.getText()))
        {
            LoginToast.failure(activity,
                    "Name field can't be empty.");
            return true;
        }
        return false;
    }

    /**
     *  Shows the edit image in edit mode and locks email and phone when they are already filled
     * @param isProfileViewEditMode current mode of edit
     */
    @Override
    public void onEditModeUpdate(boolean isProfileViewEditMode)
    {
        if (ivEditImage != null)
            ivEditImage.setVisibility(isProfileViewEditMode ? View.VISIBLE : View.GONE);
        // The birth field stays non-focusable in both view and edit mode.
        if (tvBirth != null)
            tvBirth.setFocusable(false);
        // Email and phone are locked and greyed only when already filled and only on entering edit
        // mode. Leaving edit mode does not restore them here.
        if (isProfileViewEditMode)
        {
            if (!TextUtils.isEmpty(tvEmail.getText()))
            {
                disableViewTouch(tvEmail);
                tvEmail.setTextColor(
                        ContextCompat.getColor(activity,
                                R.color.app_grey_light_1));
            }
            if (!TextUtils.isEmpty(tvPhone.getText()))
            {
                disableViewTouch(tvPhone);
                tvPhone.setTextColor(
                        ContextCompat.getColor(activity,
                                R.color.app_grey_light_1));
            }
        }
    }

    /**
     * Sets up the views of this fragment and the gender selection listeners
     * @param view a view instance at the time of creating views
     */
    @Override
    public void onViewCreated(View view)
    {
        View editImageText = view.findViewById(R.id.ivEditImageText);
        View actionBar = view.findViewById(R.id.appBarLayout);
        maleOption = view.findViewById(R.id.iv_male_select);
        femaleOption = view.findViewById(R.id.iv_female_select);

        if (tvBirth != null)
        {
            tvBirth.setFocusable(false);
        }
        if (isProfileTypeEditable)
        {
            editImageText.setVisibility(View.VISIBLE);
        }
        else
        {
            editImageText.setVisibility(View.GONE);
        }

        actionBar.setVisibility(showActionBar ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_next_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The next button reuses the edit image's click handler rather than having its own
                // action.
                ivEditImage.performClick();
            }
        });

        // Any stored value above 1 shows female, and anything else shows male. This sets only the
        // highlight; userGender changes only when the user taps an option.
        if (LoginSharedPrefUtil.getInt("user_gender") > 1)
        {
            selectGender(false);
        }
        else
        {
            selectGender(true);
        }
        maleOption.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps are ignored when the profile type is not editable, so the highlight stays
                // as it was.
                if (isProfileTypeEditable)
                {
                    userGender = GENDER_MALE;
                    selectGender(true);
                }
            }
        });
        femaleOption.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isProfileTypeEditable)
                {
                    userGender = GENDER_FEMALE;
                    selectGender(false);
                }
            }
        });
    }

    /**
     * Marks the male or the female option as selected
     * @param isMale true to select the male option
     */
    public void selectGender(boolean isMale)
    {
        // Exactly one of the two options is selected after each call.
        if (isMale)
        {
            femaleOption.setSelected(false);
            maleOption.setSelected(true);
        }
        else
        {
            femaleOption.setSelected(true);
            maleOption.setSelected(false);
        }

    }

    @Override
    public boolean isDisableProfileEditSwitchOption()
    {
        return true;
    }

    /**
     * Ignores the result of the selection classes request
     */
    public static final class SelectionStatusCallback implements Response.Status<String>
    {

        @Override
        public void onSuccess(String data)
        {
        }
    }

    /**
     * Requests the selection classes once the user data has been updated
     */
    @Override
    public void onLoginUpdateStatus(boolean isUpdated)
    {
        if (isUpdated)
        {
            // Nothing is requested when the update did not succeed.
            UserSelectionUtil.getSelectionClasses(new SelectionStatusCallback());
        }
    }

    @Override
    public void onEditButtonClicked()
    {
        // The edit button opens the login screen rather than switching this view into edit mode.
        UserProfileActivity.launchLogin(activity);
    }
}
