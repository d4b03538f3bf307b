// Stand-in for Anko's org.jetbrains.anko.internals.AnkoInternals.internalStartActivity, under the short names
// org.jetbrains.anko.b.a.c that the project calls (Anko is not served here).
package org.jetbrains.anko.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class a {

    /** Starts activity with each pair as an extra (key, value). */
    public static void c(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> pair : params) {
            intent.putExtra(pair.getFirst(), (Serializable) pair.getSecond());
        }
        ctx.startActivity(intent);
    }
}
