/*
 * Supplies a shared listener instance, kept in the companion, for adapters whose item taps should
 * do nothing, such as the home history list.
 */
package com.learning.manager.uone.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * onItemClick ignores its arguments and returns at once.
 */
internal class NoOpItemClickListener : OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
  }
  companion object {
    val instance = NoOpItemClickListener()
  }
}
