/*
 * Shows one section's solutions. The questions and their answer records from the intent are put
 * into the shared AdvSolutionDataHolderMap under the section title. A SectionResultFragment then
 * receives only that title and the mock id.
 */
package gk.mokerlib.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.fragment.SectionResultFragment;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.AdvSolutionDataHolder;
import gk.mokerlib.paid.util.AdvSolutionDataHolderMap;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;

/**
 * One solution list of a section: the questions ("data") with their answers ("_Click_Article"),
 * shared with the list under the "Title" extra.
 */
public class SectionResultActivity extends BaseAdAppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_sub_cat);
        String title = getIntent().getStringExtra("Title");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both lists arrive serialized in the intent, which is why the casts are unchecked.
        ArrayList<PaidQuestion> paidQuestions = (ArrayList<PaidQuestion>) getIntent().getSerializableExtra("data");
        ArrayList<PaidMockTestResult> paidMockTestResults = (ArrayList<PaidMockTestResult>) getIntent().getSerializableExtra("_Click_Article");
        // The title is the map key and both lists are needed. If any is missing, the screen closes
        // with a message.
        if (title == null || paidQuestions == null || paidMockTestResults == null) {
            SupportUtil.showToastCentre(this, "Error, please try again");
            finish();
            return;
        }
        AdvSolutionDataHolder dataHolder = new AdvSolutionDataHolder();
        dataHolder.setPaidQuestions(paidQuestions);
        dataHolder.setPaidMockTestResults(paidMockTestResults);
        // Runs on every creation, including recreation, so the map entry is replaced with the
        // intent's lists each time. An existing entry with the same title is overwritten.
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().put(title, dataHolder);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            SectionResultFragment fragment = new SectionResultFragment();
            Bundle bundle = new Bundle();
            // The mock id defaults to 0 when the extra is missing.
            bundle.putInt("mock_id", getIntent().getIntExtra("mock_id", 0));
            bundle.putString("Title", title);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
