/*
 * Downloads one image on a background thread, decodes it into the request's bitmap, and hands
 * control back through a Handler so that the loader finishes the request on the thread that built
 * this object. run never touches the owner's cache or queue; the posted callback does that.
 */
package com.prisavia.keekdownloader;

import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Referenced classes of package com.prisavia.keekdownloader:
//            ImageLoader, ImageCompleteRunnable, ImageRequest

final class BitmapFetchThread extends Thread
{

    public BitmapFetchThread(ImageLoader imageloader, ImageRequest imagerequest)
    {
        owner = imageloader;
        request = imagerequest;
    }

    @Override
    public final void run()
    {
        connection = null;
        InputStream inputstream = null;
        try
        {
            // Any failure while connecting or decoding leaves request.bitmap null, which
            // finishRequest treats as a miss and answers with the placeholder.
            connection = (HttpURLConnection)(new URL(request.url)).openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputstream = connection.getInputStream();
            request.bitmap = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
            connection.disconnect();
            inputstream = null;
            connection = null;
        }
        catch(Exception exception) { }
        // A stream or connection is still non-null here only when the try block failed partway,
        // because the success path nulls both.
        if(inputstream != null)
        {
            try
            {
                inputstream.close();
            }
            catch(Exception exception2) { }
        }
        if(connection != null)
        {
            connection.disconnect();
        }
        connection = null;
        // Posted on success and on failure alike, so the loader clears its busy flag and moves on
        // to its next request either way.
        handler.post(callback);
    }

    final ImageLoader owner;
    /**
     * Created by a field initialiser during construction, so it binds to the looper of the
     * constructing thread, not to this worker thread.
     */
    final Handler handler = new Handler();
    final Runnable callback = new ImageCompleteRunnable(this);
    private HttpURLConnection connection;
    public ImageRequest request;

}
