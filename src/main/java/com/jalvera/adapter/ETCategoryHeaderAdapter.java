/*
 * Builds the pages of a swipeable card pager on top of NativePagerAdapter, which gets the same
 * list and a native-ad page layout. customInstantiateItem inflates a quiz page for items whose id
 * is -11 and an article card for the rest. Each card is filled with the HTML description, a
 * position counter, and a title taken from the sub-category name map or the fallback categoryName.
 * User actions and the quiz-button visibility are reported through OnCustomClick, which each
 * page's listeners call with the position they were built for.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanix.NativePagerAdapter;
import com.jalvera.R;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.util.EditorialUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ETCategoryHeaderAdapter extends NativePagerAdapter {

    private final String date;
    private ArrayList<ETEditorialBean> mList;
    private final HashMap<Integer, String> hashMapCategoryNames;
    private OnCustomClick onCustomClick;
    private final LayoutInflater inflater;
    private String categoryName;

    public ETCategoryHeaderAdapter(
            Activity mActivity,
            HashMap<Integer, String> hashMapCategoryNames,
            ArrayList<ETEditorialBean> mList,
            String categoryName,
            String date,
            OnCustomClick onCustomClick
    ) {
        super(mList, R.layout.native_pager_ad_app_install, mActivity);
        this.mList = mList;
        this.date = date;
        this.onCustomClick = onCustomClick;
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.inflater = LayoutInflater.from(mActivity);
        this.categoryName = categoryName;
    }

    /**
     * Reformats a yyyyMMdd string as dd MMM yyyy with US month names; when parsing throws
     * ParseException, the current date is formatted instead.
     */
    private String getFormattedDate(String currentDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date newDate;
        try {
            newDate = sdf.parse(currentDate);
        } catch (ParseException e) {
            newDate = Calendar.getInstance().getTime();
        }
        sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        return sdf.format(newDate);
    }

    @Override
    public View customInstantiateItem(ViewGroup container, final int position) {
        View view;
        final ETEditorialBean item = mList.get(position);
        // An id of -11 marks the quiz page, which shows the formatted date and hands the raw date
        // string to onOpenQuiz.
        if (item.getId() == -11) {
            view = inflater.inflate(R.layout.et_fragment_quiz, container, false);
            final TextView tvDate = view.findViewById(R.id.tv_date);
            tvDate.setText(getFormattedDate(date));
            view.findViewById(R.id.btn_start_quiz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCustomClick.onOpenQuiz(date);
                }
            });
        } else {
            view = inflater.inflate(R.layout.et_fragment_card, container, false);
            final ViewHolder holder = new ViewHolder(view, onCustomClick);
            // One-based counter, e.g. position 2 in a list of 5 gives 3/5.
            String pos = (position + 1) + "/" + mList.size();
            // Any failure while filling the card is logged and the page is still returned,
            // possibly partly filled.
            try {
                holder.position = position;
                holder.tvDescription.setText(EditorialUtil.fromHtml(item.getDesc()));
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.tvCount.setText(pos);
                // A missing or empty sub-category name falls back to the title passed in the
                // constructor.
                String changeName = hashMapCategoryNames.get(item.getSubCatId());

                if (!EditorialUtil.isEmptyOrNull(changeName)) {
                    holder.tvTitle.setText(changeName);
                } else {
                    holder.tvTitle.setText(categoryName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called for every page built, so the last reported visibility belongs to the most
        // recently instantiated page: GONE only when that page is the final item.
        if (position == mList.size() - 1) {
            onCustomClick.onQuizVisibility(View.GONE);
        } else {
            onCustomClick.onQuizVisibility(View.VISIBLE);
        }
        return view;
    }

    public interface OnCustomClick {
        void onShareArticle(View view, int position);
        void onOpenArticle(final ETEditorialBean item, String category);
        void onOpenQuiz(String date);
        void onQuizVisibility(int visibility);
    }

    /**
     * Plain holder kept alive only by its listeners; it is not stored on the view.
     */
    public class ViewHolder {

        private TextView tvDescription, tvReadMore, tvCount, tvTitle;
        OnCustomClick onClick;
        int position;

        private ViewHolder(View view, OnCustomClick onClick) {
            this.onClick = onClick;
            tvDescription = view.findViewById(R.id.card_num_tv);
            tvReadMore = view.findViewById(R.id.tv_read_more);
            tvCount = view.findViewById(R.id.tv_count);
            tvTitle = view.findViewById(R.id.tv_title);

            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads mList at click time using the position set after construction, and
                    // passes the title currently shown as the category.
                    onClick.onOpenArticle(mList.get(position), tvTitle.getText().toString());
                }
            });

            view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onShareArticle(tvDescription, position);
                }
            });

        }
    }

}
