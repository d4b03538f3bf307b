package com.learning.manager.uone.activity.schedule;

import androidx.core.widget.NestedScrollView;

import i.y.c.s;
import i.y.d.j_2;

/**
 * Forwards each NestedScrollView scroll change, with the new and old offsets, to the given
 * callback.
 */
public final class ScrollListener implements NestedScrollView.b {

   private final s callback;

   public ScrollListener(s callback) {
      super();
      this.callback = callback;
   }

   public final void a(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

      // The view and both offset pairs are passed to callback.e unchanged.
      j_2.b(this.callback.e(v, scrollX, scrollY, oldScrollX, oldScrollY), "invoke(...)");
   }
}
