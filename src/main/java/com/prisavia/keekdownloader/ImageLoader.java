/*
 * Loads thumbnails into ImageViews one at a time through a single shared instance. display()
 * serves a cached bitmap at once, or else queues a request that replaces any queued request for
 * the same view. processQueue starts a BitmapFetchThread for the first uncached request and sets
 * busy, and finishRequest, posted back when that thread ends, stores and shows the bitmap or the
 * placeholder, clears busy and continues the queue. cache, queue and busy use no locks, so they
 * rely on every call coming from one thread.
 */
package com.prisavia.keekdownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

// Referenced classes of package com.prisavia.keekdownloader:
//            BitmapFetchThread, ImageRequest

public final class ImageLoader
{

    private ImageLoader()
    {
        cache = new HashMap();
        pendingQueue = new LinkedList();
        busy = false;
    }

    /**
     * Created lazily on the first call, without locking.
     */
    public static ImageLoader getInstance()
    {
        if(instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    // Runs on the UI thread once the current fetch thread is done, then moves on to the next request.
    static void finishRequest(ImageLoader imageloader)
    {
        // With no fetch in flight, no result is applied, but busy is still cleared and the queue
        // resumed.
        if(imageloader.loaderThread != null)
        {
            ImageRequest imagerequest = imageloader.loaderThread.request;
            if(imagerequest.bitmap != null)
            {
                if(imagerequest.cacheable)
                {
                    // The ImageRequest constructor sets cacheable to true, so by default a fetched
                    // bitmap enters the cache under its URL and later calls with that URL skip the
                    // network.
                    imageloader.cache.put(imagerequest.url, imagerequest.bitmap);
                }
                if(imagerequest.view != null)
                {
                    imagerequest.view.setImageBitmap(imagerequest.bitmap);
                }
            } else
            if(imageloader.placeholder != null && imagerequest.view != null)
            {
                imagerequest.view.setImageBitmap(imageloader.placeholder);
            }
        }
        imageloader.loaderThread = null;
        imageloader.busy = false;
        imageloader.processQueue();
    }

    final void processQueue()
    {
        // Requests are taken from the head of the queue. Cached ones are applied at once and the
        // loop goes on, while the first uncached one starts a thread and returns with busy still
        // set.
        Iterator iterator = pendingQueue.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            // While busy, the queue waits until finishRequest calls back in.
            if(busy)
            {
                return;
            }
            busy = true;
            ImageRequest imagerequest = (ImageRequest)iterator.next();
            iterator.remove();
            if(cache.get(imagerequest.url) == null)
            {
                loaderThread = new BitmapFetchThread(this, imagerequest);
                loaderThread.start();
                return;
            }
            if(imagerequest.view != null)
            {
                imagerequest.view.setImageBitmap((Bitmap)cache.get(imagerequest.url));
            }
            busy = false;
        } while(true);
    }

    public final void display(ImageView imageview, String s)
    {
        // A cache hit with a null view does nothing.
        if(cache.get(s) != null)
        {
            if(imageview != null)
            {
                imageview.setImageBitmap((Bitmap)cache.get(s));
                return;
            }
        } else
        {
            if(imageview != null)
            {
                // Clearing the view first stops a recycled row from showing the previous item's
                // bitmap while its new fetch runs.
                imageview.setImageBitmap(null);
            }
            // At most one earlier request is dropped: the first one for the same view or, when the
            // view is null, the first one for the same URL.
            java.util.Iterator iterator = pendingQueue.iterator();
            if(imageview != null)
            {
                do
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    if(imageview.equals(((ImageRequest)iterator.next()).view))
                    {
                        iterator.remove();
                        break;
                    }
                } while(true);
            } else
            if(s != null)
            {
                do
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    if(((ImageRequest)iterator.next()).url.equals(s))
                    {
                        iterator.remove();
                        break;
                    }
                } while(true);
            }
            // The new request goes to the tail, behind any already queued.
            pendingQueue.add(new ImageRequest(this, imageview, s));
            processQueue();
            return;
        }
    }

    HashMap cache;
    BitmapFetchThread loaderThread;
    private Queue pendingQueue;
    private static ImageLoader instance;
    /**
     * When placeholder is null, a failed fetch leaves the view as display left it, cleared.
     */
    Bitmap placeholder;
    boolean busy;
}
