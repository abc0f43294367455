package android.support.v4.app;

/**
 * Stand-in for support-v4's Fragment (not served as a jar): Glide 3.7.0 names it, the app never uses it.
 */
public class Fragment {
}
