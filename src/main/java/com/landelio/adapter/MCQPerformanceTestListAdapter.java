/*
 * Feeds a RecyclerView with a mixed list of test entities, where each entity's item type picks one
 * of five row kinds: a test result row, a plain header, a percentage summary, and two chart rows
 * built on LineChartView. onCreateViewHolder maps the type to a layout and holder class, and
 * onBindViewHolder checks the holder class to fill it from the entity at that position. Summary
 * and chart rows pass their formatted strings through spannableText, which bolds chosen numbers or
 * names and tints them with the theme title color read once in the constructor. Only result rows
 * react to taps, forwarding them to the listener with the bound entity.
 */
package com.landelio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.bean.MCQTestEntity;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQTemplate;
import com.landelio.util.PerformanceHelper;
import com.landelio.util.linechart.LineChartView;

import java.util.List;

public class MCQPerformanceTestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Resolved once from the theme title color resource and reused as the tint for every
     * highlighted span.
     */
    private final int colorPrimary;
    private final MCQCallback.OnItemClickListener<MCQTestEntity> clickListener;
    /**
     * Held by reference, not copied, so callers that change the list must notify the adapter
     * themselves; a null list reports zero rows.
     */
    private final List<MCQTestEntity> mList;
    /**
     * Supplies the layout resource for type 0 rows, so the look of result rows comes from the
     * shared template instead of a fixed layout.
     */
    private final MCQTemplate mcqTemplate;

    public MCQPerformanceTestListAdapter(Context context, List<MCQTestEntity> testList, MCQCallback.OnItemClickListener<MCQTestEntity> listener) {
        this.context = context;
        mList = testList;
        clickListener = listener;
        colorPrimary = ContextCompat.getColor(context, R.color.themeTitleColor);
        mcqTemplate = MCQTemplate.get();
    }

    private String validValue(int value) {
        return "" + value;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type is returned as is, so it should be one of the values
        // onCreateViewHolder recognises (0, 2, 3 or 4); anything else is given the header layout.
        return mList.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MCQTestEntity entity = mList.get(position);

        if (holder instanceof ListViewHolder) {
            ListViewHolder viewHolder = (ListViewHolder) holder;

            // Unnamed tests get a one-based label, e.g. position 2 shows Test 3.
            if (!TextUtils.isEmpty(entity.getTestName())) {
                viewHolder.tvName.setText(entity.getTestName());
            } else {
                viewHolder.tvName.setText("Test " + (position + 1));
            }

            String category = entity.getTestCategoryName();
            // With a category the line reads like Physics | followed by the creation time; without
            // one only the creation time is shown.
            if (!TextUtils.isEmpty(category)) {
                viewHolder.tvCategory.setText(new StringBuilder(category).append(" | ").append(entity.getCreatedAt()).toString());
            } else {
                viewHolder.tvCategory.setText(entity.getCreatedAt());
            }
            // For 7 correct out of 10 at 70 percent this shows 7/10 (70%); the percentage comes
            // from the entity and is not computed here.
            viewHolder.tvScore.setText(entity.getCorrectQuestCount() + "/" + entity.getTotalQuestCount() + " (" + (entity.getMarksPercent()) + "%)");

            viewHolder.tvTimeTaken.setText(entity.getTimeTakenFormatted());

            // Both bars are driven by the same rating count and differ only in the boolean passed
            // to PerformanceHelper.getValidRating.
            viewHolder.rbRating1.setRating(PerformanceHelper.getValidRating(entity.getRatingCount(), true));
            viewHolder.rbRating2.setRating(PerformanceHelper.getValidRating(entity.getRatingCount(), false));
            // Retake is offered only for downloaded tests, and visibility is set on every bind
            // because holders are recycled between rows.
            viewHolder.btnRetake.setVisibility(entity.isDownloaded() ? View.VISIBLE : View.GONE);

        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tvHeader.setText(entity.getTestName());
        } else if (holder instanceof SummaryViewHolder) {
            SummaryViewHolder viewHolder = (SummaryViewHolder) holder;
            viewHolder.tvHeader.setText(entity.getTestName());
            // Each line formats the percentage into its string resource, then asks spannableText
            // to highlight the value followed by " %", which only works if that exact text appears
            // in the formatted string.
            viewHolder.tvHighest.setText(spannableText(context.getString(R.string.mcq_summary_your_highest_percentage, entity.getPercentageHighest()), colorPrimary, entity.getPercentageHighest() + " %"));
            viewHolder.tvAverage.setText(spannableText(context.getString(R.string.mcq_summary_your_average_percentage, entity.getPercentageAverage()), colorPrimary, entity.getPercentageAverage() + " %"));
            viewHolder.tvLowest.setText(spannableText(context.getString(R.string.mcq_summary_your_lowest_percentage, entity.getPercentageLowest()), colorPrimary, entity.getPercentageLowest() + " %"));

            String summaryString = context.getString(R.string.mcq_summary_crossed_message, entity.getCrossedPercentageCount(), entity.getNumberOfTestCount());
            // Both counts are found by searching for their decimal text, and each search takes the
            // first occurrence, so equal counts such as 5 of 5 style the same first match twice
            // and leave the second plain.
            viewHolder.tvCrossed.setText(spannableText(summaryString, colorPrimary, entity.getCrossedPercentageCount() + "", entity.getNumberOfTestCount() + ""));
        } else if (holder instanceof ChartViewHolder) {
            ChartViewHolder viewHolder = (ChartViewHolder) holder;
            SpannableString title;
            // Type 2 rows wrap the test name in the reform-effect title and tint the name; type 4
            // rows show the bare name.
            if (entity.getItemType() == 2) {
                title = spannableText(context.getString(R.string.mcq_performance_title_reform_effect, entity.getTestName()),
                        colorPrimary, entity.getTestName());
            } else {
                title = new SpannableString(entity.getTestName());
            }
            viewHolder.tvHeader.setText(title);
            // Clearing first stops a recycled holder from carrying the previous row's data into
            // this one; with no list the chart view is hidden instead of drawn empty.
            if (entity.getList() != null) {
                viewHolder.lineChart.clearChart();
                String chartString = context.getString(R.string.mcq_performance_title_reform_effect_bottom, entity.getPercentageAverage(), entity.getList().size());
                viewHolder.lineChart.setChartData(entity.getList(), chartString);
                // The same average used in the caption above is handed to setUpperLimit.
                viewHolder.lineChart.setUpperLimit(entity.getPercentageAverage());

                viewHolder.lineChart.getChart().setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineChart.getChart().setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Types 4 and 2 both use ChartViewHolder but inflate different layouts; any type other
        // than 0, 2, 3 or 4 becomes a header row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(mcqTemplate.getAdapterLayoutPerformanceList(), parent, false);
            return new ListViewHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_performance, parent, false);
            return new ChartViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_chart, parent, false);
            return new ChartViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_summary, parent, false);
            return new SummaryViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_header, parent, false);
            return new HeaderViewHolder(v);
        }
    }

    /**
     * Bolds the first occurrence of each control text in s and also tints it with color when it
     * starts after index 0, so a match at index 0 is bold but not tinted. If a control text is
     * absent, indexOf gives -1, setSpan throws, the loop stops there and the text is returned with
     * only the spans already applied.
     */
    public SpannableString spannableText(String s, int color, String... controlText) {
        SpannableString text = new SpannableString(s);
        try {
            for (String controlTest : controlText) {
                int indexOf = s.indexOf(controlTest);
                if (indexOf > 0 && indexOf < s.length()) {
                    text.setSpan(new ForegroundColorSpan(color), indexOf, controlTest.length() + indexOf, 0);
                }
                text.setSpan(new StyleSpan(Typeface.BOLD), indexOf, controlTest.length() + indexOf, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * The static holders only look up their views; all data is set in onBindViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;
        private final TextView tvHighest;
        private final TextView tvAverage;
        private final TextView tvLowest;
        private final TextView tvCrossed;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
            tvHighest = itemView.findViewById(R.id.tv_percentage_highest);
            tvAverage = itemView.findViewById(R.id.tv_percentage_average);
            tvLowest = itemView.findViewById(R.id.tv_percentage_lowest);
            tvCrossed = itemView.findViewById(R.id.tv_percentage_crossed);
        }
    }

    public static class ChartViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;
        private final LineChartView lineChart;

        public ChartViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);

            // The chart wrapper is built from the whole item view, not from a single child id.
            lineChart = new LineChartView(itemView);
        }
    }

    /**
     * Non-static so onClick can read the adapter's list and click listener directly.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvName;
        private final TextView tvCategory;
        private final TextView tvScore;
        private final TextView tvTimeTaken;
        private final RatingBar rbRating1;
        private final RatingBar rbRating2;
        private final Button btnRetake;
        private final Button btnSolution;

        private ListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_performance_name);
            tvCategory = itemView.findViewById(R.id.tv_performance_category);
            tvScore = itemView.findViewById(R.id.tv_performance_score);
            tvTimeTaken = itemView.findViewById(R.id.tv_performance_time);
            rbRating1 = itemView.findViewById(R.id.rating_bar_1);
            rbRating2 = itemView.findViewById(R.id.rating_bar_2);


            btnRetake = itemView.findViewById(R.id.bt_retake);
            btnSolution = itemView.findViewById(R.id.bt_solution);
            itemView.setOnClickListener(this);
            btnRetake.setOnClickListener(this);
            btnSolution.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is -1 (NO_POSITION) while the row is being removed or not yet
            // laid out, so the range check drops such taps instead of indexing the list.
            if (getAbsoluteAdapterPosition() >= 0 && getAbsoluteAdapterPosition() < mList.size()) {
                // The tapped view's id picks the callback: the two buttons have their own, and any
                // other view, which here is the row itself, counts as an item click.
                if (v.getId() == R.id.bt_retake) {
                    clickListener.onRetakeClicked(v, mList.get(getAbsoluteAdapterPosition()));
                } else if (v.getId() == R.id.bt_solution) {
                    clickListener.onSolutionClicked(v, mList.get(getAbsoluteAdapterPosition()));
                } else {
                    clickListener.onItemClicked(v, mList.get(getAbsoluteAdapterPosition()));
                }
            }
        }
    }
}
