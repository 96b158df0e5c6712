/*
 * Connects a SearchView to the study list. Each text change is passed to the activity's current
 * study fragment, and submitting only removes focus from the search view.
 */
package foundation.course.listeners;

import androidx.appcompat.widget.SearchView;

import com.study.fragment.StudyListFragment;

import foundation.course.activity.MainActivity;

/**
 * Query listener for the search view.
 * Updates studyFragment search query.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the default submit handling to the SearchView.
        activity.searchHelper.searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Other fragment types, or null, skip the update.
        if (activity.getStudyFragment() instanceof StudyListFragment) {
            ((StudyListFragment) activity.getStudyFragment()).setSearchQuery(newText);
        }
        return false;
    }
}
