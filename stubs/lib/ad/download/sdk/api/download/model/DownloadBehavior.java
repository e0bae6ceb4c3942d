// Stand-in for the ad download library's download behaviour options.
package lib.ad.download.sdk.api.download.model;

public class DownloadBehavior {
}
