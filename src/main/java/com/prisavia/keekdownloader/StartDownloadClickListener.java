package com.prisavia.keekdownloader;

import android.view.View;
import android.widget.Toast;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class StartDownloadClickListener
    implements android.view.View.OnClickListener
{

    StartDownloadClickListener(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    /**
     * Refuses to start when the URL field is missing or holds no "http" link and asks the user to
     * follow the instructions instead.
     */
    @Override
    public final void onClick(View view)
    {
        if(downloader.urlInput == null || !downloader.urlInput.getText().toString().contains("http"))
        {
            Toast.makeText(downloader, downloader.getString(R.string.followInstructions), Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Only text holding "http" reaches startSearch; whether it is a valid link is not
            // checked here.
            KeekDownloader.startSearch(downloader);
            return;
        }
    }

    final KeekDownloader downloader;
}
