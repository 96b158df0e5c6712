/*
 * Network manager that, when constructed, sets the base class's key names for image and PDF paths
 * and caches the config manager singleton.
 */
package foundation.course.network;

import com.config.config.ConfigManager;
import com.helper.network.BaseNetworkManager;

public final class AppNetworkManager extends BaseNetworkManager {

    public final ConfigManager configManager;

    public AppNetworkManager() {
        super();
        // These fields are static, so each construction rewrites them for every BaseNetworkManager
        // user.
        BaseNetworkManager.keyImagePath = "image_path";
        BaseNetworkManager.keyPdfPath = "pdf_path";
        configManager = ConfigManager.getInstance();
    }

}
