/*
 * Lists home categories, and each row shows its formatted title followed by " Selected", with a
 * nested vertical list of the category's subcategories below it. Each bind builds a fresh
 * HomeListAdapter for that row from the entity's title and subcategories. It passes on the shared
 * click listener and the image path held here. setImagePath therefore has to be called before rows
 * bind for the path to reach their nested adapters; rows bound earlier keep the old value.
 */
package com.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.BaseUtil;
import com.study.Listeners.Study;
import com.study.R;
import com.study.model.HomeBeanEntity;
import com.study.util.StudyUtil;

import java.util.List;

public class HomeParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<HomeBeanEntity> rankList;
    private final Study.OnStudyItemClickListener callback;
    private String imagePath;

    public HomeParentAdapter(Context context, List<HomeBeanEntity> rankList, Study.OnStudyItemClickListener callback) {
        this.context = context;
        this.rankList = rankList;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewModel) {
            if (rankList != null && rankList.size() > position) {
                CommonViewModel viewHolder = (CommonViewModel) holder;
                HomeBeanEntity homeItem = rankList.get(position);
                // The class title is parsed as HTML, and then " Selected" is appended with
                // TextUtils.concat so that any styling from the HTML survives in the resulting
                // CharSequence.
                viewHolder.tvTitle.setText(TextUtils.concat(BaseUtil.fromHtml(StudyUtil.getClassTitle(homeItem.getTitle())), " Selected"));
                // A row whose subcategory list is null or empty hides its nested list instead of
                // binding an adapter to it.
                if (rankList.get(position).getSubCategory() != null && rankList.get(position).getSubCategory().size() > 0) {
                    // A new nested adapter replaces the previous one on each bind, so a recycled
                    // holder shows this category's items rather than those of the category it
                    // showed before.
                    viewHolder.adapter = new HomeListAdapter(context, homeItem.getTitle(), homeItem.getSubCategory(), callback);
                    viewHolder.adapter.setImagePath(imagePath);
                    viewHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    viewHolder.recyclerView.setAdapter(viewHolder.adapter);
                    viewHolder.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_slot_home_category, parent, false);
        return new CommonViewModel(view);
    }

    public class CommonViewModel extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        public final RecyclerView recyclerView;
        public HomeListAdapter adapter;

        private CommonViewModel(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            recyclerView = view.findViewById(R.id.recycler_view);
            // The layout manager is set once per holder here, while the adapter is swapped on
            // every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }
    }

}
