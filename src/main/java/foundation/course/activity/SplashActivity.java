/*
 * Startup screen that sets up the application, clears saved stats, config data and callbacks, and
 * then decides where to go next. When data has not been loaded, or a self-study/NCERT user has
 * neither skipped nor finished login, loadConfig(true) starts navigation once the config or the
 * network allows it. Otherwise navigation starts at once. checkLoginThenStart opens login unless
 * it is already done or the launch carries data, and launchNextScreen opens MainActivity or
 * ExamSelectionActivity and then closes this task. onStart and onDestroy register and unregister
 * with the network monitor.
 */
package foundation.course.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.midanix.AdsSDK;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.DataConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.config.network.ConnectivityListener;
import com.config.statistics.LastStats;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.login.util.OnLoginCallback;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;

import foundation.course.AppApplication;
import foundation.course.R;
import foundation.course.listeners.DrawableLoadListener;
import foundation.course.util.SharedPrefUtil;
import foundation.course.util.SupportUtil;

public class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to false by the first connected network callback that starts navigation, so later
     * connectivity changes do not start it again.
     */
    public boolean isNetworkRetryPending = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The application is set up before super.onCreate so its state is ready for everything
        // below.
        AppApplication.instance.init();
        super.onCreate(savedInstanceState);

        if (BooksUtil.isAppSelfStudyOrNcert(this)) {
            setContentView(R.layout.activity_splash);
        }

        LastStats.clear(this);
        DataConfig.clear();
        AppApplication.instance.callbacks.clear();

        if (getPackageName().equalsIgnoreCase("learnhub.example")) {

            ImageView imageView = findViewById(R.id.showImageView);
            RequestManager requestManager = Glide
                    .with(this);
            RequestBuilder<Drawable> request = requestManager.asDrawable()
                    .load(R.drawable.splash_banner);
            request.fitCenter()
                    .listener(new DrawableLoadListener())
                    .into(imageView);
        }

        // For example, if isDataLoaded is false, loadConfig(true) runs. If it is true and a
        // self-study user has not skipped and has not logged in, loadConfig(true) also runs. Any
        // other case loads config and then navigates straight away.
        if (!SharedPrefUtil.getPreferences().getBoolean("isDataLoaded", false) || (!SharedPrefUtil.getPreferences().getBoolean("user_login_skipped", false) && !LoginSdk.getInstance().isUserLoginComplete() && SupportUtil.isAppSelfStudyOrNcert(this))) {
            loadConfig(true);
        } else {
            loadConfig(false);
            checkLoginThenStart();
        }
    }

    @Override
    public final void onDestroy() {
        if (AppApplication.instance != null && AppApplication.instance.getConfigManager() != null) {
            // This unregistration matches the registration done in onStart.
            AppApplication.instance.getConfigManager().getNetworkMonitor().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (AppApplication.instance != null && AppApplication.instance.getConfigManager() != null) {
            AppApplication.instance.getConfigManager().getNetworkMonitor().register(this);
        }
    }

    public final Intent getLaunchIntent() {
        Intent intent;
        // Falls back to an empty Intent so callers can chain calls without null checks.
        if ((intent = getIntent()) == null) {
            intent = new Intent();
        }
        return intent;
    }

    public final void finishAppDelayed() {
        try {
            // finishAffinity runs 500 ms after it is posted, after the next activity has already
            // been started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAffinity();
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkLoginThenStart() {
        // Login is skipped when it is already complete, when the launch intent has a data URI, or
        // when it has a non-empty "notification_data" extra. Otherwise the callback is set before
        // openLogin: success or skip continues, and failure shows the message and closes the task.
        if (LoginSdk.getInstance().isUserLoginComplete() || (getLaunchIntent().getData() != null || (getLaunchIntent().getExtras() != null && !TextUtils.isEmpty(getLaunchIntent().getExtras().getString("notification_data", ""))))) {
            launchNextScreen();
        } else {
            LoginSdk.getInstance().setLoginCallback(new OnLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    launchNextScreen();
                }

                @Override
                public void onLoginSkipped() {
                    launchNextScreen();
                }

                @Override
                public void onLoginFailure(Exception e) {
                    BaseUtil.showToast(SplashActivity.this, e.getMessage());
                    finishAffinity();
                }
            }).openLogin(this, true, false);
        }
    }

    public final void launchNextScreen() {
        if (StudyUtil.isAppCUET(this)) {
            // Reusing the launch intent forwards its data and extras, such as a notification
            // payload, to the next screen.
            Intent intent = getLaunchIntent().setClass(SplashActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAppDelayed();
        } else {
            boolean isSelectExam;

            // Exam selection is needed when no user preference has been saved (self-study/NCERT),
            // or when selected_exam_id is still 0 (other apps).
            if (BooksUtil.isAppSelfStudyOrNcert(this)) {
                // Exam selection based on the saved user preference
                isSelectExam = TextUtils.isEmpty(StudySharedPrefUtil.getUserPreference());
            } else {
                // For other flavors category selection
                isSelectExam = SharedPrefUtil.getPreferences().getInt("selected_exam_id", DEFAULT_VALUE) == DEFAULT_VALUE;
            }

            if (isSelectExam) {
                Intent intent = getLaunchIntent().setClass(SplashActivity.this, ExamSelectionActivity.class);
                intent.putExtra("is_open_main_activity", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAppDelayed();
            } else {
                Intent intent = getLaunchIntent().setClass(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAppDelayed();
            }
        }
    }

    public final void loadConfig(boolean openHomeActivity) {
        AppApplication instance = AppApplication.instance;
        if (instance == null) {
            return;
        }

        // When config is not loaded, it is set up and the ads SDK is rebuilt, then the code falls
        // through to add the connectivity listener. When it is already loaded, navigation starts
        // at once if requested and the method returns.
        if (instance.getConfigManager() == null || !instance.getConfigManager().isConfigLoaded()) {

            instance.initConfig();

            AdsSDK.setAdsEnable(instance, true);
            instance.adsSdk = new AdsSDK(instance, false, instance.getPackageName());
            instance.adsSdk.setPageCount(instance.adsSdk.getPageCountShowAds());
        } else if (instance.getConfigManager() != null && instance.getConfigManager().isConfigLoaded()) {
            if (openHomeActivity) {
                checkLoginThenStart();
            }
            return;
        }

        if (openHomeActivity && instance.getConfigManager() != null) {
            // The listener is keyed by this activity's hashCode. The first callback with both
            // flags true starts navigation once. An interface without internet sets up config and
            // ads again, so a later connected callback can continue.
            instance.getConfigManager().getNetworkMonitor().setConnectivityListener(hashCode(), new ConnectivityListener() {
                @Override
                public void onNetworkStateChanged(boolean connectedToInternet, boolean hasNetworkInterface) {
                    if (isNetworkRetryPending && connectedToInternet && hasNetworkInterface) {
                        isNetworkRetryPending = false;
                        checkLoginThenStart();
                    } else if (!connectedToInternet && hasNetworkInterface) {
                        AppApplication instance = AppApplication.instance;
                        instance.initConfig();

                        AdsSDK.setAdsEnable(instance, true);
                        instance.adsSdk = new AdsSDK(instance, false, instance.getPackageName());
                        instance.adsSdk.setPageCount(instance.adsSdk.getPageCountShowAds());
                    }
                }
            });
        }
    }
}
