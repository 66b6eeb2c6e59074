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
     * Refuses to start when the URL field is missing or empty and asks the user to follow the
     * instructions instead.
     */
    @Override
    public final void onClick(View view)
    {
        if(downloader.urlInput == null || "".equals(downloader.urlInput.getText().toString()))
        {
            Toast.makeText(downloader, downloader.getString(R.string.followInstructions), 0).show();
            return;
        } else
        {
            // Only non-empty text reaches startSearch; whether it is a valid link is not checked
            // here.
            KeekDownloader.startSearch(downloader);
            return;
        }
    }

    final KeekDownloader downloader;
}
