/*
 * Runs a ChildrenTask through TaskRunner and passes any non-empty result to the callback, wrapped
 * as the children of a new AppModel. When forceLoadNetwork is set, it then requests the category's
 * children from the network. ChildrenCallback clears the flag and calls loadChildren again with
 * the response, so callers see local data first and network data second.
 */
package app.course.loader;

import app.course.request.ChildrenTask;
import app.course.request.ChildrenRequest;

import com.config.config.ConfigManager;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import foundation.course.database.AppModel;
import foundation.course.network.AppNetworkManager;
import foundation.course.network.NetworkManager;

import notifier.NoDataNotifier;

import java.util.HashMap;
import java.util.List;

public final class ChildrenLoader {
    public String apiFunction;
    public String hostAlias;
    public boolean forceLoadNetwork;
    public int categoryId;
    public AppNetworkManager networkManager;
    public Response.Callback<AppModel> callback;


    // Delivers the locally stored children, then requests fresh ones when forceLoadNetwork is set
    public final void loadChildren(final String url, final List<AppModel> items) {
        // A categoryId of zero falls back to a fixed default id, which is stored in the field and
        // so is also used for later calls.
        if(this.categoryId==0)
            categoryId = 17953;
        ChildrenRequest request = new ChildrenRequest(url,categoryId,items);
        ChildrenTask task = new ChildrenTask(request);
        TaskRunner.Callback<List<AppModel>> callback = result -> {
            if (result != null && result.size() > 0) {
                AppModel databaseItem = new AppModel();
                databaseItem.setChildren(result);
                if (this.callback != null) {
                    this.callback.onSuccess(databaseItem);
                }
            }else if (!forceLoadNetwork){
                if (this.callback != null) {
                    NoDataNotifier.notifyFailure("No Data", this.callback);
                }
            }

            if(forceLoadNetwork){
                // All request parameters are sent as strings, and id and parent_id both carry the
                // same category id.
                HashMap params = new HashMap<>();
                params.put("id", "" + categoryId);
                params.put("parent_id", "" + categoryId);
                params.put("max_id", "0");
                params.put("children_level", "1");
                params.put("level", "1");
                ConfigManager.OnNetworkCall listener = NetworkManager.getChildrenCall(new ChildrenCallback(this));
                networkManager.configManager.getData(0, hostAlias, apiFunction, params, listener);
            }
        };

        TaskRunner.getInstance().executeAsync(task,callback);
    }
}
