// Stand-in for the request base class of the obfuscated request library (android.a.*) used by
// imlib/ImageLoader.ImageRequest: a URL to GET, a parser for the answer and a delivery step.
package android.a;

public abstract class o<T>
{
    final String url;
    final r.a errorListener;

    public o(String url, r.a errorListener)
    {
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Parses the network response; runs on the queue's worker thread. */
    protected abstract r<T> a(l response);

    /** Delivers the parsed result; runs on the main thread. */
    protected abstract void a(T data);
}
