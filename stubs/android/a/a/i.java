// Stand-in for the image-cache type of the obfuscated request library (android.a.*):
// imlib/ContextHolder implements i.a, which declares nothing.
package android.a.a;

public class i
{
    public interface a
    {
    }
}
