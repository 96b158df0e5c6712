package foundation.course.network;

import com.google.gson.reflect.TypeToken;

import foundation.course.database.AppModel;

import java.util.List;

/**
 * Captures List<AppModel> so Gson parsing keeps the element type.
 */
class NetworkManager$1$2 extends TypeToken<List<AppModel>> {
    final NetworkManager$1  this$1;

    public NetworkManager$1$2(NetworkManager$1 networkmanager_1) {
        this$1 = networkmanager_1;
    }
}
