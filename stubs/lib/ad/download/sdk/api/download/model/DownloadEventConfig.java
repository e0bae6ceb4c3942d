// Stand-in for the ad download library's event labels of a download.
package lib.ad.download.sdk.api.download.model;

public interface DownloadEventConfig {
}
