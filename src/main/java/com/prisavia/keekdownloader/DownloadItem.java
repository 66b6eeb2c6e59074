package com.prisavia.keekdownloader;

import java.io.File;
import java.io.Serializable;

final class DownloadItem
    implements Serializable
{

    /**
     * One entry of the download list; state is 0 waiting, 1 downloading, 2 downloaded, 3 error,
     * 4 cancelled.
     */
    final void setVideoUrl(String url)
    {
        videoUrl = url;
    }

    final void setThumbnailUrl(String url)
    {
        thumbUrl = url;
    }

    final void setTitle(String text)
    {
        title = text;
        // Every character other than a letter, digit, underscore, space, dot or hyphen becomes
        // "_", so "a/b:c" is saved as "a_b_c"; a null title throws here.
        fileName = text.replaceAll("[^\\w .-]", "_");
    }

    final String getThumbUrl()
    {
        return thumbUrl;
    }

    final String getTitle()
    {
        return title;
    }

    final int getKey()
    {
        // Items with equal video URLs get equal keys; a null video URL throws.
        return videoUrl.hashCode();
    }

    final void startDownload(String downloadFolder)
    {
        folder = downloadFolder;
        // The state is 1 before the task thread starts, so the item already counts as downloading.
        state = 1;
        new Thread(new DownloadTask(this)).start();
    }

    final void begin()
    {
        state = 1;
    }

    // A waiting or running item shows cancelled at once; a running task sees the flag and
    // deletes its partial file.
    final void cancel()
    {
        // Only a waiting (0) or downloading (1) item can be cancelled; a finished, failed or
        // cancelled item keeps its state and text.
        if(state <= 1)
        {
            cancelled = true;
            stopped = true;
            state = 4;
            statusText = "Cancelled";
        }
    }

    final void retry()
    {
        // Retry starts over from the first byte and only puts the item back to waiting; no thread
        // is started here.
        bytesDone = 0;
        cancelled = false;
        stopped = false;
        state = 0;
    }

    // Continues into this item's file in the folder from the bytes the file holds.
    final void resume(String downloadFolder)
    {
        folder = downloadFolder;
        // Any ".jpg" in the video URL gives a .jpg file, anything else .mp4.
        filePath = Utils.makeFilePath(folder, fileName, videoUrl.contains(".jpg") ? ".jpg" : ".mp4");
        // A missing file has length 0, so the download then starts from the first byte.
        bytesDone = (int)new File(filePath).length();
        cancelled = false;
        stopped = false;
        state = 1;
        new Thread(new ResumeDownloadTask(this)).start();
    }

    final void resume()
    {
        // This reuses the folder given to the last start or resume.
        resume(folder);
    }

    static Object sharedCallback;
    Object callback;
    /**
     * These fields are written on the task thread and read on the UI thread, or the other way
     * round.
     */
    volatile int state;
    volatile String statusText;
    volatile boolean cancelled;
    boolean stopped;
    boolean notified;
    int bytesDone;
    int totalBytes;
    String videoUrl;
    String thumbUrl;
    String title;
    String fileName;
    String folder;
    String filePath;
    String pageHtml;
}
