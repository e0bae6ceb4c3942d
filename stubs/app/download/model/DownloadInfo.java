// Stand-in for the ad SDK downloader's download record.
package app.download.model;

import java.util.List;

public class DownloadInfo {
    public enum RetryDelayStatus { DELAY_RETRY_NONE, DELAY_RETRY_WAITING, DELAY_RETRY_DOWNLOADING, DELAY_RETRY_DOWNLOADED }

    public enum ByteErrorRetryStatus { BYTE_INVALID_RETRY_STATUS_NONE, BYTE_INVALID_RETRY_STATUS_RESTART }

    public enum ForbiddenHandlerStatus { ASYNC_HANDLE_NONE, ASYNC_HANDLE_WAITING, ASYNC_HANDLE_RESTART }

    public int id;
    public long curBytes;
    public String name, title, mimeType, url, targetFilePath, networkQuality, md5, headConnectionErrorMsg, extra, packageName;
    public long downloadTime, totalBytes;
    public int chunkCount, retryCount, curRetryTime, curBackupUrlIndex, httpStatusCode;
    public boolean onlyWifi, needHttpsDegrade, httpsDegradeRetryUsed, force, needRetryDelay, needReuseFirstConnection,
            defaultHttpServiceBackup, backupUrlUsed, needIndependentProcess, addListenerToSameTask;
    public List<String> backupUrls, forbiddenUrls;
    public RetryDelayStatus retryDelayStatus = RetryDelayStatus.DELAY_RETRY_NONE;
    public ByteErrorRetryStatus byteErrorRetryStatus = ByteErrorRetryStatus.BYTE_INVALID_RETRY_STATUS_NONE;
    public ForbiddenHandlerStatus forbiddenHandlerStatus = ForbiddenHandlerStatus.ASYNC_HANDLE_NONE;

    public int getId() {
        return id;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }
}
