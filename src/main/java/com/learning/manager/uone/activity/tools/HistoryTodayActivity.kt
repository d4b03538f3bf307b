/*
 * Shows one today-in-history entry passed in the intent under the "details" key: its title in the
 * top bar, its year followed by a suffix character, and a body text picked from the entry's
 * fields.
 */
package com.learning.manager.uone.activity.tools

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import com.learning.manager.uone.R
import com.learning.manager.uone.ViewIds
import com.learning.manager.uone.base.BaseActivity
import com.learning.manager.uone.entity.HistoryTodayModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class HistoryTodayActivity : BaseActivity() {
  override fun getLayoutResId(): Int {
    return R.layout.activity_history_today
  }

  @SuppressLint("SetTextI18n")
  override fun initViews() {
    // The extra must be present and be an ItemModel: a missing extra fails here with a
    // NullPointerException, and any other type with a ClassCastException.
    val details = intent.getSerializableExtra("details")!! as HistoryTodayModel.ItemModel
    findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle(details.title)
    findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
    findViewById<TextView>(ViewIds.tv_history_today_year).text = "${details.year}年"
    // Prefer the full content, then the description, then the title
    if (!TextUtils.isEmpty(details.content)) {
      findViewById<TextView>(ViewIds.tv_history_today).text = details.content
    } else if(!TextUtils.isEmpty(details.des)){
      findViewById<TextView>(ViewIds.tv_history_today).text = details.des
    } else {
      findViewById<TextView>(ViewIds.tv_history_today).text = details.title
    }
  }
}
