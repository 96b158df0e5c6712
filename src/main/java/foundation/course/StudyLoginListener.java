package foundation.course;

import android.app.Activity;

import com.helper.util.SocialUtil;
import com.study.Listeners.Study;

/**
 * The study module's way into the app's login: it opens the login or profile screen through
 * LoginSdk and links in the in-app browser.
 */
public final class StudyLoginListener implements Study.LoginListener {

    public final AppApplication application;

    public StudyLoginListener(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onWebUrlClick(Activity activity, String url, String title) {
        SocialUtil.openLinkInBrowserApp(activity, title, url);
    }

    @Override
    public void openLoginPage() {
        application.getLoginSdk().openLogin(application, false, false);
    }

    @Override
    public void openProfilePage(boolean profile) {
        // The profile opens in edit mode, as from the drawer header.
        application.getLoginSdk().openLogin(application, false, true);
    }

    @Override
    public void initOperations() {
        // The paid module asks for the app's libraries before it starts; initLibs runs once.
        application.init();
    }
}
