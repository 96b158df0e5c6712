/*
 * Shows one section's score summary from a PaidSectionResult passed in arguments, adding rank and
 * percentile rows only when the "type" flag is true. onCreateView reads the arguments, inflates
 * the layout and fills a SectionViewHolder; onRefreshFragment repeats init only the first time it
 * is called. A tap anywhere on the view forwards this fragment's position to the listener held by
 * the PaidResultScrollHandler singleton.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.PaidResultScrollHandler;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.SectionResultBean;

public class PaidResultSectionFragment extends BaseFragment {

    private boolean isLoaded = false;
    private PaidSectionResult result;
    private int position;
    private SectionViewHolder sectionViewHolder;
    private View view;
    private Activity activity;
    private SectionResultBean sectionResultBean;
    /**
     * Defaults to true when the "type" argument is absent, so rank and percentile rows show unless
     * told otherwise.
     */
    private boolean isGlobal;

    /**
     * Does nothing before onCreateView sets view; with no result, the text views keep their layout
     * defaults.
     */
    private void init() {
        if (view != null) {
            sectionViewHolder = new SectionViewHolder(view);
            if (result != null) {
                setSectionData(result, sectionResultBean);
            }
        }
    }

    private void initDataFromArgs() {
        if (getArguments() != null) {
            result = (PaidSectionResult) getArguments().getSerializable("data");
            if (result != null) {
                // The pie data is cleared on the result before it is displayed.
                result.setPieData(null);
            }
            sectionResultBean = (SectionResultBean) getArguments().getSerializable("cat_data");
            isGlobal = getArguments().getBoolean("type", true);
            position = getArguments().getInt("position", 0);
        }
    }


    /**
     * Numeric counts are joined with "" so setText gets text; passing an int directly would make
     * TextView treat it as a string resource id.
     */
    private void setSectionData(PaidSectionResult sectionResult, SectionResultBean subCategoryInfo) {
        sectionViewHolder.tvTime.setText(sectionResult.getTime());
        sectionViewHolder.tvScore.setText(sectionResult.getScore());
        sectionViewHolder.correctAnsTime.setText(sectionResult.getCorrectAnsTime());
        sectionViewHolder.wrongAnsTime.setText(sectionResult.getWrongAnsTime());
        sectionViewHolder.tvCorrect.setText(sectionResult.getCorrect() + "");
        sectionViewHolder.tvWrong.setText(sectionResult.getWrong() + "");
        sectionViewHolder.tvUnAttended.setText(sectionResult.getUnattended() + "");
        sectionViewHolder.vDivider.setVisibility(isGlobal ? View.VISIBLE : View.GONE);
        if (isGlobal) {
            sectionViewHolder.vPercent.setVisibility(View.VISIBLE);
            // An empty percentile leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(sectionResult.getPercentile())) {
                sectionViewHolder.tvPercentile.setText(sectionResult.getPercentile());
            }
            // Ranks are filled only when "cat_data" was supplied; otherwise those views keep their
            // defaults.
            if (subCategoryInfo != null) {
                sectionViewHolder.tvRank.setText(subCategoryInfo.getSectionRank() + "");
                sectionViewHolder.tvStateRank.setText(subCategoryInfo.getSectionStateRank() + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_adapter_paid_result_section, container, false);
        activity = getActivity();
        initDataFromArgs();
        init();
        return view;
    }

    @Override
    public void onRefreshFragment() {
        if (!isLoaded) {
            isLoaded = true;
            init();
        }
    }


    /**
     * Non-static so onClick can read the enclosing fragment's position.
     */
    public class SectionViewHolder implements  View.OnClickListener{

        TextView tvRank, tvStateRank, correctAnsTime, wrongAnsTime, tvTime, tvCorrect, tvWrong, tvUnAttended, tvScore, tvPercentile;
        View vDivider, vPercent;

        public SectionViewHolder(View itemView) {
            tvRank = itemView.findViewById(R.id.adapter_tv_rank);
            tvStateRank = itemView.findViewById(R.id.adapter_tv_state_rank);
            correctAnsTime = itemView.findViewById(R.id.tv_correct_ans_time);
            wrongAnsTime = itemView.findViewById(R.id.tv_wrong_ans_time);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvCorrect = itemView.findViewById(R.id.tv_correct);
            tvWrong = itemView.findViewById(R.id.tv_wrong);
            tvUnAttended = itemView.findViewById(R.id.tv_unattended);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvPercentile = itemView.findViewById(R.id.tv_percentile);
            vDivider = itemView.findViewById(R.id.ll_rank);
            vPercent = itemView.findViewById(R.id.ll_percent);

            itemView.setOnClickListener( this);
        }

        @Override
        public void onClick(View v) {

            // Both checks skip the call when no handler or no listener is registered, instead of
            // throwing.
            if (PaidResultScrollHandler.getInstance()!=null && PaidResultScrollHandler.getInstance().onCustomClick!=null){
                PaidResultScrollHandler.getInstance().onCustomClick.onCustomClick(position);
            }
        }
    }
}
