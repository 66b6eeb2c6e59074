/*
 * Runs one fresh download on a worker thread, streaming the response into a new file and
 * publishing progress through fields of the DownloadItem, which the list adapter reads. The item
 * ends in state 4 on cancel, 3 on a short or failed transfer, or 2 on success, and a successful
 * file is registered with the media store as a video or a photo. The cancelled flag is checked
 * before connecting and again before each chunk is read.
 */
package com.prisavia.keekdownloader;

import android.content.ContentValues;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItem, Utils, KeekDownloader

final class DownloadTask
    implements Runnable
{

    DownloadTask(DownloadItem downloaditem)
    {
        task = downloaditem;
    }

    @Override
    public void run()
    {
        task.statusText = "Fetching...";
        Looper.prepare();
        // begin() runs before the first cancel check, so even an item cancelled earlier goes
        // through it before the task stops.
        task.begin();
        if(task.cancelled)
        {
            task.state = 4;
            task.statusText = "Cancelled";
            return;
        }
        try
        {
            ContentValues contentvalues;
            URL url = new URL(task.videoUrl);
            URLConnection urlconnection = url.openConnection();
            // A connect timeout of zero means the connection waits with no limit.
            urlconnection.setConnectTimeout(0);
            urlconnection.connect();
            InputStream inputstream = urlconnection.getInputStream();
            if(inputstream != null)
            {
                // getContentLength gives -1 when the server sends no length, and clamping it to 1
                // keeps totalBytes positive; with totalBytes 1, the completeness test below always
                // passes.
                task.totalBytes = urlconnection.getContentLength();
                if(task.totalBytes <= 0)
                {
                    task.totalBytes = 1;
                }
                // The extension depends on whether ".jpg" appears anywhere in the URL, not only at
                // its end; everything else is saved as .mp4.
                if(task.videoUrl.contains(".jpg"))
                {
                    task.filePath = Utils.makeFilePath(task.folder, task.fileName, ".jpg");
                } else
                {
                    task.filePath = Utils.makeFilePath(task.folder, task.fileName, ".mp4");
                }
                DecimalFormat decimalformat = new DecimalFormat("#.##");
                BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(task.filePath));
                byte buffer[] = new byte[1024];
                do
                {
                    // On cancel both streams are closed and the partial file is deleted before the
                    // state is left at 4.
                    if(task.cancelled)
                    {
                        task.state = 4;
                        task.statusText = "Cancelled";
                        inputstream.close();
                        bufferedoutputstream.close();
                        Utils.deleteFile(task.filePath);
                        return;
                    }
                    int count = inputstream.read(buffer);
                    // read returns -1 at the end of the stream, so any count of zero or less takes
                    // the finishing branch.
                    if(count > 0)
                    {
                        bufferedoutputstream.write(buffer, 0, count);
                        task.bytesDone += count;
                        task.statusText = Utils.progressText(task.bytesDone, task.totalBytes, decimalformat);
                    } else
                    {
                        inputstream.close();
                        bufferedoutputstream.flush();
                        bufferedoutputstream.close();
                        // A file up to 2048 bytes short of the announced length still counts as
                        // complete; with totalBytes 500000, ending at 497952 passes, while 497951
                        // is marked incomplete.
                        if(task.bytesDone + 2048 < task.totalBytes)
                        {
                            task.statusText = " Uncomplete (Check connection)";
                            task.state = 3;
                        } else
                        {
                            // The media type follows the extension chosen above, via the saved
                            // path.
                            if(!task.filePath.contains(".jpg"))
                            {
                                contentvalues = new ContentValues(5);
                                contentvalues.put("_display_name", task.fileName);
                                contentvalues.put("title", task.fileName);
                                // The video row's duration is parsed from the page HTML held on
                                // the item.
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
                // A RuntimeException is not an IOException, so the handler below does not catch it
                // and the state is not changed there.
                throw new RuntimeException("stream is null");
            }
        }
        catch(IOException ioexception)
        {
            // A failed connect, read or write marks the item as errored; any partial file stays on
            // disk.
            task.state = 3;
            task.statusText = " Error !";
        }
    }

    final DownloadItem task;
}
