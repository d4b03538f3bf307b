/*
 * Entry screen that shows the privacy dialog before it moves on to LauncherActivity.
 */
package com.learning.manager.uone.activity;

import com.learning.manager.uone.R;
import com.learning.manager.uone.base.BaseActivity;
import com.learning.manager.uone.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {
   @Override
   protected int getLayoutResId() {
      return R.layout.activity_start;
   }

   @Override
   protected void initViews() {
      // When showPrivacy returns false, the launcher opens at once. Otherwise accepting opens it
      // and declining only closes this screen. Every path finishes this activity.
      if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

         @Override
         public void onPositiveClick() {
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
         }

         @Override
         public void onNegtiveClick() {
            finish();
         }
      })) {
         AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
         finish();
      }
   }
}
