package com.learning.manager.uone.activity.schedule;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Holds no state, so the single INSTANCE serves every cancel button. It only dismisses the dialog.
 */
final class DismissListener implements c.b {

   public static final DismissListener INSTANCE = new DismissListener();

   DismissListener() {
   }

   public final void a(b dialog, int index) {
      dialog.dismiss();
   }
}
