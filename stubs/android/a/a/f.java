// Stand-in for the response-header parser of the obfuscated request library (android.a.*):
// imlib/ImageLoader.ImageRequest passes its result along with what this returns.
package android.a.a;

import java.util.Map;

public class f
{
    /** The headers of the response, kept with the parsed result. */
    public static Map<String, String> a(android.a.l response)
    {
        return response.headers();
    }
}
