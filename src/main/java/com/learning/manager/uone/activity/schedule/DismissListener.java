/*
 * Dialog action that only dismisses the dialog it belongs to, shared through one stateless
 * instance.
 */
package com.learning.manager.uone.activity.schedule;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {

   public static final DismissListener INSTANCE = new DismissListener();

   DismissListener() {
   }

   public final void onClick(QMUIDialog dialog, int index) {
      dialog.dismiss();
   }
}
