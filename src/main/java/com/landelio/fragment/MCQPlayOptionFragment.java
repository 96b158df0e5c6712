/*
 * Builds a menu from the category property's title and image maps, one inflated row per title, and
 * launches the matching screen when a row is tapped. A row's index within its title array picks
 * the action through the constants, so titles must follow the PRACTICE to SPEED_TEST order for
 * each row to do what it says. Practice opens the category's tests through MCQSdk. Training,
 * challenge and both play modes go to MCQSelectCategoryActivity with different flags. The speed
 * test starts its own activity.
 */
package com.landelio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.activity.play.MCQSelectCategoryActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQCategoryProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The ways to practise a category ("cat_property" with its menu titles and images): its tests,
 * training and challenge on chosen sub-categories, the play game, play by category and the speed
 * test.
 */
public class MCQPlayOptionFragment extends Fragment {

    /**
     * These are positions in the title array, not ids: the fourth title, index 3, opens the play
     * game whatever its text.
     */
    private static final int PRACTICE = 0, TRAINING = 1, CHALLENGE = 2, PLAY_GAME = 3, PLAY_BY_CATEGORY = 4, SPEED_TEST = 5;

    private MCQCategoryProperty categoryProperty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcq_fragment_play_option, container, false);
        // The instanceof check covers both a missing argument and a value of another type. In
        // either case categoryProperty stays null and the menu is left empty.
        if (getArguments() != null && getArguments().getSerializable("cat_property") instanceof MCQCategoryProperty) {
            categoryProperty = (MCQCategoryProperty) getArguments().getSerializable("cat_property");
        }
        LinearLayout llOptions = view.findViewById(R.id.ll_play_options);
        // Click listeners are added only after this check, so openOption never runs with a null
        // categoryProperty.
        if (categoryProperty == null || categoryProperty.getTitleRes() == null) {
            return view;
        }
        // The menu is the one entry of the title map, with the images under the same key.
        for (Map.Entry<Integer, String[]> entry : categoryProperty.getTitleRes().entrySet()) {
            HashMap<Integer, int[]> imageRes = categoryProperty.getImageRes();
            // Images are looked up under the same key as the titles. A missing image map or key
            // leaves every icon at the layout's default.
            int[] images = imageRes != null ? imageRes.get(entry.getKey()) : null;
            String[] titles = entry.getValue();
            for (int i = 0; i < titles.length; i++) {
                View item = inflater.inflate(R.layout.mcq_item_play_option, llOptions, false);
                ((TextView) item.findViewById(R.id.tv_title)).setText(titles[i]);
                ImageView ivIcon = item.findViewById(R.id.iv_icon);
                // Titles beyond the image array keep the default icon; for example, four titles
                // with three images leave the fourth icon unset.
                if (images != null && i < images.length) {
                    ivIcon.setImageResource(images[i]);
                }
                // Copied to a final local so each listener captures its own index. With several
                // map entries, each entry's rows would restart at index 0 and repeat the same
                // actions.
                final int option = i;
                item.setOnClickListener(v -> openOption(option, titles[option]));
                llOptions.addView(item);
            }
        }
        return view;
    }

    private void openOption(int option, String title) {
        // A tap can arrive after the fragment has left its activity, and without an activity no
        // Intent can be built.
        if (getActivity() == null) {
            return;
        }
        int catId = categoryProperty.getCatId();
        switch (option) {
            case PRACTICE:
                // The title is set on the result of getClone, not on categoryProperty, which later
                // taps reuse.
                MCQSdk.getInstance().openMockCategory(getActivity(), categoryProperty.getClone().setTitle(title));
                break;
            case TRAINING:
                // The flags after the title are isMultiple, isPlay and isSeeAnswer. Training alone
                // sets isSeeAnswer, challenge alone sets isMultiple, the play game alone sets
                // isPlay, and play by category sets none.
                openSelectCategory(catId, title, false, false, true);
                break;
            case CHALLENGE:
                openSelectCategory(catId, title, true, false, false);
                break;
            case PLAY_GAME:
                openSelectCategory(catId, title, false, true, false);
                break;
            case PLAY_BY_CATEGORY:
                openSelectCategory(catId, title, false, false, false);
                break;
            case SPEED_TEST:
                // The speed test skips the selection screen and receives categoryProperty itself,
                // without a see-answer setting.
                Intent intent = new Intent(getActivity(), MCQSpeedTestActivity.class);
                intent.putExtra("cat_id", catId);
                intent.putExtra("Title", title);
                intent.putExtra("cat_property", categoryProperty);
                startActivity(intent);
                break;
            // Indices from 6 up, such as a seventh title, do nothing when tapped.
            default:
                break;
        }
    }

    /**
     * Random questions of sub-categories picked in MCQSelectCategoryActivity; training shows the
     * answers as they are given.
     */
    private void openSelectCategory(int catId, String title, boolean isMultiple, boolean isPlay, boolean isSeeAnswer) {
        Intent intent = new Intent(getActivity(), MCQSelectCategoryActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("Title", title);
        intent.putExtra("is_multiple", isMultiple);
        intent.putExtra("is_play", isPlay);
        // The see-answer flag is set on the result of getClone, not on the object held in the
        // field.
        intent.putExtra("cat_property", categoryProperty.getClone().setSeeAnswer(isSeeAnswer));
        startActivity(intent);
    }
}
