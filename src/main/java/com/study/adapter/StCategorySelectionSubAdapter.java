/*
 * Renders one category's child exams as tappable chips or grid tags and can filter them by a
 * search query. In standard mode each title is highlighted against searchText, and the child whose
 * id equals the stored exam board id is styled as selected. In grid mode (adapterViewType 1)
 * titles get a "Class " prefix and a tag tinted with a random palette color. ItemFilter reads
 * originalData, not children, so setOriginalData must be called before filtering, and its results
 * replace the contents of children. setSearchQuery only sets the text highlighted on later binds
 * and does not run the filter.
 */
package com.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.helper.callback.Response;
import com.study.R;
import com.study.database.ExamModel;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class StCategorySelectionSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Response.OnClickListener<ExamModel> onCustomClick;
    private final int adapterViewType;
    /**
     * Read once in the constructor, so a board id changed later shows only in adapters created
     * afterwards.
     */
    private int mBoardId = 0;

    private final int[] colors;
    private final Random random;

    /**
     * The displayed list; publishResults clears and refills it in place, which also changes the
     * list object the caller passed in.
     */
    private List<ExamModel> children;

    /**
     * Unfiltered source for ItemFilter. It starts empty, so filtering before setOriginalData
     * empties children.
     */
    private ArrayList<ExamModel> originalData;
    private String searchText = "";

    public StCategorySelectionSubAdapter(List<ExamModel> children, int adapterViewType, Response.OnClickListener<ExamModel> onCustomClick) {
        this.adapterViewType = adapterViewType;
        this.children = children;
        this.originalData = new ArrayList<>();
        this.onCustomClick = onCustomClick;
        this.mBoardId = StudySharedPrefUtil.getExamBoardId();
        this.colors = StudyUtil.getSelectedColors();
        this.random = new Random();
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    private int getRandomColor(Context context) {
        // colors holds color resource ids resolved through the context. Each call picks again, so
        // a tag's color can change every time it is rebound.
        return ContextCompat.getColor(context, colors[random.nextInt(colors.length)]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder genericViewHolder, int position) {
        if (genericViewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) genericViewHolder;
            ExamModel model = children.get(position);

            if (adapterViewType == 1) {
                holder.tvTitle.setText("Class " + model.getName());
                // The layout may lack tv_title_tag, in which case findViewById returned null.
                if (holder.tvTitleTag != null) {
                    holder.tvTitleTag.setText(model.getName());
                    StudyUtil.setColorFilter(holder.tvTitleTag.getBackground(), getRandomColor(holder.itemView.getContext()));
                }
            } else {
                holder.tvTitle.setText(model.getName());
                highlightText(holder, model.getName());

                // Both branches set text color and background, so a recycled holder never keeps
                // the previous item's selected style.
                if (model.getId() == mBoardId) {
                    holder.tvTitle.setTextColor(Color.WHITE);
                    holder.tvTitle.setBackgroundResource(R.drawable.bg_exam_selected);
                } else {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.themeTextColor));
                    holder.tvTitle.setBackgroundResource(R.drawable.bg_exam_not_selected);
                }
            }
        }
    }

    /**
     * Colors the first occurrence of each space-separated word of searchText. For example, title
     * "Science" with query "sci" colors characters 0 to 3. Offsets come from the lowercased title,
     * so they match the shown text only while lowercasing keeps the length. An empty word (from an
     * empty query or a double space) is skipped, because it would give a zero-length
     * EXCLUSIVE_EXCLUSIVE span, which setSpan rejects.
     */
    private void highlightText(ViewHolder holder, String itemTitle) {
        try {
            String srcString = itemTitle.toLowerCase(Locale.getDefault());

            // Built from the text just set to the plain name, so spans from an earlier bind are
            // not carried over.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(holder.tvTitle.getText());
            for (String tag : searchText.split(" ")) {
                if (!tag.isEmpty() && srcString.contains(tag)) {
                    int startPos = srcString.indexOf(tag);
                    int endPos = startPos + tag.length();

                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8970F")), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Setting the text after each span means the last call holds every span added
                    // so far.
                    holder.tvTitle.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception ex) {
            // A failure, such as an offset past the text end, is only logged, and the title keeps
            // the plain text already set.
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (adapterViewType == 1) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_slot_exam_sub_item_grid, viewGroup, false));
        } else {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_slot_exam_sub_item, viewGroup, false));
        }
    }

    /**
     * One filter instance is shared by every caller of getFilter.
     */
    private ItemFilter mFilter = new ItemFilter();

    public Filter getFilter() {
        return mFilter;
    }

    public void setOriginalData(ArrayList<ExamModel> originalData) {
        this.originalData.clear();
        // The shallow clone copies only references, so later adds or removes on the caller's list
        // do not reach originalData.
        this.originalData.addAll((ArrayList<ExamModel>) originalData.clone());
    }

    public class ItemFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            // Lowercased with the default locale, like setSearchQuery, so matching ignores case.
            String filterString = constraint.toString().toLowerCase();
            ExamModel selectedModel = null;

            FilterResults results = new FilterResults();

            final int count = originalData.size();
            final ArrayList<ExamModel> nlist = new ArrayList<>(count);

            ExamModel filterableString;

            // An empty query returns originalData itself, and publishResults copies its elements
            // into children.
            if (!filterString.equals("")) {
                for (Object originalDatum : originalData) {
                    filterableString = (ExamModel) originalDatum;

                    // The item with model id 1 is not matched; it is put back at position 1, or at
                    // position 0 when nothing else matches.
                    if (filterableString.getModelId() == 1) {
                        selectedModel = filterableString;
                        continue;
                    }

                    if (filterableString.getName().toLowerCase().contains(filterString)) {
                        nlist.add(filterableString);
                    }
                }

                // For example, matches [A, B] plus the model-id-1 item S give [A, S, B], and no
                // matches give [S]. S is kept even when its name does not match.
                if (selectedModel != null)
                    nlist.add(Math.min(1, nlist.size()), selectedModel);

                results.values = nlist;
                results.count = nlist.size();
            } else {
                results.values = originalData;
                results.count = originalData.size();
            }
            return results;

        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs this on the UI thread after performFiltering finishes on a worker
            // thread, so children is changed only here.
            children.clear();
            notifyDataSetChanged();

            if (results.values != null) {
                // A null result leaves the list empty after the first notify.
                children.addAll((ArrayList<ExamModel>) results.values);
                notifyDataSetChanged();
            }

        }

    }

    public void setSearchQuery(String searchText) {
        this.searchText = searchText.toLowerCase(Locale.getDefault());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle, tvTitleTag;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitleTag = itemView.findViewById(R.id.tv_title_tag);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The NO_POSITION check ignores taps that arrive while the holder is being removed or
            // waiting for a layout pass.
            int position = getAdapterPosition();
            if (onCustomClick != null && position != RecyclerView.NO_POSITION)
                onCustomClick.onItemClicked(view, children.get(position));
        }
    }
}
