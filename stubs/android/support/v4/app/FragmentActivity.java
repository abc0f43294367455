package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for support-v4's FragmentActivity (not served as a jar): Glide 3.7.0 names it, the app never uses it.
 */
public class FragmentActivity extends Activity {
}
