// Stand-in for the ad SDK downloader's settings: JSON values, global and per download; empty by default.
package app.download.settings;

import android.util.SparseArray;

import org.json.JSONObject;

public class SettingsManager {
    public static final SettingsManager globalSettings = new SettingsManager(new JSONObject());
    private static final SparseArray<SettingsManager> perDownload = new SparseArray<>();
    public final JSONObject values;

    public SettingsManager(JSONObject values) {
        this.values = values;
    }

    public static synchronized SettingsManager forDownload(int id) {
        SettingsManager settings = perDownload.get(id);
        return settings != null ? settings : globalSettings;
    }

    public static synchronized void setForDownload(int id, JSONObject values) {
        perDownload.put(id, new SettingsManager(values));
    }

    public int getInt(String key, int def) {
        return values.optInt(key, def);
    }

    public String getString(String key, String def) {
        return values.optString(key, def);
    }
}
