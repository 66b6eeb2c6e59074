/*
 * Turns a tap on a row of the download list into an action dialog whose entries depend on the
 * item's state. States 4, 1, 2 and 3 each pair a string array of choices with a matching listener,
 * which gets this object to reach the activity and gets the tapped item. Any other state, such as
 * 0, which the adapter shows as waiting, opens no dialog.
 */
package com.prisavia.keekdownloader;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader, DownloadItem, CancelledItemActionListener, DownloadingItemActionListener, 
//            DownloadedItemActionListener, ErrorItemActionListener

final class DownloadItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    DownloadItemClickListener(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The item comes from the adapter at the tapped position, so it is the same object the row
        // draws.
        DownloadItem downloaditem = (DownloadItem)parent.getAdapter().getItem(position);
        // The pairing follows the code that writes state: the download tasks set 4 on cancel, 3 on
        // error and 2 on success, and ResumeDownloadTask sets 1 while it runs.
        if(downloaditem.state == 4)
        {
            // The activity serves as the dialog's context.
            AlertDialog.Builder builder = new AlertDialog.Builder(downloader);
            builder.setTitle(downloader.getString(R.string.chooseAction));
            builder.setItems(R.array.actionListCancelled, new CancelledItemActionListener(this, downloaditem));
            builder.create().show();
        } else
        if(downloaditem.state == 1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(downloader);
            builder.setTitle(downloader.getString(R.string.chooseAction));
            builder.setItems(R.array.actionListDownloading, new DownloadingItemActionListener(this, downloaditem));
            builder.create().show();
        } else
        if(downloaditem.state == 2)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(downloader);
            builder.setTitle(downloader.getString(R.string.chooseAction));
            builder.setItems(R.array.actionListDownloaded, new DownloadedItemActionListener(this, downloaditem));
            builder.create().show();
        } else
        if(downloaditem.state == 3)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(downloader);
            builder.setTitle(downloader.getString(R.string.chooseAction));
            builder.setItems(R.array.actionListError, new ErrorItemActionListener(this, downloaditem));
            builder.create().show();
            return;
        }
    }

    final KeekDownloader downloader;

}
