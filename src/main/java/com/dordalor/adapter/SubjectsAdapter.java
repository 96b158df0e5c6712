/*
 * Supplies a RecyclerView list of SubjectModel rows to an ad-aware list adapter base, which
 * receives the list, a native-ad card layout and a load-more callback. onAbstractCreateViewHolder
 * picks a row layout from the self-study flag and activityName, and onAbstractBindViewHolder fills
 * that row from subjectModels: a download colour, a random circle colour, search-word highlighting
 * and, when activityName is 3, PDF viewer buttons. Clicks go from the ViewHolder or from per-row
 * listeners into openPDF, openArticle or the OnDelete and OnCustomClick callbacks. ItemFilter
 * narrows the snapshot stored by setOriginalData and refills subjectModels in place, so
 * setOriginalData must run before any filtering. Highlighting uses whatever setSearchQuery last
 * stored, separately from the filter constraint.
 */
package com.dordalor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.model.BooksCategory;
import com.dordalor.model.SubjectModel;
import com.dordalor.util.BooksUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class SubjectsAdapter extends NativeAdsListAdapter {
    /**
     * Set through setContentArticle. When true, the viewer-button row stays hidden, and a
     * downloaded item shows no delete icon.
     */
    boolean isContentArticle = false;
    private final boolean isEnableStats;
    private final int pdfDownloadedColor;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * subjectModels is the list the rows are bound from, and the filter rewrites it. original_data
     * starts empty and is filled only by setOriginalData, so filtering before that call leaves the
     * displayed list empty.
     */
    private ArrayList<SubjectModel> subjectModels, original_data;
    private Activity context;
    private int activityName;
    private OnDelete onDelete;
    private OnCustomClick onCustomClick;
    /**
     * searchText is stored lower-cased by setSearchQuery. Its empty default means no title gets
     * highlighted.
     */
    private String tagDownload, searchText = "";
    private boolean isAppSelfStudy;
    /**
     * Eight colour strings; each bind picks one at random for the row's circle, so a row's colour
     * can change every time it is rebound.
     */
    private final String[] colors = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b",
            "#9c4274"};
    /**
     * Its title is sent as the category name when a PDF opens, and the whole object is handed to
     * the article screen.
     */
    private final BooksCategory categoryProperty;

    public SubjectsAdapter(Activity context, BooksCategory categoryProperty, ArrayList<SubjectModel> subjectModels,
                           int activityName, OnCustomClick onCustomClick,
                           String tagDownload, OnCustomLoadMore onCustomLoadMore) {
        // The same list object kept in subjectModels is the one given to the base constructor.
        super(context, subjectModels, R.layout.ads_native_unified_card, onCustomLoadMore);

        this.categoryProperty = categoryProperty;
        this.subjectModels = subjectModels;
        original_data = new ArrayList<>();
        this.context = context;
        this.activityName = activityName;
        this.onCustomClick = onCustomClick;
        this.tagDownload = tagDownload;

        // If the SDK lookup throws, the exception is only printed and isAppSelfStudy keeps its
        // default of false, so plain layouts and styling are used.
        try {
            isAppSelfStudy = BooksSdk.getInstance().isAppSelfStudy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        pdfDownloadedColor = ContextCompat.getColor(context, R.color.pdf_download_completed);
        isEnableStats = BooksUtil.isEnableStatsInCurrentFlavour(context);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder,
                                         int position) {
        // A null list or a holder of another type, such as a native-ad card from the base class,
        // is left untouched.
        if (subjectModels == null) {
            return;
        }

        if (!(holder instanceof ViewHolder)) {
            return;
        }

        final ViewHolder viewHolder = (ViewHolder) holder;
        // Recorded so that ViewHolder.onClick can find this row's model later.
        viewHolder.position = position;
        if (subjectModels.get(position).getCounter() != null) {
            // In self-study mode the counter is shown as a prefix, for example 3 becomes "3 - ";
            // otherwise it is shown alone as "3".
            if (isAppSelfStudy) {
                viewHolder.getClassCircleText().setText(subjectModels.get(position).getCounter() + " - ");
            } else {
                viewHolder.getClassCircleText().setText("" + subjectModels.get(position).getCounter());
            }
        }
        viewHolder.getClassText().setText(subjectModels.get(position).getTitle());
        highlightText(viewHolder, subjectModels.get(position).getTitle());
        // An empty class name hides the class-name line and its optional companion view. Otherwise
        // the line reads "className . subjectName", for example "Class 10 . Physics".
        if (subjectModels.get(position).getClassName().equalsIgnoreCase("")) {
            viewHolder.getClassNameText().setVisibility(View.GONE);
            if (viewHolder.getClassNameView() != null) {
                viewHolder.getClassNameView().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getClassNameText().setVisibility(View.VISIBLE);
            if (viewHolder.getClassNameView() != null) {
                viewHolder.getClassNameView().setVisibility(View.VISIBLE);
            }
            viewHolder.getClassNameText().setText(subjectModels.get(position).getClassName() + " . " + subjectModels.get(position)
                    .getSubjectName());
        }

        try {
            if (isAppSelfStudy) {
                // In self-study mode the colour is set directly as the background. Otherwise the
                // shape drawable is mutate()d first, so that recoloring it does not change other
                // rows that share the same drawable state. A background that is not a
                // GradientDrawable throws, and the catch leaves the colour unchanged.
                viewHolder.getCircleColorLayout().setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
            } else {
                GradientDrawable gd =
                        (GradientDrawable) viewHolder.getCircleColorLayout().getBackground().mutate();
                gd.setColor(Color.parseColor(colors[getRandomNum()]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Downloaded items get the completed colour. The delete icon appears only for activityName
        // 3 outside article mode, and in self-study mode it is given the delete image.
        if (subjectModels.get(position).getisDownloaded()) {
            viewHolder.getCard().setCardBackgroundColor(pdfDownloadedColor);
            if (!isContentArticle) {
                if (activityName == 3) {
                    viewHolder.getPdfDelete().setVisibility(View.VISIBLE);
                    if (isAppSelfStudy) {
                        viewHolder.getPdfDelete().setImageResource(R.drawable.ic_books_pdf_delete);
                    }
                }
            }
        } else {
            viewHolder.getCard().setCardBackgroundColor(ContextCompat.getColor(context, R.color.themeBackgroundCardColor));
            // A self-study item that is not downloaded shows the same icon with the download
            // image. ViewHolder.onClick then opens the PDF instead of deleting it.
            if (isAppSelfStudy && activityName == 3) {
                viewHolder.getPdfDelete().setVisibility(View.VISIBLE);
                viewHolder.getPdfDelete().setImageResource(R.drawable.ic_books_pdf_download);
            } else {
                viewHolder.getPdfDelete().setVisibility(View.GONE);
            }
        }

        // For activityName 3 outside article mode, the two viewer buttons open the PDF in basic
        // mode (true) or advanced mode (false). A tap on the background re-reads isContentArticle
        // at click time before choosing between the PDF and the article.
        if (activityName == 3 && !isContentArticle) {
            if (isAppSelfStudy) {
                viewHolder.getCircleColorLayout().setVisibility(View.GONE);
            }
            viewHolder.getCheckPdfViewerLayout().setVisibility(View.VISIBLE);
            viewHolder.getAdvancedViewer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPDF(position, false);
                }
            });

            viewHolder.getBasicViewer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPDF(position, true);
                }
            });
            viewHolder.getBackgroundLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isContentArticle) {
                        openPDF(position, false);
                    } else {
                        openArticle(position);
                    }
                }
            });
        } else {
            viewHolder.getCheckPdfViewerLayout().setVisibility(View.GONE);
            viewHolder.getCheckPdfViewerLayout().setVisibility(View.GONE);
        }

        // The views line shows only when the current flavour enables stats and the count is
        // positive; a count of 0 keeps it hidden.
        if (isEnableStats && subjectModels.get(position).getViewCount() > 0) {
            viewHolder.getViewCountText().setText(context.getString(R.string.views,
                    subjectModels.get(position).getViewCountFormatted()));
            viewHolder.getViewCountLayout().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewCountLayout().setVisibility(View.GONE);
        }
    }

    public void setContentArticle(boolean contentArticle) {
        isContentArticle = contentArticle;
    }

    public void setOnDelete(OnDelete onDelete) {
        this.onDelete = onDelete;
    }

    /**
     * ArrayList.clone is a shallow copy, so later additions or removals in the caller's list do
     * not reach the snapshot, but the SubjectModel objects are shared.
     */
    public void setOriginalData(ArrayList<SubjectModel> subjectModels) {
        original_data.clear();
        original_data.addAll((ArrayList<SubjectModel>) subjectModels.clone());
    }

    /**
     * The title already set on the row is wrapped as a Spannable. Each space-separated word of
     * searchText colours only its first match in the title. For example, title "Physics Part 2"
     * with search "part 2" colours 8..12 and 13..14. Empty words from repeated spaces, or from an
     * empty search, are skipped.
     */
    private void highlightText(ViewHolder viewHolder, String text) {
        try {
            String lowerCaseText = text.toLowerCase(Locale.getDefault());
            final Spannable spannableText = Spannable.Factory.getInstance().newSpannable(viewHolder.getClassText().getText());
            String[] searchQuery = searchText.split(" ");
            for (String query : searchQuery) {
                if (!query.isEmpty() && lowerCaseText.contains(query)) {
                    int startPos = lowerCaseText.indexOf(query);
                    int endPos = startPos + query.length();
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E8970F"));
                    spannableText.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.getClassText().setText(spannableText, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openArticle(int position) {
        BooksUtil.openImportantInfoDescActivity(context, categoryProperty,
                subjectModels.get(position).getId(),
                subjectModels.get(position).getTitle(),
                subjectModels.get(position).getPdf());
    }

    private void openPDF(int position, boolean isBasicViewer) {
        // Each call appends the tapped title to tagDownload with "->", or starts it with the title
        // when tagDownload is empty.
        if (!tagDownload.equals("")) {
            tagDownload = tagDownload + "->" + subjectModels.get(position).getTitle();
        } else {
            tagDownload = subjectModels.get(position).getTitle();
        }
        BooksUtil.openPDF(context, subjectModels.get(position).getId(),
                subjectModels.get(position).getTitle(),
                subjectModels.get(position).getPdf(),
                subjectModels.get(position).getPdfUrl(),
                categoryProperty.getTitle(), false, isBasicViewer,
                subjectModels.get(position).getViewCount());
    }

    /**
     * Returns an index over the whole colour table.
     */
    private int getRandomNum() {
        Random rand = new Random();
        // The bound is exclusive, so the result is 0 through colors.length - 1 (0..7 here), which
        // is always a valid index into colors.
        return rand.nextInt(colors.length);
    }

    public void setSearchQuery(String searchText) {
        this.searchText = searchText.toLowerCase(Locale.getDefault());
    }

    public void updateDownloadTag(String tag) {
        this.tagDownload = tag;
    }

    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Self-study apps get one of two self-study layouts, chosen by whether activityName is 3.
     * Other apps, or any exception while asking the SDK, fall back to the plain subject layout.
     */
    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        try {
            if (BooksSdk.getInstance().isAppSelfStudy()) {
                if (activityName == 3) {
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.books_list_books_self_study, parent, false));
                } else {
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.books_list_subects_self_study, parent, false));
                }
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.books_list_subects, parent, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.books_list_subects, parent, false));
        }
    }

    public interface OnDelete {
        void onDelete(SubjectModel model);
    }

    public interface OnCustomClick {
        void onCustomClick(SubjectModel subjectModel);
    }

    /**
     * Every layout used here must provide the iv_delete_pdf view, because its click listener is
     * attached without a null check. Other views such as v_class_name are null-checked during
     * binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on each bind. Both click paths index subjectModels with it, so it must point to the
         * row's current item.
         */
        public int position;
        private final TextView tv_class_circle_text;
        private final TextView tv_class_text;
        private final TextView tv_class_name;
        private final LinearLayout ll_circle_color;
        private final View v_class_name;
        private final ImageView ivPdfDelete;
        private final View ll_advancedviewer;
        private final View ll_basicviewer;
        private final View llViewCount;
        private final LinearLayout ll_checkpdfviwer;
        private final LinearLayout ll_background;
        private final TextView tvViewCount;
        private final CardView card;

        public ViewHolder(View v) {
            super(v);
            tv_class_circle_text = v.findViewById(R.id.tv_class_circle_text);
            tv_class_text = v.findViewById(R.id.tv_class_text);
            v_class_name = v.findViewById(R.id.v_class_name);
            tv_class_name = v.findViewById(R.id.tv_class_name);
            ll_circle_color = v.findViewById(R.id.ll_circle_color);
            ll_checkpdfviwer = v.findViewById(R.id.ll_checkpdfviwer);
            ll_background = v.findViewById(R.id.ll_background);
            ll_advancedviewer = v.findViewById(R.id.btn_advancedviewer);
            ll_basicviewer = v.findViewById(R.id.btn_basicviewer);
            llViewCount = v.findViewById(R.id.ll_view_count);
            tvViewCount = v.findViewById(R.id.tv_view_count);
            ivPdfDelete = v.findViewById(R.id.iv_delete_pdf);
            ivPdfDelete.setOnClickListener(this);
            card = v.findViewById(R.id.cardview1);
            v.setOnClickListener(this);
        }

        public LinearLayout getBackgroundLayout() {
            return ll_background;
        }

        public TextView getClassCircleText() {
            return tv_class_circle_text;
        }

        public TextView getClassNameText() {
            return tv_class_name;
        }

        public TextView getClassText() {
            return tv_class_text;
        }

        public View getClassNameView() {
            return v_class_name;
        }

        public View getBasicViewer() {
            return ll_basicviewer;
        }

        public View getAdvancedViewer() {
            return ll_advancedviewer;
        }

        public LinearLayout getCheckPdfViewerLayout() {
            return ll_checkpdfviwer;
        }

        public LinearLayout getCircleColorLayout() {
            return ll_circle_color;
        }

        public ImageView getPdfDelete() {
            return ivPdfDelete;
        }

        public CardView getCard() {
            return card;
        }

        public TextView getViewCountText() {
            return tvViewCount;
        }

        public View getViewCountLayout() {
            return llViewCount;
        }

        /**
         * A tap on the delete/download icon opens the PDF in basic mode when the item is not
         * downloaded, and calls OnDelete when it is. Any other tap that reaches the row's root
         * view goes to OnCustomClick; callbacks that are not set are ignored.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_delete_pdf) {
                if (!subjectModels.get(position).getisDownloaded()) {
                    openPDF(position, true);
                } else {
                    if (onDelete != null) {
                        onDelete.onDelete(subjectModels.get(position));
                    }
                }
            } else {
                if (onCustomClick != null) {
                    onCustomClick.onCustomClick(subjectModels.get(position));
                }
            }
        }
    }

    public class ItemFilter extends Filter {

        /**
         * Matching is a case-insensitive substring test on the title against the whole constraint,
         * unlike highlighting, which splits on spaces.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final int count = original_data.size();
            final ArrayList<SubjectModel> nlist = new ArrayList<>(count);
            String filterableString;
            // An empty constraint returns the snapshot itself, including the modelId 1 item, in
            // its original order.
            if (!filterString.equals("")) {
                SubjectModel headerItem = null;
                for (SubjectModel filterableObject : original_data) {
                    // The item with modelId 1 is kept out of title matching and is reinserted at
                    // index 1, the second position of the results, or first when none matched.
                    if (filterableObject.getModelId() == 1) {
                        headerItem = filterableObject;
                        continue;
                    }
                    filterableString = filterableObject.getTitle();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(filterableObject);
                    }
                }

                if (headerItem != null) {
                    // Example: matches [A, B] become [A, header, B], and no matches give [header].
                    nlist.add(Math.min(1, nlist.size()), headerItem);
                }
                results.values = nlist;
                results.count = nlist.size();
            } else {
                results.values = original_data;
                results.count = original_data.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared and refilled in place, so the object given to the constructor
            // stays the one in use. If the results hold no values, the list is left empty after
            // the first refresh.
            subjectModels.clear();

            notifyDataSetChanged();

            if (results.values != null) {
                subjectModels.addAll((ArrayList) results.values);
                notifyDataSetChanged();
            }
        }
    }
}
