/*
 * Array adapter that draws each download as a row with a thumbnail, a title and a coloured status
 * line. Rows are reused, thumbnails are requested through the shared ImageLoader, and the status
 * text and colour are chosen from the item's state each time a row is bound. The first time a
 * finished item is bound, it also triggers a single media scan.
 */
package com.prisavia.keekdownloader;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItem, KeekDownloader, ImageLoader

final class DownloadListAdapter extends ArrayAdapter
{

    public DownloadListAdapter(KeekDownloader keekdownloader, Context context, ArrayList arraylist)
    {
        // The list goes to ArrayAdapter and is also kept in items, so adds and removes through the
        // adapter change the same ArrayList that getView reads.
        super(context, R.layout.row, arraylist);
        downloader = keekdownloader;
        try
        {
            items = arraylist;
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        // A null view means there is no recycled row, so a new one is inflated from the row
        // layout; otherwise the old row is rebound in place.
        if(view == null)
        {
            try
            {
                LayoutInflater layoutinflater = (LayoutInflater)downloader.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view1 = layoutinflater.inflate(R.layout.row, null);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // view1 is still null at this point, so a failed inflation returns null.
                return view1;
            }
        }
        try
        {
            DownloadItem downloaditem = (DownloadItem)items.get(i);
            if(downloaditem != null)
            {
                ImageView imageview = (ImageView)view1.findViewById(R.id.icon);
                // Called on every bind, so a recycled ImageView drops its queued request for its
                // old URL and is queued for the new one; the image arrives later through the
                // loader.
                ImageLoader.getInstance().display(imageview, downloaditem.getThumbUrl());
                TextView titleView = (TextView)view1.findViewById(R.id.toptext);
                TextView statusView = (TextView)view1.findViewById(R.id.bottomtext);
                // Each looked-up view is null-checked, so a row layout without one of these ids
                // still binds.
                if(titleView != null)
                {
                    titleView.setText(downloaditem.getTitle());
                }
                // Each state keeps the same dark label in front and varies only the colour and
                // text after it: white waiting text for 0, amber progress for 1, blue for 2, and
                // red for both 3 and 4. Any other state leaves the status line untouched, which on
                // a reused row means the previous item's text.
                switch(downloaditem.state)
                {
                case 0:
                    if(statusView != null)
                    {
                        statusView.setText(Html.fromHtml("<font color=\"#393732\">" + downloader.getString(R.string.progress) + "</font><font color=\"#FFFFFF\">" + downloader.getString(R.string.waiting) + "</font>"));
                    }
                    break;

                case 1:
                    if(statusView != null)
                    {
                        statusView.setText(Html.fromHtml("<font color=\"#393732\">" + downloader.getString(R.string.progress) + "</font><font color=\"#FFC000\">" + downloaditem.statusText + "</font>"));
                    }
                    break;

                case 2:
                    if(statusView != null)
                    {
                        statusView.setText(Html.fromHtml("<font color=\"#393732\">" + downloader.getString(R.string.progress) + "</font><font color=\"#2266a6\">" + downloaditem.statusText + "</font>"));
                    }
                    // getView runs on every refresh, so notified makes scanMedia fire
                    // only once per item.
                    if(!downloaditem.notified)
                    {
                        downloaditem.notified = true;
                        KeekDownloader.scanMedia(downloader);
                    }
                    break;

                case 3:
                    if(statusView != null)
                    {
                        statusView.setText(Html.fromHtml("<font color=\"#393732\">" + downloader.getString(R.string.progress) + "</font><font color=\"#FF0000\">" + downloaditem.statusText + "</font>"));
                    }
                    break;

                case 4:
                    if(statusView != null)
                    {
                        statusView.setText(Html.fromHtml("<font color=\"#393732\">" + downloader.getString(R.string.progress) + "</font><font color=\"#FF0000\">" + downloaditem.statusText + "</font>"));
                    }
                    break;

                default:
                    break;
                }
            }
        }
        catch(Exception exception1)
        {
            // Any error while binding is printed, and the row is returned as far as it was filled.
            exception1.printStackTrace();
        }
        return view1;
    }

    final KeekDownloader downloader;
    private ArrayList items;
}
