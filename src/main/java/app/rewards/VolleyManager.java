/*
 * Holds one process-wide Volley RequestQueue and ImageLoader. getInstance builds the manager on
 * its first call. The constructor stores the context, then createRequestQueue builds a disk-cached
 * queue in the application's cache directory and starts its dispatchers. Later calls return the
 * same queue, so every request shares one cache and one set of dispatcher threads.
 */
package app.rewards;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class VolleyManager  {
    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls build
     * only one manager.
     */
    public static VolleyManager instance = null;
    public static Context appContext;
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;
    // here is my constructor
    public VolleyManager(Context appContext) {
        // The field is static, so the context from the first construction is kept, and later
        // getInstance calls ignore their argument.
        this.appContext =appContext;
        this.requestQueue = createRequestQueue();
        this.imageLoader = new ImageLoader(this.requestQueue,
                new ImageLoader.ImageCache() {
                    // In-memory bitmap cache of at most 20 entries, since LruCache counts each
                    // entry as size 1 unless sizeOf is overridden.
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);

                    }
                });
    }

    public static synchronized VolleyManager getInstance(Context appContext){
        if(instance == null){ //check if an instance exists or not
            instance = new VolleyManager(appContext);

        }
        return instance;
    }

    public RequestQueue createRequestQueue(){
        // Only the first call builds a queue; the constructor reaches this while requestQueue is
        // still null.
        if (this.requestQueue==null) {
            // getApplicationContext gives the process-wide context, so the cache directory is the
            // app's own rather than tied to the caller.
            Context ctx = this.appContext.getApplicationContext();
            Network network = new BasicNetwork(new HurlStack());
            File baseDir = new File(ctx.getCacheDir(), "volley");
            // No size argument is given, so Volley's default disk-cache limit applies.
            Cache cache = new DiskBasedCache(baseDir);

            RequestQueue queue = new RequestQueue(cache,network);
            // quits any running dispatchers, then starts a new cache dispatcher and the network dispatchers
            queue.start();
            this.requestQueue = queue;
        }

        return this.requestQueue;
    }
}
