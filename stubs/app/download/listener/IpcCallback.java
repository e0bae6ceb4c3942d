// Stand-in for the ad SDK downloader's cross-process callback.
package app.download.listener;

public interface IpcCallback {
}
