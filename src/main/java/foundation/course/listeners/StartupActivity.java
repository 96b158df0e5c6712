/*
 * Startup activity that sets up the application's apps feature on creation. On every start it
 * binds the login helper's sticky home-page status, but only when the total_steps string resource
 * parses to more than one. It also serves as the version and remote callback: when a remote event
 * completes, it unregisters itself by hash code and starts the review flow.
 */
package foundation.course.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlevan.interfaces.RemoteCallback;
import com.norlevan.interfaces.VersionCallback;
import com.norlevan.utility.RemoteModel;
import com.norlevan.utility.ReviewApi;
import com.norlevan.utility.UIModel;
import com.login.util.LibLoginUIUtil;

import foundation.course.AppApplication;
import foundation.course.R;

public class StartupActivity extends AppCompatActivity implements VersionCallback, RemoteCallback {

    public LibLoginUIUtil loginUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.instance.initAppsFeature(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A non-numeric total_steps throws NumberFormatException, which is caught below, so
            // nothing is bound.
            int totalSteps = Integer.parseInt(this.getString(R.string.total_steps));
            if (totalSteps > 1) {
                // Created on the first qualifying start and reused on later ones.
                if (loginUtil == null) loginUtil = LibLoginUIUtil.getInstance(this);
                loginUtil.bindCardStickyHomePageStatus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(String errorMsg) {

    }

    @Override
    public final void showVersionDialog(Boolean forceUpdate, UIModel uiModel) {

    }

    @Override
    public final void onComplete(String event, RemoteModel remoteModel) {
        // Sets up the apps feature again if it is missing, so the removal below has an object to
        // act on.
        if(AppApplication.instance.appsFeature==null){
            AppApplication.instance.initAppsFeature(StartupActivity.this);
        }
        // Unregistered by this activity's hashCode before the review flow starts.
        AppApplication.instance.appsFeature.removeRemoteCallback(this.hashCode());
        ReviewApi api = new ReviewApi(StartupActivity.this);
        api.requestReviewFlowAPI();

    }
}
