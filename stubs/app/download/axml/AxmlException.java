// Stand-in for the ad SDK downloader's manifest-parse error (unchecked).
package app.download.axml;

public class AxmlException extends RuntimeException {
    public AxmlException(String message) {
        super(message);
    }

    public AxmlException(String message, AxmlParser parser, Throwable cause) {
        super(message, cause);
    }
}
