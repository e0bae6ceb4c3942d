// Stand-in for the ad SDK downloader's view of an HTTP response.
package app.download.network;

public interface ResponseInfo {
    int getStatusCode() throws Exception;
}
