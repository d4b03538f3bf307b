/*
 * Builds the home screen: a top bar that appears after scrolling, five tool buttons, a row of
 * current date digits and a today-in-history list. initData wires the views and then calls
 * loadHistory, which fetches a web page on a background thread and posts the parsed entries back
 * to the adapter on the UI thread. A tool button tap is not handled at once: onClick records the
 * view in clickedView and calls showAdThenContinue, and onAdDismissed later reads clickedView to
 * start the matching tool activity.
 */
package com.learning.manager.uone.fragment

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.learning.manager.uone.R
import com.learning.manager.uone.ViewIds
import com.learning.manager.uone.activity.tools.AntonymActivity
import com.learning.manager.uone.activity.tools.DictionaryActivity
import com.learning.manager.uone.activity.tools.PinyinNotesActivity
import com.learning.manager.uone.activity.tools.UnitConversionActivity
import com.learning.manager.uone.activity.tools.WordQueryActivity
import com.learning.manager.uone.ads.AdBaseFragment
import com.learning.manager.uone.adapter.HistoryTodayAdapter
import com.learning.manager.uone.util.DimenUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jsoup.Jsoup
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeFragment : AdBaseFragment(), View.OnClickListener {

  override fun getLayoutResId(): Int = R.layout.fragment_home

  private lateinit var historyAdapter: HistoryTodayAdapter
  /**
   * Last tool button tapped; null until the first tap, and matched against the buttons in
   * onAdDismissed to choose which activity to open.
   */
  private var clickedView: View? = null

  override fun initData() {
    requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("首页")
    requireView().findViewById<NestedScrollView>(ViewIds.nsl_home).setOnScrollChangeListener(
      NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        // The top bar only shows once the header has been scrolled away
        requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar)
                .visibility = if (scrollY > DimenUtils.dp2px(context, 200f)) View.VISIBLE else View.GONE
      }
    )
    requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_antonym).setOnClickListener(this)
    requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_dictionary).setOnClickListener(this)
    requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_unit_conversion).setOnClickListener(this)
    requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_pinyin_notes).setOnClickListener(this)
    requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_word_query).setOnClickListener(this)
    showCurrentDateDigits()
    // Starts empty and is filled by loadHistory once the page is parsed, so it must exist before
    // loadHistory runs.
    historyAdapter = HistoryTodayAdapter(arrayListOf())
    // Taps on history rows do nothing.
    historyAdapter.setOnItemClickListener(NoOpItemClickListener.instance)
    requireView().findViewById<RecyclerView>(ViewIds.recycler_home_history).run {
      layoutManager = LinearLayoutManager(this@HomeFragment.context)
      adapter = historyAdapter
    }
    loadHistory()
  }

  private fun loadHistory() {
    showTip("加载中...")
    // The fetch runs off the main thread because Jsoup's get blocks until the page arrives.
    object : Thread() {
      override fun run() {
        super.run()
        try {
          val doc = Jsoup.connect("https://tool.lu/todayonhistory/").get()
          // Entries are the direct children of the element with id tohlis; a page without that
          // element is reported as a failed load.
          val todayOnHistoryElement = doc.getElementById("tohlis")
          val historyList = arrayListOf<String>()
          if (todayOnHistoryElement != null) {
            val elements = todayOnHistoryElement.children()
            for (element in elements) {
              val html = element.html()
              // Keep only the text in front of the first link; an entry without one is kept whole
              val linkIndex = html.indexOf("<a")
              // For example, a child whose html is "Event text <a href=...>more</a>" gives "Event
              // text "; indexOf returns -1 when there is no link, so the whole html is kept.
              val eventText = if (linkIndex < 0) html else html.substring(0, linkIndex)
              historyList.add(eventText)
            }
            // Views may only be touched on the UI thread, so the result is posted back through a
            // view; once the user has left the screen there is none, and the result is dropped.
            view?.findViewById<QMUITopBarLayout>(ViewIds.topBar)?.post {
              dismissTip()
              historyAdapter.setList(historyList)
            }
          } else {
            view?.findViewById<QMUITopBarLayout>(ViewIds.topBar)?.post {
              dismissTip()
              activity?.toast("加载失败")
            }
          }
        } catch (ex: IOException) {
          view?.findViewById<QMUITopBarLayout>(ViewIds.topBar)?.post {
            dismissTip()
            activity?.toast("加载失败")
          }
        }
      }
    }.start()
  }

  private fun showCurrentDateDigits() {
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHH", Locale.CHINA)
    val calendar = Calendar.getInstance()
    // The pattern yields ten digits: year, month, day and hour. Only the first eight (yyyyMMdd)
    // are shown, one per TextView, so the hour digits at indexes 8 and 9 never reach the screen.
    val digits = simpleDateFormat.format(calendar.time)

    requireView().findViewById<TextView>(ViewIds.tv_home_time1).text = digits.subSequence(0, 1)
    requireView().findViewById<TextView>(ViewIds.tv_home_time2).text = digits.subSequence(1, 2)
    requireView().findViewById<TextView>(ViewIds.tv_home_time3).text = digits.subSequence(2, 3)
    requireView().findViewById<TextView>(ViewIds.tv_home_time4).text = digits.subSequence(3, 4)
    requireView().findViewById<TextView>(ViewIds.tv_home_time5).text = digits.subSequence(4, 5)
    requireView().findViewById<TextView>(ViewIds.tv_home_time6).text = digits.subSequence(5, 6)
    requireView().findViewById<TextView>(ViewIds.tv_home_time7).text = digits.subSequence(6, 7)
    requireView().findViewById<TextView>(ViewIds.tv_home_time8).text = digits.subSequence(7, 8)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onAdDismissed() {
    // Posting through a view makes the activity start on the UI thread; requireView throws if the
    // fragment's view is gone by the time the posted block runs.
    requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_antonym).post {
      // Open the tool that belongs to the button clicked last
      requireView().also {
        // clickedView is compared with each of the five buttons in turn; when it is null or
        // matches none of them, no activity starts.
        when (clickedView) {
          it.findViewById<QMUIAlphaImageButton>(ViewIds.btn_antonym) -> requireActivity().startActivity<AntonymActivity>()
          it.findViewById<QMUIAlphaImageButton>(ViewIds.btn_dictionary) -> requireActivity().startActivity<DictionaryActivity>()
          it.findViewById<QMUIAlphaImageButton>(ViewIds.btn_unit_conversion) -> requireActivity().startActivity<UnitConversionActivity>()
          it.findViewById<QMUIAlphaImageButton>(ViewIds.btn_pinyin_notes) -> requireActivity().startActivity<PinyinNotesActivity>()
          it.findViewById<QMUIAlphaImageButton>(ViewIds.btn_word_query) -> requireActivity().startActivity<WordQueryActivity>()
        }
      }
    }
  }

  override fun onClick(view: View?) {
    // Stored before the ad is shown, because the tool is only chosen later, in onAdDismissed.
    clickedView = view
    showAdThenContinue()
  }
}
