/*
 * Hosts a mock-test result: a result fragment in the main frame and a score comparison fragment
 * below it. Both fragments receive the same PaidResult. The Solution and Re-attempt buttons
 * forward to whichever result fragment is shown, and that fragment can set the Re-attempt button's
 * text through onTestStatusUpdate.
 */
package gk.mokerlib.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.fragment.GlobalResultFragment;
import gk.mokerlib.paid.fragment.PaidResultCompareSubFragment;
import gk.mokerlib.paid.fragment.PaidResultFragment;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.util.SupportUtil;

/**
 * The result of a mock test ("data", a PaidResult). A result that carries its answers is scored
 * here; one without them is fetched from the server. "type" marks a global (first) attempt. Below
 * the result the user's score is compared with the topper's and the average.
 */
public class PaidResultActivity extends BaseAdAppCompatActivity implements GlobalResultFragment.OnTestStatus, View.OnClickListener {

    private Fragment resultFragment;
    private TextView btReAttempt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setStatusBarColor(this);
        setContentView(R.layout.paid_activity_result);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Result");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing result leaves nothing to show, so the screen closes with a message.
        PaidResult paidResult = (PaidResult) getIntent().getSerializableExtra("data");
        if (paidResult == null) {
            SupportUtil.showToastCentre(this, "Error, please try again");
            finish();
            return;
        }
        btReAttempt = findViewById(R.id.bt_re_attempt);
        btReAttempt.setOnClickListener(this);
        findViewById(R.id.bt_solution).setOnClickListener(this);

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", paidResult);
        // When "type" is absent, the result is treated as global.
        bundle.putBoolean("type", getIntent().getBooleanExtra("type", true));
        // A null or empty answer list selects the fragment that fetches the result, as the class
        // comment describes.
        boolean hasAnswers = paidResult.getPaidMockTestResults() != null && paidResult.getPaidMockTestResults().size() > 0;
        resultFragment = hasAnswers ? new PaidResultFragment() : new GlobalResultFragment();
        resultFragment.setArguments(bundle);

        Bundle compareBundle = new Bundle();
        compareBundle.putSerializable("data", paidResult);
        compareBundle.putString("type", "score");
        compareBundle.putString("Title", "Score");
        compareBundle.putBoolean("Category", true);
        Fragment compareFragment = new PaidResultCompareSubFragment();
        compareFragment.setArguments(compareBundle);

        // After recreation the fragment manager has restored both fragments. The restored result
        // fragment is kept so button clicks reach the live instance, and nothing is added twice.
        // The fragments built above go unused in that case.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (restored != null) {
            resultFragment = restored;
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, resultFragment)
                .add(R.id.frame_compare, compareFragment)
                .commit();
    }

    /**
     * The result fragment calls this to label the Re-attempt button.
     */
    @Override
    public void onTestStatusUpdate(String status) {
        if (btReAttempt != null) {
            btReAttempt.setText(status);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button calls the matching method on whichever of the two fragment types is shown.
        if (v.getId() == R.id.bt_solution) {
            if (resultFragment instanceof PaidResultFragment) {
                ((PaidResultFragment) resultFragment).onSolutionClick();
            } else if (resultFragment instanceof GlobalResultFragment) {
                ((GlobalResultFragment) resultFragment).onSolutionClick();
            }
        } else if (v.getId() == R.id.bt_re_attempt) {
            if (resultFragment instanceof PaidResultFragment) {
                ((PaidResultFragment) resultFragment).onReAttemptClick();
            } else if (resultFragment instanceof GlobalResultFragment) {
                ((GlobalResultFragment) resultFragment).onReAttemptClick();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen. The item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
