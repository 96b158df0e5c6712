/*
 * Shows the user's name, selected result class, roll number and roll code, and offers an edit
 * button only while no roll number is shown. onCreateView binds the views through its own
 * one-argument onViewCreated before any refresh happens. onResume then re-reads the values from
 * LoginSdk and shared preferences each time the screen returns to the foreground.
 */
package com.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.config.R;
import com.login.LoginSdk;
import com.login.model.UserExtraFields;
import com.login.model.UserPreferenceModel;
import com.login.util.LoginClassUtil;
import com.login.util.LoginSharedPrefUtil;

import java.util.List;

public class ProfileResultFragment extends Fragment {
    private Activity activity;


    private View btnEdit;

    private TextView tvActionBarTitle;
    private TextView tvName;
    private TextView tvResult;
    private TextView tvClass;
    private TextView tvRollNumber;
    private TextView tvRollCode;

    public ProfileResultFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.lib_activity_profile_result, container, false);
        activity = getActivity();
        setupToolbar(view);

        onViewCreated(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    /**
     * When no roll data is stored, the roll views keep their previous text. The edit button's
     * visibility depends on the roll number text on screen, not on the stored data.
     */
    private void updateUi() {
        tvName.setText(LoginSdk.getInstance().getUserName());

        int categoryId = LoginSharedPrefUtil.getResultCategoryId();
        String selectedClass = getSelectedClassName(categoryId);
        tvClass.setText(selectedClass);

        UserExtraFields rollNumberData = LoginSharedPrefUtil.getStudentRollNumberData(activity);
        if (rollNumberData != null) {
            tvRollNumber.setText(rollNumberData.getRollNumber());
            tvRollCode.setText(rollNumberData.getRollCode());
        }

        if (TextUtils.isEmpty(tvRollNumber.getText())) {
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Category ids are strings and the stored id is an int, so the id is compared as text,
     * ignoring case; a stored 3 matches an id of "3". The first match wins, and the result is
     * empty when there is no login property or no match.
     */
    private String getSelectedClassName(int categoryId) {
        if (LoginSdk.getInstance().getLoginProperty() != null) {
            List<UserPreferenceModel> classList = LoginSdk.getInstance().getLoginProperty().getResultPreferences();
            for (UserPreferenceModel category : classList) {
                if (category.getId().equalsIgnoreCase(String.valueOf(categoryId))) {
                    return category.getTitle();
                }
            }
        }
        return "";
    }


    /**
     * A one-argument method rather than Fragment's two-argument callback; onCreateView calls it
     * directly so the views exist before onResume reads them.
     */
    public void onViewCreated(View view) {
        btnEdit = view.findViewById(R.id.btn_edit);
        tvName = view.findViewById(R.id.tv_name);
        tvResult = view.findViewById(R.id.tv_result);
        tvClass = view.findViewById(R.id.tv_class);
        tvRollNumber = view.findViewById(R.id.tv_roll_number);
        tvRollCode = view.findViewById(R.id.tv_roll_code);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginClassUtil.openUpdateResultDetailActivity(activity);
            }
        });
    }


    /**
     * The back arrow uses the host activity's back handling and is skipped if no activity was
     * captured.
     */
    public void setupToolbar(View view) {
        view.findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        tvActionBarTitle = view.findViewById(R.id.tv_action_bar);
    }
}
