/*
 * Continues a download into the item's existing file, asking the server for the bytes after
 * bytesDone with an HTTP Range header and writing them from that offset. Progress, cancellation,
 * the completeness test and the media-store rows work as in DownloadTask, with state set to 1
 * while the transfer runs.
 */
package com.prisavia.keekdownloader;

import android.content.ContentValues;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItem, Utils, KeekDownloader

final class ResumeDownloadTask
    implements Runnable
{

    @Override
    public void run()
    {
        try
        {
            Looper.prepare();
            task.statusText = "Resuming file...";
            // state is set to 1 both before and after begin(), so whatever begin does to it, the
            // item reads as downloading once the request starts.
            task.state = 1;
            task.begin();
            task.state = 1;
            URL url = new URL(task.videoUrl);
            URLConnection urlconnection = url.openConnection();
            // With bytesDone 40000 the header is "bytes=40000-", an open range for the rest of the
            // file.
            urlconnection.setRequestProperty("Range", "bytes=" + task.bytesDone + "-");
            urlconnection.connect();
            InputStream inputstream = urlconnection.getInputStream();
            if(inputstream != null)
            {
                // A server that ignores the range sends the whole file, which is then written from
                // the start.
                if(urlconnection.getHeaderField("Content-Range") == null)
                {
                    task.bytesDone = 0;
                }
                // Mode "rw" opens the file without truncating it, or creates it if absent, so
                // bytes before the seek point are kept.
                RandomAccessFile randomaccessfile = new RandomAccessFile(task.filePath, "rw");
                randomaccessfile.seek(task.bytesDone);
                DecimalFormat decimalformat = new DecimalFormat("#.##");
                byte buffer[] = new byte[1024];
                do
                {
                    if(task.cancelled)
                    {
                        task.state = 4;
                        task.statusText = "Cancelled";
                        inputstream.close();
                        randomaccessfile.close();
                        // Cancelling deletes the whole file, including the part saved before the
                        // resume.
                        Utils.deleteFile(task.filePath);
                        return;
                    }
                    int count = inputstream.read(buffer);
                    if(count > 0)
                    {
                        randomaccessfile.write(buffer, 0, count);
                        task.bytesDone += count;
                        // totalBytes is not read from this response; progress uses the value
                        // already on the item.
                        task.statusText = Utils.progressText(task.bytesDone, task.totalBytes, decimalformat);
                    } else
                    {
                        inputstream.close();
                        randomaccessfile.close();
                        // Same tolerance as a fresh download: ending within 2048 bytes of
                        // totalBytes counts as complete, so with 100000, 98000 passes and 97951
                        // fails.
                        if(task.bytesDone + 2048 < task.totalBytes)
                        {
                            task.statusText = "Uncomplete (Check connection)";
                            task.state = 3;
                        } else
                        {
                            ContentValues contentvalues;
                            if(!task.filePath.contains(".jpg"))
                            {
                                contentvalues = new ContentValues(5);
                                contentvalues.put("_display_name", task.fileName);
                                contentvalues.put("title", task.fileName);
                                // The video row again takes its duration from the page HTML stored
                                // on the item.
                                contentvalues.put("duration", Long.valueOf(Utils.getDuration(task.pageHtml)));
                                contentvalues.put("_data", task.filePath);
                                contentvalues.put("_size", Integer.valueOf(task.bytesDone));
                                contentvalues.put("mime_type", "video/mp4");
                                contentvalues.put("resolution", "480x320");
                                KeekDownloader.appContext.getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentvalues);
                                task.statusText = " Video Downloaded";
                                task.state = 2;
                            } else
                            {
                                contentvalues = new ContentValues(5);
                                contentvalues.put("_display_name", task.fileName);
                                contentvalues.put("title", task.fileName);
                                contentvalues.put("_data", task.filePath);
                                contentvalues.put("_size", Integer.valueOf(task.bytesDone));
                                contentvalues.put("mime_type", "image/jpeg");
                                KeekDownloader.appContext.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
                                task.statusText = " Photo Downloaded";
                                task.state = 2;
                            }
                        }
                        return;
                    }
                } while(true);
            } else
            {
                throw new RuntimeException("stream is null");
            }
        }
        catch(IOException ioexception)
        {
            // A connect, read or write failure marks the item as errored and leaves the file on
            // disk.
            task.state = 3;
            task.statusText = "Error !";
        }
    }

    final DownloadItem task;

    ResumeDownloadTask(DownloadItem downloaditem)
    {
        task = downloaditem;
    }
}
