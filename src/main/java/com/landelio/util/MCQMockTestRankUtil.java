/*
 * Shows a non-cancelable dialog titled with the given text, and when the server answers, replaces
 * its progress view with the user's rank as "rank/total". The constructor does all the work. It
 * builds and shows the dialog first, then starts the network request, so the rank callback finds a
 * showing dialog to fill. testRankBean carries the fetched result from the callback into
 * updateRanking and getRank, and it is cleared after use. Errors are only logged, and the progress
 * view stays in place.
 */
package com.landelio.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.landelio.R;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.network.MCQNetworkUtil;

import java.util.Locale;

public class MCQMockTestRankUtil {

    private final MCQNetworkUtil networkUtil;
    private MCQTestRankBean testRankBean = null;
    private int catId;
    private Activity activity;
    private Dialog dialog;


    public MCQMockTestRankUtil(Activity activity, int catId, int exam, String link) {
        this.activity = activity;
        this.catId = catId;
        networkUtil = MCQNetworkUtil.getInstance(activity);

        checkRanking(link);
        fetchRankFromServer(exam);
    }

    /**
     * Any failure while building the dialog is only logged; if dialog is then null or not showing,
     * a later rank result is not displayed.
     */
    private void checkRanking(String strAppName) {
        try {
            dialog = new Dialog(activity, R.style.MCQDialogRanking);
            dialog.setContentView(R.layout.mcq_dlg_test_ranking);

            TextView tvHeaderTitle = dialog.findViewById(R.id.dlg_tv_title);
            tvHeaderTitle.setText(strAppName);

            dialog.findViewById(R.id.dlg_tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog cannot be cancelled, so this close control is the way to dismiss
                    // it; it also clears activity.
                    activity = null;
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(getClass(), "checkRanking"), e.toString());
        }
    }

    private void updateRanking() {
        if (dialog != null) {
            View progressView = dialog.findViewById(R.id.dlg_progress);
            progressView.setVisibility(View.GONE);

            TextView tvRankText = dialog.findViewById(R.id.dlg_tv_rank_text);
            tvRankText.setText(MCQUtil.getValidString("Your Test Rank is :"));

            TextView tvRankValue = dialog.findViewById(R.id.dlg_tv_rank);
            tvRankValue.setText(getRank());
            tvRankValue.setVisibility(View.VISIBLE);
        }
        // Cleared after display, so the bean is held only until it has been shown.
        testRankBean = null;
    }

    private void fetchRankFromServer( int examId) {
        networkUtil.fetchRankFromServer(catId, examId, activity.getPackageName(), new MCQNetworkUtil.RankCallback() {
            @Override
            public void onError(Exception e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onRankFetched(MCQTestRankBean rankBean) {
                testRankBean = rankBean;

                // A result that arrives after the dialog is closed is stored in testRankBean but
                // never shown.
                if (dialog != null && dialog.isShowing()) {
                    updateRanking();
                }
            }
        });
    }

    private String getRank() {
        Locale locale = Locale.ENGLISH;
        // Example: rank 12 out of 340 gives "12/340".
        return testRankBean.getUserTestRank()+"/"+testRankBean.getTotalCount();
    }
}
