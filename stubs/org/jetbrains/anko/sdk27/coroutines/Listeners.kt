// Stand-in for Anko's org.jetbrains.anko.sdk27.coroutines listeners onScrollChange {} and onTouch {} (Anko is not
// served here). Anko runs the handler as a coroutine; here it is a plain lambda, called on the main thread.
package org.jetbrains.anko.sdk27.coroutines

import android.view.MotionEvent
import android.view.View

fun View.onScrollChange(handler: (v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit) {
    setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        handler(v, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}

/** The touch is never consumed, as with Anko's default returnValue false. */
fun View.onTouch(handler: (v: View, event: MotionEvent) -> Unit) {
    setOnTouchListener { v, event ->
        handler(v, event)
        false
    }
}
