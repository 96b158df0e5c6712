package foundation.course;

import android.content.SharedPreferences;

import com.study.Listeners.Study;

import foundation.course.util.SharedPrefUtil;

/**
 * Told by the study module when the user picks an exam on one of its own screens. The board is
 * kept under the same keys ExamSelectionLauncher writes, so the splash screen finds an exam on the
 * next start.
 */
public final class ExamSelectionListener implements Study.ExamSelectionListener {

    @Override
    public void onExamSelectionChanged(int examId, String examCode, int colorType) {
        SharedPreferences.Editor editor = SharedPrefUtil.getPreferences().edit();
        editor.putBoolean("isDataLoaded", true);
        editor.putInt("selected_exam_id", examId);
        // examCode is the board name; a null name keeps the one saved before.
        if (examCode != null) {
            editor.putString("selected_exam_name", examCode);
        }
        editor.apply();
    }
}
