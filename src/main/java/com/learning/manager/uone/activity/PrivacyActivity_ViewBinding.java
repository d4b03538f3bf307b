/*
 * Looks up the activity's WebView and top bar in the given root view and assigns them to its
 * fields. findRequiredViewAsType throws if either view is absent or has another type.
 */
package com.learning.manager.uone.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.learning.manager.uone.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
