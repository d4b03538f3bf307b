/*
 * Adapts NestedScrollView scroll changes to a Kotlin five-argument function, so the scroll handler
 * can be given as a lambda. The int offsets are boxed when invoked.
 */
package com.learning.manager.uone.activity.schedule;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.functions.Function5;

public final class ScrollListener implements NestedScrollView.OnScrollChangeListener {

   private final Function5 callback;

   public ScrollListener(Function5 callback) {
      this.callback = callback;
   }

   public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      // The view and both offset pairs are passed to callback.invoke unchanged.
      this.callback.invoke(v, scrollX, scrollY, oldScrollX, oldScrollY);
   }
}
