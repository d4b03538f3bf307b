/*
 * Shows one week of a timetable stored with LitePal: a column of period times beside a
 * seven-column grid of course slots, with a picker for switching weeks. initData loads every
 * schedule newest first, initWeekPicker picks or creates the week to show, and loadSchedules reads
 * that schedule's rows on a worker thread before building the day header, both recyclers and the
 * scroll sync on the UI thread. Clicking a slot or a time row records pendingAction and shows an
 * ad. onAdDismissed then launches the matching editor, and the launchers refresh the adapters when
 * the editor returns RESULT_OK. Deleting a course unlinks it from its slot and removes the course
 * row.
 */
package com.learning.manager.uone.fragment

import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.learning.manager.uone.R
import com.learning.manager.uone.ViewIds
import com.learning.manager.uone.activity.schedule.CourseModifyActivity
import com.learning.manager.uone.activity.schedule.ScheduleTimeModifyActivity
import com.learning.manager.uone.ads.AdBaseFragment
import com.learning.manager.uone.adapter.ScheduleDetailsAdapter
import com.learning.manager.uone.adapter.ScheduleDetailsTimeAdapter
import com.learning.manager.uone.utils.ThisUtils
import com.learning.manager.uone.entity.DateWeekModel
import com.learning.manager.uone.entity.database.CourseModel
import com.learning.manager.uone.entity.database.ScheduleDetailsModel
import com.learning.manager.uone.entity.database.ScheduleModel
import com.learning.manager.uone.entity.database.ScheduleTimeModel
import com.learning.manager.uone.view.CourseDetailsDialog
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.jetbrains.anko.sdk27.coroutines.onScrollChange
import org.jetbrains.anko.sdk27.coroutines.onTouch
import org.litepal.LitePal

class CourseFragment : AdBaseFragment(), ScheduleDetailsAdapter.ScheduleClickListener {
    /**
     * Shared action that only closes its dialog; used as the cancel button of the delete dialog.
     */
    private object DismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Every stored schedule, newest week first; data[0] is the template whose time rows a newly
     * created week copies, and the list is queried again after each load.
     */
    private lateinit var data: List<ScheduleModel>
    /**
     * Schedule on screen; every setup method reads it, so it must be assigned before loadSchedules
     * runs.
     */
    private lateinit var scheduleModel: ScheduleModel

    //本周相关
    private lateinit var dateWeekModels: ArrayList<DateWeekModel>
    /**
     * Picker labels built from dateWeekModels in the same order, so a picked index maps straight
     * back to its model.
     */
    private lateinit var dateWeekPickerData: Array<String>
    /**
     * Index 0 carries the month label and indexes 1 to 7 the days, so slot column x reads
     * weekData[x + 1].
     */
    private lateinit var weekData: List<Map<String, String>>
    private lateinit var dateWeekPicker: QMUIDialog.MenuDialogBuilder

    //适配器
    private lateinit var timeAdapter: ScheduleDetailsTimeAdapter
    private lateinit var detailsAdapter: ScheduleDetailsAdapter

    /**
     * Slot being edited; read when the ad closes and again when the course editor returns.
     */
    var selectedDetails: ScheduleDetailsModel? = null
        private set

    /**
     * 1 opens the course editor for selectedDetails, 2 opens the time editor for scheduleModel, -1
     * means nothing is waiting.
     */
    var pendingAction = -1
    /**
     * Adapter position of selectedDetails, so only that one cell is redrawn after an edit.
     */
    var selectedPosition = -1
        private set

