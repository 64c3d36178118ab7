// Stand-in for the network response of the obfuscated request library (android.a.*) that
// imlib/ImageLoader uses: the body of one answered HTTP GET, plus its headers.
package android.a;

import java.util.Map;

public class l
{
    /** Response body. */
    public final byte[] b;
    /** Response headers (name -> value), read by android.a.a.f. */
    final Map<String, String> c;

    l(byte[] body, Map<String, String> headers)
    {
        b = body;
        c = headers;
    }

    /** Headers of this response, for android.a.a.f. */
    public final Map<String, String> headers()
    {
        return c;
    }
}
