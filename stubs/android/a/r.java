// Stand-in for the response type of the obfuscated request library (android.a.*) used by
// imlib/ImageLoader: a parsed result or an error, with the two listener types (r.a error
// listener, r.b result listener) that the imlib callbacks implement.
package android.a;

public class r<T>
{
    /** Error listener: told that the request failed. */
    public interface a
    {
        void a();
    }

    /** Result listener: handed the parsed result. */
    public interface b<T>
    {
        void a(T data);
    }

    final T result;
    final Object cacheEntry;
    final n error;

    private r(T result, Object cacheEntry, n error)
    {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    /** A successful response. */
    public static <T> r<T> a(T result, Object cacheEntry)
    {
        return new r<T>(result, cacheEntry, null);
    }

    /** A failed response. */
    public static <T> r<T> a(n error)
    {
        return new r<T>(null, null, error);
    }
}
