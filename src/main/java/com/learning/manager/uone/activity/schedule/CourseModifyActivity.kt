/*
 * Edits or creates the course attached to one schedule detail record, which arrives as a
 * serializable intent extra. The record is checked in initViews. If it is valid, a save button is
 * added and setupCourseEditor runs. If not, a dialog is shown and the screen closes.
 * setupCourseEditor picks create or modify mode by whether the record already links a course, and
 * wires the color picker to change the course's bgColor. Saving reads and validates the text
 * fields, writes the course through LitePal, returns RESULT_OK and finishes.
 */
package com.learning.manager.uone.activity.schedule

import android.app.Activity
import android.content.ContentValues
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.learning.manager.uone.R
import com.learning.manager.uone.base.BaseActivity
import com.learning.manager.uone.entity.database.CourseModel
import com.learning.manager.uone.entity.database.ScheduleDetailsModel
import com.learning.manager.uone.view.ColorPickerDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.litepal.LitePal

class CourseModifyActivity : BaseActivity() {
    //具有那些信息：课程名 老师 教室 备注
    //可以修改课程的背景颜色
    private lateinit var courseModel: CourseModel
    private lateinit var scheduleDetailsModel: ScheduleDetailsModel//当然要知道修改哪个表啦，不然activity无法生存

    private lateinit var colorPickerDialog: ColorPickerDialog
    /**
     * This value is always overwritten in setupCourseEditor before any save can run, and it is
     * read only in saveAndClose.
     */
    private var isNew = true //是否是新建不是修改

