package foundation.course.network;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.network.BaseNetworkManager;

import foundation.course.database.AppModel;

import java.util.List;

import app.course.loader.ChildrenCallback;

/**
 * Network replies of the app's own category requests.
 */
public final class NetworkManager {

    /**
     * The reply to a ChildrenLoader request, parsed and handed to its callback.
     */
    public static ConfigManager.OnNetworkCall getChildrenCall(final ChildrenCallback callback) {
        return new ConfigManager.OnNetworkCall() {

            @Override
            public final void onComplete(boolean status, String data) {
                // A failed call and an empty body both report "No Data" without parsing.
                if (!status || ConfigUtil.isEmptyOrNull(data)) {
                    callback.onFailure(new Exception("No Data"));
                    return;
                } else {
                    // The "data" field is parsed as List<AppModel>; the two extra strings reach the
                    // callback unchanged. The TypeToken subclass captures List<AppModel> so Gson
                    // parsing keeps the element type.
                    BaseNetworkManager.parseConfigData(data, "data", (new TypeToken<List<AppModel>>() {
                    }).getType(), new BaseNetworkManager.ParserConfigData() {

                        @Override
                        public final void onFailure(Exception exception) {
                            callback.onFailure(exception);
                        }

                        @Override
                        public final void onSuccess(Object result, String imagePath, String pdfPath) {
                            List<AppModel> list = (List)result;
                            callback.onSuccess(list, imagePath, pdfPath);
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
        };
    }
}
