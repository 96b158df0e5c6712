/*
 * Binds vocabulary entries into word cards, passing the superclass an ad card layout and the same
 * list it reads from. Each row shows the word and its meaning, plus a date in the count view when
 * one is present. The delete control reports to the OnClick given in the constructor, the speak
 * control reads the displayed meaning aloud through the SDK text-to-speech helper, and tapping the
 * row opens the translator with the word.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.jalvera.R;
import com.jalvera.EditorialSdk;
import com.jalvera.model.ETVocubModel;
import com.jalvera.util.EditorialClassUtil;

import java.util.ArrayList;

public class ETWordsAdapter extends NativeAdsListAdapter {

    private final OnClick onClick;
    /**
     * Entries are read from this list by position; the same list is handed to the superclass.
     */
    private ArrayList<ETVocubModel> homeBeen;

    public ETWordsAdapter(Activity activity, ArrayList<ETVocubModel> homeBeen,
                          OnClick onClick) {
        super(activity, homeBeen, R.layout.ads_native_unified_card, null);
        this.homeBeen = homeBeen;
        this.onClick = onClick;
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // Holders of any other type are left unbound here.
        if (holder instanceof ArticleViewHolder) {

            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

            // Positions at or beyond the list size bind nothing and leave the holder's previous
            // content.
            if (homeBeen.size() > pos) {

                ETVocubModel bean = homeBeen.get(pos);

                viewHolder.tvWord.setText(bean.getWord());

                viewHolder.tvMeaning.setText(bean.getMeaning());

                // Both branches set visibility because holders are recycled between rows with and
                // without a date.
                if (!TextUtils.isEmpty(bean.getDate())) {
                    // The view named count displays the entry's date.
                    viewHolder.tvCount.setText(bean.getDate());
                    viewHolder.tvCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvCount.setVisibility(View.GONE);
                }

                viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time, which goes stale if the list
                        // changes before the row is rebound.
                        onClick.onDelete(pos, bean);
                    }
                });

                viewHolder.ivSpeak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Speaks the text currently shown in the meaning view rather than reading
                        // the bean, using the context of this row's view.
                        EditorialSdk.getInstance().getTextSpeech(viewHolder.itemView.getContext()).speakText(viewHolder.tvMeaning.getText().toString());
                    }
                });


                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the word is passed to the translator, not its meaning.
                        EditorialClassUtil.openTranslatorActivity(viewHolder.itemView.getContext(), bean.getWord());
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.et_item_words, parent, false);
        return new ArticleViewHolder(view);
    }

    public class ArticleViewHolder extends ViewHolder {

        /**
         * Held as a plain View because only its click listener is used.
         */
        private final View ivSpeak;
        private TextView tvCount, tvWord, tvMeaning;
        private LinearLayout llDelete;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            tvCount = itemView.findViewById(R.id.item_tv_count);
            tvWord = itemView.findViewById(R.id.item_tv_title);
            tvMeaning = itemView.findViewById(R.id.item_tv_desc);
            ivSpeak = itemView.findViewById(R.id.iv_speak);
            llDelete = itemView.findViewById(R.id.ll_item_delete);

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Supplied by the caller, unlike the points adapter, which casts its activity; receives the
     * bind-time position and entry of the row whose delete control was tapped.
     */
    public interface OnClick {
        void onDelete(int pos, ETVocubModel bean);
    }
}
