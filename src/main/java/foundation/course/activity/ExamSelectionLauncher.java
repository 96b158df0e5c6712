/*
 * Builds the study SDK's exam selection fragment, adds it to the activity's exam container and
 * handles the user's pick. A click saves the exam to the study SDK and to shared preferences. It
 * then starts MainActivity or returns RESULT_OK, and finishes the activity either way. The
 * activity's openMainActivity flag picks the exit, and the same flag is passed, inverted, to the
 * SDK.
 */
package foundation.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.study.Listeners.Study;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.util.StudySharedPrefUtil;

import foundation.course.R;
import foundation.course.util.SharedPrefUtil;

/**
 * Adds the exam selection fragment to {@link ExamSelectionActivity}.
 */
public final class ExamSelectionLauncher implements Runnable {
    public final ExamSelectionActivity activity;

    public ExamSelectionLauncher(ExamSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fragment examSelectFrag = StudySdk.getExamSelectionFragment(activity, !activity.openMainActivity,new Study.OnExamSelectionClickListener() {
            @Override
            public void onItemClicked(Fragment fragment, int position, Object data) {
                // data must be an ExamModel or null, or the cast throws ClassCastException. With
                // null nothing is saved, but the activity still exits below.
                ExamModel examModel = (ExamModel)data;
                if(examModel!=null)
                StudySharedPrefUtil.setExamDetail(examModel);
                if (examModel != null) {
                    int parentId = examModel.getParentId();
                    // Each key is written by its own editor and apply call, and apply stores
                    // asynchronously, so the keys are not saved as one change.
                    SharedPreferences.Editor editor = SharedPrefUtil.getPreferences().edit();
                    editor.putBoolean("isDataLoaded", true);
                    editor.apply();
                    SharedPreferences.Editor idEditor = SharedPrefUtil.getPreferences().edit();
                    idEditor.putInt("selected_exam_id", parentId);
                    idEditor.apply();
                    String parentName = examModel.getParentName();
                    // With a null parent name the earlier selected_exam_name stays in place beside
                    // the new id.
                    if (parentName != null) {
                        SharedPreferences.Editor nameEditor = SharedPrefUtil.getPreferences().edit();
                        nameEditor.putString("selected_exam_name", parentName);
                        nameEditor.apply();
                    }
                }
                if (activity.openMainActivity) {
                    // Reuses the launch intent, so its extras reach MainActivity; setClass only
                    // changes the target.
                    activity.startActivity((activity.getIntent() == null ? new Intent() : activity.getIntent())
                            .setClass(activity, MainActivity.class));
                } else {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        });

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // add the fragment into the exam container
        fragmentTransaction.add(R.id.exam_holder, examSelectFrag, null);
        // This commit does not throw after the activity's state is saved, but the fragment can
        // then be lost on restore. add also places a further fragment on each run instead of
        // replacing one.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
