package e.m;

import android.content.Context;

/**
 * Stand-in for an outside call made from App.attachBaseContext that nothing here identifies: it
 * does nothing.
 */
public class a {
    public static void l(Context context) {
    }
}
