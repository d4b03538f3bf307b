/*
 * Shows one timetable as a seven-column grid of course cells, with a time column on the left and a
 * weekday header row on top, and lets the user add, edit or delete a course in any cell. initViews
 * reads the ScheduleModel from the intent and loads its models on a background thread, then builds
 * the header, time list, grid and scroll links on the UI thread. Tapping a cell opens either a
 * details dialog or CourseModifyActivity, and tapping the time list opens
 * ScheduleTimeModifyActivity. The two launchers refresh the grid when those screens return
 * RESULT_OK: one redraws a single cell, the other reloads every list.
 */
package com.learning.manager.uone.activity.schedule

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.learning.manager.uone.R
import com.learning.manager.uone.adapter.ScheduleDetailsAdapter
import com.learning.manager.uone.adapter.ScheduleDetailsTimeAdapter
import com.learning.manager.uone.base.BaseActivity
import com.learning.manager.uone.utils.ThisUtils
import com.learning.manager.uone.entity.database.CourseModel
import com.learning.manager.uone.entity.database.ScheduleDetailsModel
import com.learning.manager.uone.entity.database.ScheduleModel
import com.learning.manager.uone.view.CourseDetailsDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_schedule_modify.*
import org.jetbrains.anko.sdk27.coroutines.onScrollChange
import org.jetbrains.anko.sdk27.coroutines.onTouch
import org.litepal.LitePal

class ScheduleModifyActivity : BaseActivity(), ScheduleDetailsAdapter.ScheduleClickListener {

    private lateinit var detailsAdapter: ScheduleDetailsAdapter
    private lateinit var timeAdapter: ScheduleDetailsTimeAdapter
    private lateinit var scheduleModel: ScheduleModel
    /**
     * Entry 0 holds only "month"; entries 1 and up hold "day" and "isToday" per weekday, so a
     * cell's column positionX is read at positionX + 1.
     */
    private lateinit var weekData: List<Map<String, String>>

    // The cell and its position that CourseModifyActivity edits, read when it returns.
    private var editedDetails: ScheduleDetailsModel? = null
    /**
     * Stays -1 until a cell is clicked; onCourseClick and onEmptySlotClick set it together with
     * editedDetails before launching.
     */
    private var editedPosition = -1

