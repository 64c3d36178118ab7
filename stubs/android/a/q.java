// Stand-in for the request queue of the obfuscated request library (android.a.*) used by
// imlib/ImageLoader: each request's HTTP GET runs on a worker thread, and the parsed result or
// the error goes to the request's listeners on the main thread.
package android.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class q
{
    private static final int WORKERS = 4;
    private static final int TIMEOUT_MS = 10000;

    private final ExecutorService workers = Executors.newFixedThreadPool(WORKERS);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Queues a request. */
    public <T> void a(final o<T> request)
    {
        workers.execute(new Runnable()
        {
            @Override
            public void run()
            {
                perform(request);
            }
        });
    }

    private <T> void perform(final o<T> request)
    {
        r<T> response;
        try
        {
            response = request.a(fetch(request.url));
        }
        catch (Exception e)
        {
            response = r.a(new n(e));
        }
        final r<T> done = response;
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (done.error == null)
                {
                    request.a(done.result);
                }
                else if (request.errorListener != null)
                {
                    request.errorListener.a();
                }
            }
        });
    }

    private static l fetch(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            if (status < 200 || status > 299)
            {
                throw new IOException("HTTP " + status + " for " + url);
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
            {
                if (header.getKey() != null && !header.getValue().isEmpty())
                {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = connection.getInputStream();
            try
            {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1)
                {
                    body.write(buffer, 0, count);
                }
                return new l(body.toByteArray(), headers);
            }
            finally
            {
                in.close();
            }
        }
        finally
        {
            connection.disconnect();
        }
    }
}