    private fun setupCourseEditor() {
        // A detail record with no linked course means create mode; otherwise the linked course is
        // edited in place.
        if (scheduleDetailsModel.courseModel == null) {//新建课程
            isNew = true
            findViewById<QMUITopBarLayout>(R.id.topbar_phase_edit).setTitle("添加课程")
            courseModel = CourseModel()

            courseModel.scheduleDetailsModel = scheduleDetailsModel//建立联系
            // New courses start with this color, and the button tint is set to match so the picker
            // and button agree.
            courseModel.bgColor = Color.parseColor("#4c9fff")//颜色默认 蓝色

            findViewById<QMUIAlphaImageButton>(R.id.button_course_modify_phase_bg_color)
                .setColorFilter(courseModel.bgColor)
        } else {//修改课程
            isNew = false
            findViewById<QMUITopBarLayout>(R.id.topbar_phase_edit).setTitle("修改课程")
            // This is the course object deserialized with the intent extra, so updateCourse writes
            // back by its id rather than by reloading the row.
            courseModel = scheduleDetailsModel.courseModel!!
            showCourseInfo()
        }

        colorPickerDialog = ColorPickerDialog()
        colorPickerDialog.setOnColorListener(object : ColorPickerDialog.OnColorListener {
            override fun onEnsure(color: Int) {
                //颜色确定（点击了确定）
                courseModel.bgColor = color
                findViewById<QMUIAlphaImageButton>(R.id.button_course_modify_phase_bg_color)
                    .setColorFilter(courseModel.bgColor)
            }
        })
        // The picker is seeded with the current color, so reopening it shows the course's color,
        // not a fixed default.
        colorPickerDialog.setColor(courseModel.bgColor)
        findViewById<QMUIAlphaImageButton>(R.id.button_course_modify_phase_bg_color)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //设置颜色
                    colorPickerDialog.show(supportFragmentManager, "dialog_color")
                }
            })
    }

    /**
     * @return true 提交正常 false 出现错误
     */
    private fun fillCourseFromInput(): Boolean {
        // Input is trimmed first, so a title of only spaces becomes empty, shows the toast and
        // returns false. Nothing is saved and the screen stays open.
        courseModel.courseTitle =
            findViewById<EditText>(R.id.et_course_title).text.toString().trim()
        if (courseModel.courseTitle.isNullOrEmpty()) {
            Toast.makeText(this, "请输入课程！", Toast.LENGTH_LONG).show()
            return false
        }
        courseModel.teacher =
            findViewById<EditText>(R.id.et_course_teacher).text.toString()
                .trim()
        courseModel.classroom =
            findViewById<EditText>(R.id.et_course_classroom).text.toString()
                .trim()
        courseModel.remarks =
            findViewById<EditText>(R.id.et_course_remarks).text.toString().trim()
        return true
    }

    private fun saveNewCourse() {
        // save inserts the row and assigns courseModel.id, which both updates below rely on.
        courseModel.save()//此时会给courseModel赋一个唯一id
        //设置这个新的课程的 scheduleDetailsModel外键 为 已知的scheduleDetailsModel id
        val values = ContentValues()
        // The foreign key columns are set by name through ContentValues, so these strings must
        // match the column names LitePal generates for the relation.
        values.put("scheduleDetailsModel_id", scheduleDetailsModel.id)
        LitePal.update(CourseModel::class.java, values, courseModel.id)
        //用完归零
        values.clear()

        //把ScheduleDetailsModel的 course 外键 设置为这个新的课程
        values.put("courseModel_id", courseModel.id)
        LitePal.update(ScheduleDetailsModel::class.java, values, scheduleDetailsModel.id)
    }

    private fun saveAndClose() {
        if (isNew) {//新建
            saveNewCourse()
        } else {
            updateCourse()//修改
        }
        // RESULT_OK is set only after the database write, so the caller can reload the schedule
        // when it sees it.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showCourseInfo() {
        findViewById<EditText>(R.id.et_course_title).setText(courseModel.courseTitle)
        findViewById<EditText>(R.id.et_course_teacher).setText(courseModel.teacher)
        findViewById<EditText>(R.id.et_course_classroom).setText(courseModel.classroom)
        findViewById<QMUIAlphaImageButton>(R.id.button_course_modify_phase_bg_color).setColorFilter(
            courseModel.bgColor
        )
        findViewById<EditText>(R.id.et_course_remarks).setText(courseModel.remarks)
    }

    /**
     * Only these five columns are written, so the link between course and detail record is left
     * unchanged in modify mode.
     */
    private fun updateCourse() {
        val values = ContentValues()

        values.put("courseTitle", courseModel.courseTitle)
        values.put("teacher", courseModel.teacher)
        values.put("classroom", courseModel.classroom)
        values.put("bgColor", courseModel.bgColor)
        values.put("remarks", courseModel.remarks)

        LitePal.update(CourseModel::class.java, values, courseModel.id)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_course_modify
    }

    override fun initViews() {
        //顶部
        findViewById<QMUITopBarLayout>(R.id.topbar_phase_edit).setTitle("课程")
        findViewById<QMUITopBarLayout>(R.id.topbar_phase_edit).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

        // A missing extra, or an object of another type, falls through to the error dialog.
        val scheduleDetailsModel = intent.getSerializableExtra("ScheduleDetailsModel")
        // The save button is added only on this branch, so saving can never run without a detail
        // record.
        if (scheduleDetailsModel is ScheduleDetailsModel) {//没有错误
            findViewById<QMUITopBarLayout>(R.id.topbar_phase_edit)
                .addRightTextButton("保存", R.id.top_bar_right_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fillCourseFromInput()) {
                            saveAndClose()
                        }
                    }
                })
            // The field must be assigned before setupCourseEditor, because it reads
            // scheduleDetailsModel right away.
            this.scheduleDetailsModel = scheduleDetailsModel
            setupCourseEditor()
        } else {//错误，直接结束 并提示
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("课程表有误，无法操作！")
                addAction("确定", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                        // Closing the dialog also finishes the activity, since there is nothing to
                        // edit without a valid record.
                        dialog!!.dismiss()
                        finish()
                    }
                })
                show()
            }
        }
    }
}