    // Registered up front, as androidx requires; the click handlers below only launch them.
    private val courseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Only the one edited cell is reloaded and redrawn, not the whole grid.
            editedDetails?.findCourseModel()
            detailsAdapter.notifyItemChanged(editedPosition)
        }
    }
    private val timeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Changed times can affect every row, so all models are reloaded and both adapters get
            // new lists.
            scheduleModel.findModels()
            timeAdapter.setList(scheduleModel.timeModels)
            detailsAdapter.setList(scheduleModel.detailsModels)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_schedule_modify
    }

    override fun initViews() {
        topBar.setTitle("课程表详情")
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }

        // A missing extra or one of another type gives null; the return then skips all setup,
        // leaving the lateinit fields unset while the error dialog is shown.
        scheduleModel = (intent.getSerializableExtra("scheduleModel") as? ScheduleModel)
            ?: run {
                QMUIDialog.MessageDialogBuilder(this@ScheduleModifyActivity)
                    .setMessage("课程表详情有误！")
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
                return
            }
        topBar.setTitle(scheduleModel.weekTime)

        showTip("")
        // The adapters and weekData are created only after findModels finishes, so the click
        // handlers and launcher callbacks depend on this block having run.
        Thread {
            scheduleModel.findModels()
            runOnUiThread {
                initWeek()
                initTimeList()
                initDetailsGrid()
                initScrollSync()
                // The loading tip is dismissed 200 ms later rather than right after the views are
                // set up.
                topBar.postDelayed({
                    dismissTip()
                }, 200L)
            }
        }.start()
    }

    /**
     * 初始化星期
     */
    private fun initWeek() {
        // 横向联动滚动条
        hsv_details.run {
            // The weekday header has no scroll of its own; it copies the grid's horizontal offset
            // so the day labels stay above their columns.
            onScrollChange { _, scrollX, _, _, _ ->
                ll_week.scrollX = scrollX
            }
        }
        // set date
        weekData = ThisUtils.getWeekData(scheduleModel)
        tv_month.text = weekData[0]["month"]
        // init day item
        val dayLayoutArray = arrayOf(
            dayLayout1, dayLayout2, dayLayout3, dayLayout4, dayLayout5, dayLayout6, dayLayout7
        )
        val weekViews = arrayOf(
            dayText1, dayText2, dayText3, dayText4, dayText5, dayText6, dayText7
        )
        // Starts at 1 to skip the month entry; day entry i fills header view i - 1, so eight
        // entries fill all seven headers.
        for (i in 1 until weekData.size) {
            weekViews[i - 1].text = weekData[i]["day"]
            if ("1" == weekData[i]["isToday"]) {
                dayLayoutArray[i - 1].setBackgroundResource(R.drawable.bg_schedule_details_today)
            }
        }
    }

    /**
     * 初始化时间
     */
    private fun initTimeList() {
        timeAdapter = ScheduleDetailsTimeAdapter(scheduleModel.timeModels)
        // item click
        timeAdapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(this@ScheduleModifyActivity, ScheduleTimeModifyActivity::class.java)
            intent.putExtra("ScheduleModel", scheduleModel)
            timeLauncher.launch(intent)
        }
        // set recycler view
        recycler_schedule_time.run {
            layoutManager = LinearLayoutManager(this@ScheduleModifyActivity)
            adapter = timeAdapter
        }
    }

    /**
     * 初始化课程表
     */
    private fun initDetailsGrid() {
        // Seven columns, one per weekday; detailsModels are laid into this grid in list order.
        val gridLayoutManager = GridLayoutManager(this@ScheduleModifyActivity, 7)
        recycler_schedule_details.layoutManager = gridLayoutManager
        // 初始化adapter
        detailsAdapter = ScheduleDetailsAdapter(scheduleModel.detailsModels)
        detailsAdapter.setListener(this)
        recycler_schedule_details.adapter = detailsAdapter
    }

    /**
     * 初始化滚动条联动
     */
    private fun initScrollSync() {
        // Records which pane was touched last, so only that pane drives the other. If the user
        // drags the grid to scrollY 300, the time column is set to 300; its own listener then
        // fires but sees the flag true and does not write back.
        var isDetailsScroll = true
        nsl_schedule_details.run {
            onTouch { _, _ -> isDetailsScroll = true }
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (isDetailsScroll) nsl_schedule_time.scrollY = scrollY
            })
        }
        nsl_schedule_time.run {
            onTouch { _, _ -> isDetailsScroll = false }
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (!isDetailsScroll) nsl_schedule_details.scrollY = scrollY
            })
        }
    }

    override fun onCourseClick(position: Int, detailsModel: ScheduleDetailsModel) {
        detailsModel.print()
        val courseModel = detailsModel.courseModel
        // The dialog gets the cell's weekday entry, by column, and its time slot, by row
        // positionY.
        CourseDetailsDialog(
            courseModel,
            weekData[detailsModel.positionX + 1],
            scheduleModel.timeModels[detailsModel.positionY]
        )
            .setListener(object : CourseDetailsDialog.Listener {
                override fun onDelete() {
                    QMUIDialog.MessageDialogBuilder(this@ScheduleModifyActivity)
                        .setTitle(detailsModel.courseModel.courseTitle)
                        .setMessage("确认删除此课程？")
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction("确认") { dialog, _ ->
                            dialog.dismiss()
                            // The details row's link to the course is cleared first, so the row
                            // does not keep the id of the course deleted next. The cast to Long?
                            // picks a single put overload for the null value.
                            LitePal.update(
                                ScheduleDetailsModel::class.java,
                                ContentValues().apply {
                                    put("courseModel_id", null as Long?)
                                },
                                detailsModel.id
                            )
                            LitePal.delete(CourseModel::class.java, detailsModel.courseModel.id)
                            // The in-memory model is cleared as well, so the redrawn cell shows as
                            // empty without reloading from the database.
                            detailsModel.courseModel = null
                            detailsAdapter.notifyItemChanged(position)
                        }
                        .show()
                }
                override fun onUpdate() {
                    val intent = Intent(this@ScheduleModifyActivity, CourseModifyActivity::class.java)
                    intent.putExtra("ScheduleDetailsModel", detailsModel)
                    // The cell and position are stored before launching so that courseLauncher
                    // knows which cell to refresh when the editor returns.
                    editedDetails = detailsModel
                    editedPosition = position
                    courseLauncher.launch(intent)
                }
            })
            .show(supportFragmentManager, "dialog_course_details")
    }

    // 点击课程格子增加课程
    override fun onEmptySlotClick(position: Int, detailsModel: ScheduleDetailsModel) {
        // An empty cell takes the same path as editing: CourseModifyActivity gets the cell, and
        // courseLauncher refreshes it on RESULT_OK.
        val intent = Intent(this@ScheduleModifyActivity, CourseModifyActivity::class.java)
        intent.putExtra("ScheduleDetailsModel", detailsModel)
        editedDetails = detailsModel
        editedPosition = position
        courseLauncher.launch(intent)
    }
}
