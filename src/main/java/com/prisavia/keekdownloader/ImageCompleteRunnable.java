/*
 * Posted by BitmapFetchThread when its fetch ends; it calls ImageLoader.finishRequest on the
 * handler's thread to apply the result and start the next queued image.
 */
package com.prisavia.keekdownloader;

// Referenced classes of package com.prisavia.keekdownloader:
//            BitmapFetchThread, ImageLoader

final class ImageCompleteRunnable
    implements Runnable
{

    ImageCompleteRunnable(BitmapFetchThread bitmapfetchthread)
    {
        thread = bitmapfetchthread;
    }

    @Override
    public final void run()
    {
        ImageLoader.finishRequest(thread.owner);
    }

    final BitmapFetchThread thread;
}
