package com.jalvera.stackviewpager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages of a vertical OrientedViewPager as a stack of cards: the current card lies on top, the next
 * cards wait underneath it, each a little smaller and a little lower, and a card swiped up slides
 * off the stack. Meant for a pager drawn in reverse order, so earlier cards cover later ones.
 */
public class VerticalStackTransformer implements ViewPager.PageTransformer {

    /**
     * How far each waiting card peeks out below the one above it.
     */
    private static final int CARD_OFFSET_DP = 12;
    private static final float SCALE_STEP = 0.05f;
    /**
     * Cards further down the stack than this are not shown.
     */
    private static final int VISIBLE_CARDS = 3;

    private final float cardOffset;

    public VerticalStackTransformer(Context context) {
        this.cardOffset = CARD_OFFSET_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < 0) {
            // Swiped up: the card keeps its size and slides off as the pager moves it.
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
            return;
        }
        // Current and waiting cards stay in place, stacked below the top card.
        float scale = 1f - SCALE_STEP * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationY(cardOffset * position + (page.getHeight() * (1f - scale)) / 2f);
        page.setAlpha(position > VISIBLE_CARDS ? 0f : 1f);
    }
}
