package foundation.course.network;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.helper.callback.NetworkListener;
import com.helper.network.BaseNetworkManager;

import foundation.course.database.AppModel;

import java.util.List;

import app.course.loader.ChildrenCallback;

public final class NetworkManager$1 implements ConfigManager.OnNetworkCall {
    public final ChildrenCallback callback;

    public NetworkManager$1(ChildrenCallback childrenCallback) {
        callback = childrenCallback;
    }

    @Override
    public final void onComplete(boolean flag, String s) {
        // A failed call and an empty body both report "No Data" without parsing.
        if (!flag || ConfigUtil.isEmptyOrNull(s)) {
            callback.onFailure(new Exception("No Data"));
            return;
        } else {
            // The "data" field is parsed as List<AppModel>; the two extra strings reach the
            // callback unchanged.
            BaseNetworkManager.parseConfigData(s, "data", (new NetworkManager$1$2(this)).getType(), new BaseNetworkManager.ParserConfigData() {

                @Override
                public final void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }

                @Override
                public final void onSuccess(Object obj, String s, String s1) {
                    List<AppModel> list = (List)obj;
                    callback.onSuccess(list, s, s1);
                }
           });
            return;
        }
    }

    @Override
    public final void onRetry(NetworkListener.Retry retry, Throwable throwable) {
        // Only the retry handle is forwarded; the throwable is dropped.
        callback.onRetry(retry);
    }
}