    // Registered up front, as androidx requires; the click handlers below only launch them.
    private val courseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            if (result.resultCode == RESULT_OK) {
                // Calls findCourseModel on the chosen slot, then redraws just its cell rather than
                // the whole grid.
                selectedDetails?.findCourseModel()
                detailsAdapter.notifyItemChanged(selectedPosition)
            }
        }
    })
    private val timeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            if (result.resultCode == RESULT_OK) {
                // Edited times can affect both the time column and the grid, so after findModels
                // both adapters get fresh lists.
                scheduleModel.findModels()
                timeAdapter.setList(scheduleModel.timeModels)
                detailsAdapter.setList(scheduleModel.detailsModels)
            }
        }
    })

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course
    }

    override fun initData() {
        //日程
        data = LitePal
            .order("yearMonday desc, monthMonday desc, monday desc")
            .find(ScheduleModel::class.java, false)

        // With no data, initWeekPicker creates the current week's schedule (创建初始数据).
        if (data.isNotEmpty()) {
            // With no rows, scheduleModel stays unassigned until loadScheduleFor sets it from the
            // created schedule.
            scheduleModel = data[0]
        }

        //本周
        initWeekPicker()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // The launch runs on a later turn of the main looper rather than inside the dismissal
        // callback itself.
        requireView().findViewById<QMUITopBarLayout>(ViewIds.top_bar).post {
            when (pendingAction) {
                1 -> {
                    val intent = Intent(activity, CourseModifyActivity::class.java)
                    intent.putExtra("ScheduleDetailsModel", selectedDetails)
                    courseLauncher.launch(intent)
                }
                2 -> {
                    val intent = Intent(activity, ScheduleTimeModifyActivity::class.java)
                    intent.putExtra("ScheduleModel", scheduleModel)
                    timeLauncher.launch(intent)
                }
            }
            // Cleared inside the posted block, so a later ad dismissal with nothing requested
            // launches no editor.
            pendingAction = -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /***************************************事件***************************************/

    override fun onEmptySlotClick(position: Int, model: ScheduleDetailsModel) {
        selectDetails(position, model)
    }

    override fun onCourseClick(position: Int, model: ScheduleDetailsModel) {
        model.print()
        // The dialog gets the slot's course, its day and its time row; for positionX 2 and
        // positionY 0 that is weekData[3] and the first time row.
        CourseDetailsDialog(
            model.courseModel,
            weekData[model.positionX + 1],
            scheduleModel.timeModels[model.positionY]
        ).setListener(object : CourseDetailsDialog.Listener {
            override fun onDelete() {
                showDeleteDialog(position, model)
            }

            override fun onUpdate() {
                selectDetails(position, model)
            }
        }).show(childFragmentManager, "dialog_course_details")
    }

    /**
     * Empty-slot clicks and the dialog's update button both end here; the editor opens only after
     * onAdDismissed sees pendingAction 1.
     */
    private fun selectDetails(position: Int, model: ScheduleDetailsModel) {
        selectedDetails = model
        pendingAction = 1
        selectedPosition = position
        showAdThenContinue()
    }

    private fun showDeleteDialog(position: Int, model: ScheduleDetailsModel) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setTitle(model.courseModel.courseTitle)
        builder.setMessage("确认删除此课程？")
        builder.addAction("取消", DismissListener)
        builder.addAction("确认", object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                dialog.dismiss()
                //数据库
                val values = ContentValues()
                // The slot row stays in the table with its courseModel_id set to null, then the
                // course row itself is deleted.
                values.putNull("courseModel_id")
                LitePal.update(ScheduleDetailsModel::class.java, values, model.id)
                LitePal.delete(CourseModel::class.java, model.courseModel.id)
                //数据
                model.courseModel = null
                //刷新
                detailsAdapter.notifyItemChanged(position)
            }

        })
        builder.show()
    }

    /***************************************UI***************************************/

    private fun setupDetailsRecycler() {
        // Seven spans, one per weekday, matching the seven day cells of the header.
        val manager = GridLayoutManager(activity, 7)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_schedule_details).layoutManager = manager
        detailsAdapter = ScheduleDetailsAdapter(scheduleModel.detailsModels)
        detailsAdapter.setListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_schedule_details).adapter = detailsAdapter
    }

    private fun setupScrollSync() {
        // Whichever view was last handled through onTouch leads. Only the leader's scroll changes are
        // copied to the other view, so the copied scroll does not echo back.
        var isTouching = true

        // Touching the grid makes it the leader; touching the time column hands the lead back to
        // it.
        val detailsScroll = requireView().findViewById<NestedScrollView>(ViewIds.nsl_schedule_details)
        detailsScroll.onTouch { _, _ -> isTouching = true }
        detailsScroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isTouching) {
                val timeScroll = requireView().findViewById<NestedScrollView>(ViewIds.nsl_schedule_time)
                timeScroll.scrollY = scrollY
            }
        }

        val timeScroll = requireView().findViewById<NestedScrollView>(ViewIds.nsl_schedule_time)
        timeScroll.onTouch { _, _ -> isTouching = false }
        timeScroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (!isTouching) {
                val detailsScroll = requireView().findViewById<NestedScrollView>(ViewIds.nsl_schedule_details)
                detailsScroll.scrollY = scrollY
            }
        }
    }

    private fun setupTimeRecycler() {
        // Clicking any time row opens the editor for the whole scheduleModel; the clicked position
        // is not passed on.
        timeAdapter = ScheduleDetailsTimeAdapter(scheduleModel.timeModels)
        timeAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                pendingAction = 2
                showAdThenContinue()
            }
        })

        requireView().findViewById<RecyclerView>(ViewIds.recycler_schedule_time).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_schedule_time).adapter = timeAdapter
    }

    /***************************************本周***************************************/

    private fun initWeek() {
        //滚动
        requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_details).onScrollChange { _, x, _, _, _ ->
            requireView().findViewById<LinearLayout>(ViewIds.ll_week).scrollX = x
        }

        //日期
        weekData = ThisUtils.getWeekData(scheduleModel)

        //设置日数据
        requireView().findViewById<TextView>(ViewIds.tv_month).text = weekData[0]["month"]
        // Day cells in weekday order; cell i - 1 shows weekData[i].
        val weekLayouts = arrayOf<LinearLayout>(
            requireView().findViewById(ViewIds.ll_day_1),
            requireView().findViewById(ViewIds.ll_day_2),
            requireView().findViewById(ViewIds.ll_day_3),
            requireView().findViewById(ViewIds.ll_day_4),
            requireView().findViewById(ViewIds.ll_day_5),
            requireView().findViewById(ViewIds.ll_day_6),
            requireView().findViewById(ViewIds.ll_day_7)
        )
        val weekViews = arrayOf<TextView>(
            requireView().findViewById(ViewIds.tv_day_1),
            requireView().findViewById(ViewIds.tv_day_2),
            requireView().findViewById(ViewIds.tv_day_3),
            requireView().findViewById(ViewIds.tv_day_4),
            requireView().findViewById(ViewIds.tv_day_5),
            requireView().findViewById(ViewIds.tv_day_6),
            requireView().findViewById(ViewIds.tv_day_7)
        )
        // Starts at 1 because index 0 holds the month; for i = 1 the first cell gets
        // weekData[1]["day"].
        for (i in 1 until weekData.size) {
            weekViews[i - 1].text = weekData[i]["day"]
            if ("1" == weekData[i]["isToday"]) {
                // Only the entry whose isToday is "1" is highlighted.
                weekLayouts[i - 1].setBackgroundResource(R.drawable.bg_schedule_details_today)
            } else {
                // The other backgrounds are cleared, because switching weeks reuses the same views
                // and would otherwise keep an old highlight.
                weekLayouts[i - 1].background = null
            }
        }

        //本周选择器
        requireView().findViewById<TextView>(ViewIds.date).setOnClickListener {
            dateWeekPicker.show()
        }
    }

    /**********初始化当前周列表**********/
    private fun initWeekPicker() {
        //本周
        dateWeekModels = DateWeekModel.getModels(25)
        // The first picker entry is treated as the current week; if a stored schedule matches its
        // weekTime, hasScheduleForWeek also makes that schedule scheduleModel, and otherwise one
        // is created.
        val pickerModel = dateWeekModels[0]
        if (hasScheduleForWeek(pickerModel.weekTime)) {
            loadSchedules()
        } else {
            loadScheduleFor(pickerModel)
        }

        //本周选择器
        dateWeekPickerData = DateWeekModel.getPickerData(dateWeekModels)
        // Built once here; each tap on the date label shows this same builder again.
        dateWeekPicker = QMUIDialog.MenuDialogBuilder(context)
        dateWeekPicker.setTitle("时间 (周一) - (周日)")
        dateWeekPicker.addItems(dateWeekPickerData, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                val pickerModel = dateWeekModels[which]
                requireView().findViewById<TextView>(ViewIds.date).text = pickerModel.weekTime
                // A stored week is shown straight away; a missing one is created first, after the
                // picker closes.
                if (hasScheduleForWeek(pickerModel.weekTime)) {
                    loadSchedules()
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                    loadScheduleFor(pickerModel)
                }
            }
        })
    }

    /**********判断指定周数据是否存在**********/
    private fun hasScheduleForWeek(weekTime: String): Boolean {
        // Linear scan where the first match wins; it also assigns scheduleModel, so callers call
        // loadSchedules without passing a schedule.
        for (schedule in data) {
            if (weekTime == schedule.weekTime) {
                scheduleModel = schedule
                return true
            }
        }
        return false
    }

    /**********获取指定周的模板数据**********/
    private fun getTemplateTimeModels(): List<ScheduleTimeModel> {
        //获取模板数据
        data[0].findTimeModels()
        // findTimeModels fills the newest schedule's time rows before they are returned, so a new
        // week gets the latest period times; needs data to be non-empty.
        return data[0].timeModels
    }

    /**********读取指定周的日程表**********/
    private fun loadScheduleFor(weekModel: DateWeekModel) {
        // The schedule is created off the main thread. Views are touched only inside
        // runOnUiThread, and only while the fragment still has them.
        Thread {
            // With stored schedules the new week copies the newest one's times; with none,
            // createSchedule gets null.
            val schedule = if (data.isNotEmpty()) {
                ThisUtils.createSchedule(weekModel, getTemplateTimeModels())
            } else { //啥也没有
                ThisUtils.createSchedule(weekModel, null)
            }

            // Once the user has left the screen there is no activity or view to show it in.
            activity?.runOnUiThread {
                // view is null once the fragment's view is destroyed, so nothing is touched after
                // the user leaves.
                if (view == null) return@runOnUiThread
                Log.d("89757", "save: 1")
                dismissTip()

                // If createSchedule returns null, scheduleModel keeps its old value and
                // loadSchedules shows that schedule again.
                schedule?.let {
                    scheduleModel = it
                }
                loadSchedules()
            }
        }.start()
    }

    /**********读取所有日程表数据**********/
    private fun loadSchedules() {
        Thread {
            // findModels reads the time and slot rows from the database here, off the main thread,
            // before any view is built.
            scheduleModel.findModels()
            activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                //选中周
                initWeek()

                //刷新节列表
                setupTimeRecycler()

                //刷新日程表
                setupDetailsRecycler()

                //同步两边滚动状态
                setupScrollSync()

                // After 200 ms the wait tip is closed and data is queried again, so a week created
                // just now is found by hasScheduleForWeek the next time it is picked.
                requireView().findViewById<QMUITopBarLayout>(ViewIds.top_bar).postDelayed({
                    Log.d("89757", "save: 2")
                    //关闭等待
                    dismissTip()

                    data = LitePal
                        .order("yearMonday desc, monthMonday desc, monday desc")
                        .find(
                            ScheduleModel::class.java,
                            false
                        )
                }, 200)
            }
        }.start()
    }
}
