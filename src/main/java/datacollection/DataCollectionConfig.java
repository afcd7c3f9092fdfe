package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import common.CommonSettings;

/**
 * Holds the data collection default, read from device-protected preferences, then the manifest,
 * then true.
 */
public class DataCollectionConfig {


    private static final String PREFS_NAME_PREFIX = "com.google.firebase.common.prefs:";

    public final SharedPreferences prefs;
    public final CommonSettings settings;
    public final Context context;
    public boolean dataCollectionEnabled;

    /**
     * Constructs a new {@code DataCollectionConfig} instance and reads the data collection default setting.
     */
    public DataCollectionConfig(Context context, String name, CommonSettings settings) {
        // From API 24 on, storage is device-protected so the value can be read before the user
        // unlocks the device.
        this.context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ContextCompat.createDeviceProtectedStorageContext(context) : context;
        // The file name is the fixed prefix plus the given name, so each name gets its own
        // preferences file.
        this.prefs = this.context.getSharedPreferences(PREFS_NAME_PREFIX + name, Context.MODE_PRIVATE);
        this.settings = settings;
        this.dataCollectionEnabled = fetchInitialValue();
    }

    /**
     * Fetches the initial configuration value. Order of precedence:
     *
     * <ol>
     *   <li>If there is a saved value in SharedPreferences, use that.
     *   <li>If there is a manifest value, use that.
     *   <li>Otherwise, fall back to <code>true</code> as default.
     * </ol>
     */
    private boolean fetchInitialValue() {
        // A stored value wins even when the manifest says otherwise; the default true passed to
        // getBoolean is never used because contains was checked first.
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            return prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }

        // Try getting value from manifest.
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null
                        && applicationInfo.metaData != null
                        && applicationInfo.metaData.containsKey(
                        "firebase_data_collection_default_enabled")) {
                    // Only reached when the key is present, so getBoolean's false default never
                    // applies.
                    return applicationInfo.metaData.getBoolean(
                            "firebase_data_collection_default_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {

        }

        // Default to <code>true</code>.
        return true;
    }
}
