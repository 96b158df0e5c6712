/*
 * Builds the profile page: a header with the user's name and image, and entries that all go
 * through one click handler. The header and the login entry follow the login state. They are
 * refreshed on create, on resume, on a host refresh and after a successful login. The profile and
 * order-history entries need an account and open the host app's login window for a logged-out
 * user.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.login.LoginSdk;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.BookmarkListActivity;
import gk.mokerlib.paid.activity.BugReportActivity;
import gk.mokerlib.paid.activity.HelpSupportActivity;
import gk.mokerlib.paid.activity.PaidUserProfileActivity;
import gk.mokerlib.paid.activity.TransactionHistoryActivity;
import gk.mokerlib.paid.listeners.MCQPaidLoginCallback;
import gk.mokerlib.paid.setting.LanguageSettingActivity;
import gk.mokerlib.paid.util.SupportUtil;

/**
 * The profile page of the paid home: the user, and the entries to bookmarks (when the SDK shows
 * them), orders, help, bug report and the language setting. A logged-out user sees a login entry.
 */
public class PaidUserProfileFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.paid_frag_user_profile, container, false);
        activity = getActivity();
        // Each id here is wired to onClick, so a new entry needs its id here and a branch there.
        int[] ids = {R.id.ll_profile, R.id.tv_login, R.id.tv_bookmark, R.id.tv_order_history,
                R.id.tv_help, R.id.tv_bug_report, R.id.tv_language};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Bookmark visibility is read from the SDK once, when the view is created, so a later
        // change only shows after the view is recreated.
        view.findViewById(R.id.tv_bookmark).setVisibility(MockerPaidSdk.getInstance(activity).isProfileBookmarkViewVisible() ? View.VISIBLE : View.GONE);
        updateUserViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up logins or logouts made on other screens while this page was paused.
        updateUserViews();
    }

    @Override
    public void onRefreshFragment() {
        updateUserViews();
    }

    private void updateUserViews() {
        // view is null before onCreateView, for example when a host refresh arrives first.
        if (view == null) {
            return;
        }
        boolean isLogin = MockerPaidSdk.isValidLoginDetails();
        view.findViewById(R.id.tv_login).setVisibility(isLogin ? View.GONE : View.VISIBLE);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivProfile = view.findViewById(R.id.iv_profile);
        if (isLogin) {
            // An empty or null user name shows as "User".
            tvName.setText(SupportUtil.isEmptyOrNull(LoginSdk.getInstance().getUserName()) ? "User" : LoginSdk.getInstance().getUserName());
            SupportUtil.loadUserImage(activity, LoginSdk.getInstance().getUserImage(), ivProfile);
        } else {
            // A logged-out user is shown as "Guest".
            tvName.setText("Guest");
            SupportUtil.loadUserImage(activity, "", ivProfile);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            openLogin();
        } else if (id == R.id.ll_profile) {
            // The profile screen opens only for a logged-in user; anyone else is sent to login.
            if (MockerPaidSdk.isValidLoginDetails()) {
                PaidUserProfileActivity.open(activity, false, true);
            } else {
                openLogin();
            }
        } else if (id == R.id.tv_bookmark) {
            // Bookmarks, help, bug report and language open without a login check.
            startActivity(new Intent(activity, BookmarkListActivity.class));
        } else if (id == R.id.tv_order_history) {
            // Order history needs a login, like the profile header.
            if (MockerPaidSdk.isValidLoginDetails()) {
                startActivity(new Intent(activity, TransactionHistoryActivity.class));
            } else {
                openLogin();
            }
        } else if (id == R.id.tv_help) {
            startActivity(new Intent(activity, HelpSupportActivity.class));
        } else if (id == R.id.tv_bug_report) {
            startActivity(new Intent(activity, BugReportActivity.class));
        } else if (id == R.id.tv_language) {
            startActivity(new Intent(activity, LanguageSettingActivity.class));
        }
    }

    private void openLogin() {
        // If the host app has set no login callback, the login entries do nothing.
        MCQPaidLoginCallback loginCallback = MockerPaidSdk.getInstance(activity).getLoginCallback();
        if (loginCallback != null) {
            loginCallback.openLoginWindow(activity, new MCQPaidLoginCallback.LoginSuccessful() {
                @Override
                public void onLoginSuccessful() {
                    // After a login, the header and the login entry update at once instead of
                    // waiting for onResume.
                    updateUserViews();
                }
            });
        }
    }
}
