/*
 * Endless loop for a background thread that posts the activity's refreshTask to uiHandler every
 * two seconds, so each refresh runs on that handler's thread. An interrupt only prints its trace
 * and the loop carries on, so the thread never stops by itself.
 */
package com.prisavia.keekdownloader;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class ProgressPoller
    implements Runnable
{

    ProgressPoller(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    public final void run()
    {
        do
        {
            try
            {
                do
                {
                    downloader.uiHandler.post(downloader.refreshTask);
                    Thread.sleep(2000L);
                } while(true);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        } while(true);
    }

    final KeekDownloader downloader;
}
