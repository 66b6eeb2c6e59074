/*
 * Handles the action menu for a finished download: open the file, remove the entry, or show where
 * it was saved. Photos open in the app's own PictureView screen, and everything else goes to any
 * app that can view video.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItemClickListener, DownloadItem, PictureView

final class DownloadedItemActionListener
    implements android.content.DialogInterface.OnClickListener
{

    DownloadedItemActionListener(DownloadItemClickListener downloaditemclicklistener, DownloadItem downloaditem)
    {
        parent = downloaditemclicklistener;
        item = downloaditem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        default:
            return;

        case 0:
            String s = item.filePath;
            if(s.contains(".jpg"))
            {
                Intent intent = new Intent(parent.downloader, PictureView.class);
                intent.putExtra("pictureView", s);
                parent.downloader.startActivity(intent);
                return;
            } else
            {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setDataAndType(Uri.fromFile(new java.io.File(s)), "video/*");
                parent.downloader.startActivity(intent1);
                return;
            }

        case 1:
            // Only the list entry goes; the file on disk stays.
            parent.downloader.adapter.remove(item);
            return;

        case 2:
            // Shows the saved path on a new line under the downloaded-file message.
            android.widget.Toast.makeText(parent.downloader, parent.downloader.getString(R.string.fileDownloaded) + " \n" + item.filePath, android.widget.Toast.LENGTH_LONG).show();
            break;
        }
    }

    final DownloadItemClickListener parent;
    private final DownloadItem item;
}
