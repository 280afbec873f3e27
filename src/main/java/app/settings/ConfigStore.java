package app.settings;

import app.dto.BillingConfig;

/** The config that the server gave at login. */
public class ConfigStore {

    private static ConfigStore instance;

    private final BillingConfig.BaseState config = new BillingConfig.BaseState();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public BillingConfig.BaseState getConfig() {
        return config;
    }

    /** Seconds between two interstitials, from the server's snapshot. */
    public float getThreshold() {
        return ConversionState.getInstance().snapshot.threshold;
    }
}
