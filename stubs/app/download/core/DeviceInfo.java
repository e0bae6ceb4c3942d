// Stand-in for the ad SDK downloader's host identity.
package app.download.core;

public interface DeviceInfo {
    String getDeviceId();

    String getAppId();

    int getUpdateVersion();
}
