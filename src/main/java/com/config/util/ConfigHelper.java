/*
 * Loads the remote configuration through ConfigManager and runs caller code once it is loaded.
 * validateApiCall runs its callback at once if config is loaded. Otherwise it starts loading and
 * registers a connectivity listener, keyed by the context's hashCode, that retries on connect and
 * fires the callback once loaded. Loading may first need CryptoUtil to fetch remote config and
 * store the encrypted UUID, after which loadConfigFromServer runs again. The activity constructor
 * ties network monitor registration to the activity lifecycle.
 */
package com.config.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.config.config.ConfigManager;
import com.config.network.ConnectivityListener;

public class ConfigHelper {
    /**
     * When true, a validateApiCall listener fires its callback once and then unregisters. When
     * false, it fires on every connected notification while config is loaded.
     */
    private boolean isEnableNetworkSwitchSingletonCall = true;
    private InitializationCallback initializationCallback;
    /**
     * Shared by every listener this helper registers. After one listener fires in singleton mode,
     * the others of this helper no longer fire.
     */
    private boolean isFirstHitNetworkSwitch = true;

    public ConfigHelper() {
    }

    private void initOperations(Context context) {
        loadConfigFromServer(context);
    }

    private void initRemoteConfig(Context context) {
        CryptoUtil.initRemoteConfig(context, new CryptoUtil.onRemoteConfigLoad() {
            @Override
            public void onRemoteConfigLoad() {
                if (ConfigManager.getInstance() != null) {
                    ConfigManager.getInstance().setSecurityCodeEnc(CryptoUtil.getUuidEncrypt(context));
                    // Runs after the encrypted UUID is stored. Config is loaded only if nothing
                    // has loaded it in the meantime.
                    if (!ConfigManager.getInstance().isConfigLoaded()) {
                        loadConfigFromServer(context);
                    }
                }
            }
        });
    }

    private void loadConfigFromServer(Context context) {
        // loadConfig is skipped when config is already loaded, or when the encrypted UUID is
        // missing and isSecurityCodeEnc is set. In that branch remote config is fetched only if
        // the UUID is missing. Example: UUID empty, flag false, not loaded leads straight to
        // loadConfig.
        if ((TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(context)) && ConfigManager.getInstance().isSecurityCodeEnc) || (ConfigManager.getInstance().isConfigLoaded())) {
            if (TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(context))) {
                initRemoteConfig(context);
            }
        } else {
            ConfigManager.getInstance().loadConfig();
        }
    }

    public static void onDestroy(Activity activity) {
        if (activity != null && ConfigManager.getInstance() != null) {
            ConfigManager.getInstance().getNetworkMonitor().unregister(activity);
        }
    }

    public static void onStart(Activity activity) {
        if (activity != null && ConfigManager.getInstance() != null) {
            ConfigManager.getInstance().getNetworkMonitor().register(activity);
        }
    }

    /**
     * Only registers a listener and loads nothing right away. Loading starts on a connected
     * notification while unloaded, and the listener removes itself once loaded and connected.
     */
    public ConfigHelper loadConfig(final Context context) {
        if (context != null && ConfigManager.getInstance() != null) {
            if (!ConfigManager.getInstance().isConfigLoaded())
                ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(context.hashCode(), new ConnectivityListener() {
                    @Override
                    public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
                        if (isConfigLoaded && isConnected) {
                            ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(context.hashCode());
                        } else if (!isConfigLoaded && isConnected) {
                            initOperations(context);
                        }
                    }
                });
        }
        return ConfigHelper.this;
    }

    public ConfigHelper setEnableNetworkSwitchSingletonCall(boolean enableNetworkSwitchSingletonCall) {
        isEnableNetworkSwitchSingletonCall = enableNetworkSwitchSingletonCall;
        return ConfigHelper.this;
    }

    public ConfigHelper setInitializationCallback(InitializationCallback callback) {
        this.initializationCallback = callback;
        return ConfigHelper.this;
    }

    public void validateApiCall(final Context context, final NetworkCall callback) {
        if (context != null) {
            if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isConfigLoaded()) {
                if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isConfigLoaded()) {
                    callback.onConfigLoaded();
                }
            } else {
                // A supplied InitializationCallback replaces the built-in loading both here and in
                // the listener below.
                if (initializationCallback != null) {
                    initializationCallback.initOperations();
                } else if (ConfigManager.getInstance() != null) {
                    initOperations(context);
                }
            }

            // Registered only if config is still not loaded after the steps above.
            if (ConfigManager.getInstance() != null && !ConfigManager.getInstance().isConfigLoaded())
                ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(context.hashCode(), new ConnectivityListener() {
                    @Override
                    public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
                        if (isConfigLoaded && isConnected) {
                            if (!isEnableNetworkSwitchSingletonCall) {
                                callback.onConfigLoaded();
                            } else if (isFirstHitNetworkSwitch) {
                                isFirstHitNetworkSwitch = false;
                                callback.onConfigLoaded();
                                ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(context.hashCode());
                            }
                        } else if (!isConfigLoaded && isConnected) {
                            if (initializationCallback != null) {
                                initializationCallback.initOperations();
                            } else {
                                initOperations(context);
                            }
                        }
                    }
                });

        }
    }

    public interface NetworkCall {
        public void onConfigLoaded();

    }

    public interface InitializationCallback {
        public void initOperations();

    }

    /**
     * This constructor only ties network monitoring to the activity. It does not load config;
     * loadConfig or validateApiCall must still be called.
     */
    public ConfigHelper(AppCompatActivity activity) {
        setEnableNetworkSwitchSingletonCall(true);
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                ConfigHelper.onStart(activity);
            }

            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                DefaultLifecycleObserver.super.onDestroy(lifecycleOwner);
                ConfigHelper.onDestroy(activity);
                try {
                    // The observer removes itself after unregistering so it is not called again.
                    // Any failure is rethrown as an unchecked exception.
                    activity.getLifecycle().removeObserver(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

}
