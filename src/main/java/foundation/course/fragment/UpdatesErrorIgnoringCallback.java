/*
 * Saves the child categories from an AppModel reply into UpdatesFragment through
 * saveChildCategories. A failure does nothing, so the screen keeps whatever it already shows.
 */
package foundation.course.fragment;

import com.helper.callback.Response;

import foundation.course.database.AppModel;

public final class UpdatesErrorIgnoringCallback implements Response.Callback {
    public final UpdatesFragment fragment;

    public UpdatesErrorIgnoringCallback(UpdatesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty on purpose: errors are not reported, and no empty view is shown.
     */
    @Override
    public final void onFailure(Exception exception) {
    }

    @Override
    public final void onSuccess(Object data) {
        UpdatesFragment.saveChildCategories(this.fragment, (AppModel) data);
    }
}
