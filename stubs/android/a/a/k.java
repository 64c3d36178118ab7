// Stand-in for the queue factory of the obfuscated request library (android.a.*): imlib/ImageLoader
// gets its request queue here.
package android.a.a;

import android.content.Context;

public class k
{
    /** A new request queue. */
    public static android.a.q a(Context context)
    {
        return new android.a.q();
    }
}
