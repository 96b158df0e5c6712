/*
 * Derives and stores per-install identifiers in ConfigPreferences. It keeps a random UUID, that
 * UUID joined with its MD5 hex, and an encrypted hex form. The encryption key comes from remote
 * config, or from the native getDefaultUniqueKey until one is stored. initRemoteConfig fetches
 * remote values, stores a network limit and the auth key, then calls getEncryptUuid and notifies
 * the caller. getUuidEncrypt returns null until getEncryptUuid has stored a value.
 */
package com.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static final String UNIQUE_UUID_MD5 = "unique_uuid_md5";
    public static final String UNIQUE_KEY = "unique_key";
    public static final String UNIQUE_UUID = "unique_uuid";
    public static final String UNIQUE_UUID_ENCRYPT = "unique_uuid_encrypt";

    static {
        // Runs when the class is initialised and must succeed before getDefaultUniqueKey can be
        // called.
        System.loadLibrary("native-lib");
    }

    public static native String getDefaultUniqueKey();

    public static void getEncryptUuid(Context context) {
        try {
            if (context != null) {
                // Returns without storing anything if the key or the UUID is empty.
                if (TextUtils.isEmpty(getUniqueKey(context)) || TextUtils.isEmpty(getUuid(context))) {
                    return;
                }
                // Uses the transformation as written. The ciphertext is hex encoded, so a 69-byte
                // input (36-char UUID, ":", 32-char MD5) yields 138 hex characters.
                Cipher cipher = Cipher.getInstance("ARC4/ECB/NoPadding");
                // The key bytes use the platform default charset, while the plaintext below is
                // encoded as UTF-8.
                SecretKeySpec aesKey = new SecretKeySpec(getUniqueKey(context).getBytes(), "AES");
                cipher.init(Cipher.ENCRYPT_MODE, aesKey);
                byte[] encrypted = cipher.doFinal(getUuid(context).getBytes("UTF-8"));
                String encryptedAndroidId = toHexString(encrypted);
                setUuidEncrypt(context, encryptedAndroidId);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static String getUniqueKey(Context context) {
        // Falls back to the native default key when remote config has not yet stored one.
        return ConfigPreferences.getSharedPreference(context).getString(UNIQUE_KEY, getDefaultUniqueKey());
    }

    private static String getUuid(Context context) {
        String uuid = ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID_MD5, null);
        // The first call builds "uuid:md5hex" and persists it. If the MD5 is empty, the bare UUID
        // is returned unsaved and rebuilt on the next call from the same stored UUID.
        if (TextUtils.isEmpty(uuid) && context != null) {
            uuid = getUuidSimple(context);
            String uuidMd5 = md5(uuid);
            if (!TextUtils.isEmpty(uuidMd5)) {
                uuid = uuid + ":" + uuidMd5;
                ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID_MD5, uuid).commit();
            }
        }
        return uuid;
    }

    public static String getUuidEncrypt(Context context) {
        return ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID_ENCRYPT, null);
    }

    public static String getUuidSimple(Context context) {
        String uuid = ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID, null);
        if (TextUtils.isEmpty(uuid) && context != null) {
            // Generated once and persisted with commit, so later calls return the same value.
            uuid = UUID.randomUUID().toString();
            ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID, uuid).commit();
        }
        return uuid;
    }

    public static void initRemoteConfig(final Context context, final onRemoteConfigLoad onRemoteConfigLoad) {

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        // With a 3600-second minimum interval, fetches within an hour may return cached values.
        FirebaseRemoteConfigSettings configSettings = remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600L).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    if (context != null && mFirebaseRemoteConfig != null) {
                        String authKey = mFirebaseRemoteConfig.getString("auth_key");
                        // The key is built from the package name with dots turned into
                        // underscores. For example, "com.example.app" becomes
                        // "com_example_app_network_limit".
                        String network_limit = mFirebaseRemoteConfig.getString(context.getPackageName().replaceAll("\\.", "_") + "_network_limit");
                        if (!TextUtils.isEmpty(network_limit)) {
                            ConfigPreferences.setString(context, "network_rate_limit", network_limit);
                            ConfigManager.getInstance().getNetworkLimitProperty(true);
                        }
                        // The success callback fires only when auth_key is non-empty, so an empty
                        // key calls neither callback. A failed fetch goes to onError instead.
                        if (!TextUtils.isEmpty(authKey)) {
                            setUniqueKey(context, authKey);
                            getEncryptUuid(context);

                            if (onRemoteConfigLoad != null) {
                                onRemoteConfigLoad.onRemoteConfigLoad();
                            }
                        }
                    }
                } else {
                    if (onRemoteConfigLoad != null) {
                        onRemoteConfigLoad.onError(new Exception("initRemoteConfig : loading failed"));
                    }

                }

            }
        });
    }

    public interface onRemoteConfigLoad {
        void onRemoteConfigLoad();

        /**
         * The default does nothing, so implementers may ignore failures.
         */
        default void onError(Exception exception) {
        }
    }

    /**
     * Returns "" if MD5 is unavailable, and getUuid treats that as "do not persist". The input
     * bytes use the default charset.
     */
    private static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            return toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void setUniqueKey(Context context, String uniqueKey) {
        if (!TextUtils.isEmpty(uniqueKey) && context != null) {
            ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_KEY, uniqueKey).commit();
        }
    }

    private static void setUuidEncrypt(Context context, String uuidEncrypt) {
        ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID_ENCRYPT, uuidEncrypt).commit();
    }

    /**
     * Produces uppercase hex, two characters per byte. For example, byte -1 becomes 255, and
     * 255/16 = 15 and 255%16 = 15 give "FF".
     */
    private static String toHexString(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns the signed byte into 0..255, so both array indices stay in range.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v / 16];
            hexChars[j * 2 + 1] = hexArray[v % 16];
        }
        return new String(hexChars);
    }
}
