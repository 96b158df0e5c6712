package foundation.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import foundation.course.activity.ExamSelectionActivity;
import foundation.course.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): AppApplication from the manifest, SplashActivity from the launcher
 * intent, then each screen it opens, to the main screen. The login is skipped and the first exam on
 * offer is chosen, as a first-time user would; a PNG of every screen reached goes to
 * target/app-start/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        AppTestSupport support = new AppTestSupport();
        File dir = new File("target/app-start");
        Activity activity = support.launch();
        int shot = 0;
        AppTestSupport.screenshot(activity, new File(dir, (shot++) + "-" + activity.getClass().getSimpleName() + ".png"));
        for (int step = 0; step < 8 && !(activity instanceof MainActivity); step++) {
            Intent next = support.nextStarted(15000);
            if (next == null) {
                break;
            }
            System.out.println("started " + next.getComponent().getClassName());
            activity = AppTestSupport.build(next);
            // The screen loads what it shows from the stand-in first.
            AppTestSupport.idle(3000);
            AppTestSupport.screenshot(activity, new File(dir, (shot++) + "-" + activity.getClass().getSimpleName() + ".png"));
            View skip = activity.findViewById(com.config.R.id.btn_skip);
            if (skip == null) {
                skip = activity.findViewById(com.config.R.id.tv_skip);
            }
            if (skip != null && skip.isShown()) {
                // A first-time user who does not log in now.
                skip.performClick();
            } else if (activity instanceof ExamSelectionActivity) {
                // The first board, then its first class.
                AppTestSupport.tapRow(activity.getWindow().getDecorView(), 0);
                AppTestSupport.idle(1000);
                AppTestSupport.screenshot(AppTestSupport.latestDialog().getWindow().getDecorView(),
                        new File(dir, (shot++) + "-ExamClassSheet.png"));
                AppTestSupport.tapRow(AppTestSupport.latestDialog().getWindow().getDecorView(), 0);
            }
        }
        if (activity instanceof MainActivity) {
            // The main screen opens on the updates tab: its class tabs and their daily updates.
            AppTestSupport.idle(3000);
            AppTestSupport.screenshot(activity, new File(dir, (shot++) + "-MainActivity-updates.png"));
            // The home tab: the home list from the stand-in.
            ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_home);
            AppTestSupport.idle(3000);
            AppTestSupport.screenshot(activity, new File(dir, (shot++) + "-MainActivity-home.png"));
        }
        System.out.println("reached " + activity.getClass().getName() + "; screens in " + dir.getAbsolutePath());
        support.stop();
    }
}
