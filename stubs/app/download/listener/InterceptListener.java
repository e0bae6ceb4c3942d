// Stand-in for the ad SDK downloader's intercepting listener (a marker for the intercept event).
package app.download.listener;

public interface InterceptListener extends DownloadListener {
}
