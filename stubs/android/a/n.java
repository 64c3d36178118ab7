// Stand-in for the parse error of the obfuscated request library (android.a.*) used by
// imlib/ImageLoader: wraps what went wrong while a response was parsed.
package android.a;

public class n extends Exception
{
    public n(Throwable cause)
    {
        super(cause);
    }
}
