package com.learning.manager.uone.fragment

import android.view.View
import com.chad.library.a.a.a
import com.chad.library.a.a.c.d_2

/**
 * a ignores its arguments and returns at once.
 */
internal class NoOpItemClickListener : d_2 {
  override fun a(adapter: a<*, *>, view: View, position: Int) {
  }
  companion object {
    /**
     * One shared instance.
     */
    val instance = NoOpItemClickListener()
  }
}
