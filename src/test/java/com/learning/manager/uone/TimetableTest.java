/*
 * Exercises the weekly timetable in MainActivity and its editing screens for courses, lesson times
 * and a single schedule, checking both what the RecyclerViews show and what LitePal stored. open()
 * runs before every test: it sets adsRemoved, builds MainActivity and waits for the first grid
 * cell. Static helpers read views (cell, line, text, count) and walk dialog view trees (find,
 * inDialog, tap). Child activities are driven by hand: open() clicks and captures the started
 * intent, and save() fills and saves CourseModifyActivity, then hands RESULT_OK back to the host
 * through receiveResult. schedule() and positions() check the stored rows behind the screens.
 */
package com.learning.manager.uone;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.learning.manager.uone.activity.MainActivity;
import com.learning.manager.uone.activity.schedule.*;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.entity.DateWeekModel;
import com.learning.manager.uone.entity.database.*;
import com.learning.manager.uone.utils.ThisUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    /**
     * GRID holds the 7-column course cells, TIMES the lesson-time rows.
     */
    static final int GRID = R.id.recycler_schedule_details, TIMES = R.id.recycler_schedule_time;
    private MainActivity main;

    @Before
    public void open() {
        AdConfig.adsRemoved = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first cell's holder exists only once the looper has run, so waitUntil polls until
        // cell() stops returning null.
        TestUtil.waitUntil(() -> cell(main, GRID, 0) != null);
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by 300 ms so posted UI work runs, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    static View cell(Activity a, int id, int pos) {
        RecyclerView rv = a.findViewById(id);
        // Returns null while the RecyclerView is absent or the position is not laid out, which
        // lets callers poll.
        RecyclerView.ViewHolder h = rv == null ? null : rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What a list item shows: its tv_item texts ("-" when hidden), and a course cell's colour. */
    static String line(View v) {
        View ll = v.findViewById(R.id.ll_item);
        // A course cell whose ll_item is not visible counts as an empty slot.
        if (ll != null && ll.getVisibility() != View.VISIBLE) return "empty";
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.tv_item1, R.id.tv_item2, R.id.tv_item3}) {
            TextView t = v.findViewById(id);
            // Hidden texts print as "-", so a course saved with an empty teacher reads like "英语 -
            // C3".
            if (t != null) b.append(t.getVisibility() == View.VISIBLE ? t.getText() : "-").append(' ');
        }
        // Time rows have no ll_item and give only their texts; course cells append their
        // background colour as hex ARGB, e.g. "ff66bb6a".
        return ll == null ? b.toString().trim() : b + Integer.toHexString(((ColorDrawable) ll.getBackground()).getColor());
    }

    static <T extends View> List<T> find(View v, Class<T> c, List<T> out) {
        // Depth-first, parent before children, so the list follows view-tree order; index-based
        // picks such as weeks.get(2) rely on it.
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), c, out);
        return out;
    }

    static <T extends View> List<T> inDialog(Class<T> c) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c, new ArrayList<>());
    }

    /** Clicks the view showing text (QMUIDialog actions), or the AlertDialog button given by number. */
    static void tap(Object button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // An Integer is an AlertDialog button constant such as BUTTON_POSITIVE; otherwise every
        // TextView whose text equals button exactly is clicked.
        if (button instanceof Integer) ((AlertDialog) d).getButton((Integer) button).performClick();
        else for (TextView t : inDialog(TextView.class)) if (button.equals(t.getText().toString())) t.performClick();
        idle();
    }

    static Intent open(Activity a, View v, Class<?> c) {
        v.performClick();
        Intent i = TestUtil.nextStarted(a);
        // Fails at once if the click started a different screen.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static CourseModifyActivity course(Intent i) {
        return Robolectric.buildActivity(CourseModifyActivity.class, i).setup().get();
    }

    /** Fills and saves CourseModifyActivity (c, or one built from i) and hands its result back to host. */
    static void save(Activity host, Intent i, CourseModifyActivity c, String... fields) {
        if (c == null) c = course(i);
        int[] ids = {R.id.et_course_title, R.id.et_course_teacher, R.id.et_course_classroom, R.id.et_course_remarks};
        // fields fill title, teacher, classroom and remarks in that order; passing fewer leaves
        // the later fields untouched.
        for (int k = 0; k < fields.length; k++) ((EditText) c.findViewById(ids[k])).setText(fields[k]);
        c.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(c.isFinishing());
        assertEquals(RESULT_OK, shadowOf(c).getResultCode());
        // The same intent is passed back so the host can match the result to its request.
        shadowOf(host).receiveResult(i, RESULT_OK, null);
        idle();
    }

    static void drag(View v, int dy) {
        for (int k = 0; k < 5; k++)
            v.dispatchTouchEvent(MotionEvent.obtain(0, k, k == 0 ? 0 : k == 4 ? 1 : 2, 20, 200 - dy * Math.min(k, 3) / 3f, 0));
    }

    /** The k-th stored schedule by week, loaded. */
    static ScheduleModel schedule(int k) {
        // Ordering by the Monday's year, month and day puts weeks in calendar order, so k 0 is the
        // earliest; findModels() loads the time and detail rows.
        ScheduleModel s = LitePal.order("yearMonday, monthMonday, monday").find(ScheduleModel.class).get(k);
        s.findModels();
        return s;
    }

    static String times(ScheduleModel s) {
        StringBuilder b = new StringBuilder();
        for (ScheduleTimeModel t : s.getTimeModels())
            b.append(t.getItemPosition()).append(' ').append(t.getStartTime()).append('-').append(t.getEndTime()).append(',');
        return b.toString();
    }

    /** rows time rows, 7 cells a row. */
    static void positions(ScheduleModel s, int rows) {
        assertEquals(rows, s.getTimeModels().size());
        assertEquals(rows * 7, s.getDetailsModels().size());
        for (int k = 0; k < rows * 7; k++) {
            ScheduleDetailsModel d = s.getDetailsModels().get(k);
            // Details are stored row by row: index k has x = k % 7 (day) and y = k / 7 (row), e.g.
            // k 8 is "1 1".
            assertEquals(k % 7 + " " + k / 7, d.getPositionX() + " " + d.getPositionY());
        }
    }

    @Test
    public void weekTimetable() {
        // Setup must have stored exactly one schedule, the current week's.
        assertEquals(1, LitePal.order("id").find(ScheduleModel.class).size());
        ScheduleModel s = schedule(0);
        DateWeekModel week = DateWeekModel.getModels(1).get(0);
        assertEquals(week.getWeekTime(), s.getWeekTime());
        positions(s, 10);
        assertEquals(week.getMonth() + "月", text(main, R.id.tv_month));
        // DAY_OF_WEEK runs 1 (Sunday) to 7; adding 5 mod 7 maps Monday to 0 and Sunday to 6,
        // matching the ll_day order.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int[] days = {R.id.ll_day_1, R.id.ll_day_2, R.id.ll_day_3, R.id.ll_day_4, R.id.ll_day_5, R.id.ll_day_6, R.id.ll_day_7};
        List<Map<String, String>> data = ThisUtils.getWeekData(s);
        for (int d = 0; d < 7; d++) {
            ViewGroup day = main.findViewById(days[d]);
            // Index 0 of the week data holds the month, so the days start at index 1.
            assertEquals(data.get(d + 1).get("day"), ((TextView) day.getChildAt(1)).getText().toString());
            assertEquals(d == today, day.getBackground() != null);
            int[] head = new int[2], col = new int[2];
            day.getLocationOnScreen(head);
            cell(main, GRID, d).getLocationOnScreen(col);
            // Each header and its grid column must share left edge and width.
            assertEquals("column " + d, head[0] + "+" + day.getWidth(), col[0] + "+" + cell(main, GRID, d).getWidth());
        }
        assertEquals("1 08:00 08:45", line(cell(main, TIMES, 0)));
        // 10 rows of 7 cells give 70, with span count 7.
        assertEquals("10 70 7", count(main, TIMES) + " " + count(main, GRID) + " "
                + ((GridLayoutManager) ((RecyclerView) main.findViewById(GRID)).getLayoutManager()).getSpanCount());
        assertEquals("empty", line(cell(main, GRID, 0)));

        View details = main.findViewById(R.id.nsl_schedule_details), time = main.findViewById(R.id.nsl_schedule_time);
        drag(time, 150);
        int y = time.getScrollY();
        drag(details, -100);
        // Dragging each scroll view moves the other to the same offset, and the second drag goes
        // back, leaving a smaller offset than y.
        assertTrue(y > details.getScrollY() && time.getScrollY() == details.getScrollY());

        ContentValues v = new ContentValues();
        v.put("startTime", "07:00");
        // Changing the stored start time directly lets the week created next show whether it
        // copies the current rows.
        LitePal.update(ScheduleTimeModel.class, v, s.getTimeModels().get(0).getId());
        main.findViewById(R.id.date).performClick();
        List<QMUIDialogMenuItemView> weeks = inDialog(QMUIDialogMenuItemView.class);
        assertEquals(25, weeks.size());
        // The third menu item is the week given by getModels(3).get(2).
        weeks.get(2).performClick();
        DateWeekModel picked = DateWeekModel.getModels(3).get(2);
        // Waits until the header shows the picked week's first day.
        TestUtil.waitUntil(() -> ("" + picked.getDay()).equals(text(main, R.id.tv_day_1)));
        assertEquals(picked.getWeekTime(), text(main, R.id.date));
        // The new week sorts after the current one, so it is schedule(1).
        ScheduleModel next = schedule(1);
        assertEquals(picked.getWeekTime(), next.getWeekTime());
        positions(next, 10);
        // The new week copies the current time rows, including the edited 07:00.
        assertEquals(times(schedule(0)), times(next));
        assertEquals("1 07:00 08:45", line(cell(main, TIMES, 0)));
        main.findViewById(R.id.date).performClick();
        inDialog(QMUIDialogMenuItemView.class).get(0).performClick();
        TestUtil.waitUntil(() -> text(main, R.id.tv_day_1).equals(data.get(1).get("day")));
        // Going back to item 0 reuses the current week's schedule, so the count stays at 2.
        assertEquals(2, LitePal.order("id").find(ScheduleModel.class).size());
    }

    @Test
    public void addCourse() {
        Intent i = open(main, cell(main, GRID, 0), CourseModifyActivity.class);
        CourseModifyActivity c = course(i);
        // Saving with no title shows a toast and keeps the activity open.
        c.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("请输入课程！", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        c.findViewById(R.id.button_course_modify_phase_bg_color).performClick();
        idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(3).performClick();
        tap(BUTTON_POSITIVE);
        save(main, i, c, "数学", "王老师", "A101", "带尺");
        ScheduleDetailsModel slot = schedule(0).getDetailsModels().get(0);
        CourseModel m = slot.getCourseModel();
        assertEquals("数学 王老师 A101 带尺", m.getCourseTitle() + " " + m.getTeacher() + " " + m.getClassroom() + " " + m.getRemarks());
        // The course row points back to its slot through scheduleDetailsModel_id.
        assertEquals(m.getId(), LitePal.where("scheduleDetailsModel_id = ?", "" + slot.getId()).find(CourseModel.class).get(0).getId());
        System.out.println("cell 0 shows: " + line(cell(main, GRID, 0)));
        assertEquals("数学 王老师 A101 ff66bb6a", line(cell(main, GRID, 0)));
    }

    @Test
    public void courseDetails() {
        // Cell 8 is x 1, y 1: the second day and second lesson, hence week-data index 2 and the
        // second row's 08:55 - 09:40 in the message below.
        save(main, open(main, cell(main, GRID, 8), CourseModifyActivity.class), null, "语文", "李", "B2");
        cell(main, GRID, 8).performClick();
        idle();
        String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        System.out.println("details: " + msg);
        String day = ThisUtils.getWeekData(schedule(0)).get(2).get("day");
        // Empty remarks appear with a filler text rather than as blank.
        assertEquals("时间：周二（" + day + "日） 第2节 08:55 - 09:40\n老师：李\n教室：B2\n备注：无", msg);
        // The positive button opens the course for editing.
        tap(BUTTON_POSITIVE);
        Intent i = TestUtil.nextStarted(main);
        CourseModifyActivity c = course(i);
        assertEquals("语文", text(c, R.id.et_course_title));
        save(main, i, c, "英语", "", "C3");
        // Courses saved without picking a colour show ff4c9fff, here and in scheduleScreen.
        assertEquals("英语 - C3 ff4c9fff", line(cell(main, GRID, 8)));
        ScheduleDetailsModel slot = schedule(0).getDetailsModels().get(8);
        long id = slot.getCourseModel().getId();

        cell(main, GRID, 8).performClick();
        idle();
        // The negative button and its confirm delete the course: the slot stays with a null link,
        // and the course row is gone.
        tap(BUTTON_NEGATIVE);
        tap("确认");
        assertEquals("empty", line(cell(main, GRID, 8)));
        assertEquals(1, LitePal.where("id = ? and courseModel_id is null", "" + slot.getId()).find(ScheduleDetailsModel.class).size());
        assertEquals(0, LitePal.where("id = ?", "" + id).find(CourseModel.class).size());
    }

    @Test
    public void lessonTimes() {
        Intent i = open(main, cell(main, TIMES, 0), ScheduleTimeModifyActivity.class);
        ScheduleTimeModifyActivity t = Robolectric.buildActivity(ScheduleTimeModifyActivity.class, i).setup().get();
        idle();
        assertEquals("第1节 08:00 - 08:45", line(cell(t, TIMES, 0)));
        cell(t, TIMES, 0).performClick();
        List<NumberPicker> p = inDialog(NumberPicker.class);
        // The pickers count 5-minute steps: 96 and 105 are 08:00 and 08:45, so 90 and 99 set 07:30
        // and 08:15, seen at the end.
        assertEquals(96 + " " + 105, p.get(0).getValue() + " " + p.get(1).getValue());
        p.get(0).setValue(90);
        p.get(1).setValue(99);
        tap(BUTTON_POSITIVE);
        assertEquals("时间已更新！", ShadowToast.getTextOfLatestToast());
        // Adding from 10 up to 15 rows; at 15 no dialog opens, the limit toast shows and the count
        // stays at 15.
        for (int n = 10; n <= 15; n++) {
            t.findViewById(R.id.btn_add).performClick();
            if (n < 15) tap(BUTTON_POSITIVE);
            positions(schedule(0), Math.min(n + 1, 15));
        }
        assertEquals("最多15节！", ShadowToast.getTextOfLatestToast());
        // An added row is stored as 00:00-00:00.
        assertTrue(times(schedule(0)).endsWith(",15 00:00-00:00,"));
        // Deleting down to 8 rows; at 8 no confirm dialog opens and the count stays.
        for (int n = 15; n >= 8; n--) {
            t.findViewById(R.id.btn_delete).performClick();
            idle();
            if (n > 8) tap("确定");
            positions(schedule(0), Math.max(n - 1, 8));
        }
        assertEquals("最少8节！", ShadowToast.getTextOfLatestToast());
        assertEquals(RESULT_OK, shadowOf(t).getResultCode());
        // MainActivity refreshes after this result, showing 8 rows and 56 cells.
        shadowOf(main).receiveResult(i, RESULT_OK, null);
        idle();
        assertEquals(8 + " " + 56, count(main, TIMES) + " " + count(main, GRID));
        assertEquals("1 07:30 08:15", line(cell(main, TIMES, 0)));
    }

    @Test
    public void scheduleScreen() {
        ScheduleModel s = schedule(0);
        // The schedule is handed over in the "scheduleModel" extra.
        ScheduleModifyActivity a = Robolectric.buildActivity(ScheduleModifyActivity.class,
                new Intent().putExtra("scheduleModel", s)).setup().get();
        TestUtil.waitUntil(() -> cell(a, GRID, 0) != null);
        assertEquals(s.getWeekTime(), ((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertEquals(s.getMonthMonday() + "月", text(a, R.id.tv_month));
        save(a, open(a, cell(a, GRID, 1), CourseModifyActivity.class), null, "物理", "赵", "");
        assertEquals("物理 赵 - ff4c9fff", line(cell(a, GRID, 1)));
        cell(a, GRID, 1).performClick();
        idle();
        tap(BUTTON_POSITIVE);
        assertEquals(CourseModifyActivity.class.getName(), TestUtil.nextStarted(a).getComponent().getClassName());
        Intent i = open(a, cell(a, TIMES, 0), ScheduleTimeModifyActivity.class);
        Robolectric.buildActivity(ScheduleTimeModifyActivity.class, i).setup().get().findViewById(R.id.btn_add).performClick();
        tap(BUTTON_POSITIVE);
        shadowOf(a).receiveResult(i, RESULT_OK, null);
        // One added row gives 11 rows and 77 cells.
        assertEquals(11 + " " + 77, count(a, TIMES) + " " + count(a, GRID));

        // Each screen started without extras must show an error dialog and finish once it is
        // confirmed.
        for (Class<?> c : new Class<?>[]{ScheduleModifyActivity.class, CourseModifyActivity.class, ScheduleTimeModifyActivity.class}) {
            Activity e = Robolectric.buildActivity((Class<Activity>) c).setup().get();
            assertTrue(inDialog(TextView.class).stream().anyMatch(x -> x.getText().toString().matches("课程表.*有误.*")));
            tap("确定");
            assertTrue(e.isFinishing());
        }
    }

    @Test
    public void leavingWhileScheduleLoads() throws Exception {
        ViewPager pager = main.findViewById(R.id.pager);
        SQLiteDatabase db = LitePal.db();
        // The open transaction blocks the database work started by the week switch below until
        // endTransaction runs.
        db.beginTransaction();
        main.findViewById(R.id.date).performClick();
        inDialog(QMUIDialogMenuItemView.class).get(0).performClick();
        // Leaves the timetable page, and another MainActivity is created and destroyed, while that
        // load is blocked.
        pager.setCurrentItem(2, false);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.pause().stop().destroy();
        // The released thread found running CourseFragment code must end without an uncaught
        // throwable.
        assertNull(TestUtil.threadCrash("CourseFragment", db::endTransaction));
        idle();
        pager.setCurrentItem(0, false);
        idle();
        // Back on page 0 the grid still shows all 70 cells.
        assertEquals(70, count(main, GRID));
    }

    @Test
    public void weekDataAndCreateSchedule() {
        Calendar sunday = Calendar.getInstance();
        // A Sunday, so its week starts on the Monday before and crosses a month and year change.
        sunday.set(2025, Calendar.JANUARY, 5);
        DateWeekModel w = DateWeekModel.getCurrentDateModel(sunday);
        assertEquals("2024.12.30-01.05", w.getWeekTime());
        // With null rows the schedule gets the default 10 time rows.
        ThisUtils.createSchedule(w, null);
        ScheduleModel s = schedule(0);
        List<Map<String, String>> data = ThisUtils.getWeekData(s);
        StringBuilder days = new StringBuilder(data.get(0).get("month"));
        for (Map<String, String> m : data.subList(1, 8)) days.append(m.get("week")).append(m.get("day")).append(m.get("isToday"));
        // The month label comes from the Monday; each day adds week name, day number and an
        // isToday flag of 0, with day numbers restarting at the month change.
        assertEquals("12月周一300周二310周三10周四20周五30周六40周日50", days.toString());
        positions(s, 10);
        assertTrue(times(s).startsWith("1 08:00-08:45,2 08:55-09:40,"));

        // Rows 3 to 10 of the current schedule, 8 rows, with the first start edited.
        List<ScheduleTimeModel> rows = s.getTimeModels().subList(2, 10);
        rows.get(0).setStartTime("06:00");
        ScheduleModel copy = ThisUtils.createSchedule(DateWeekModel.getModels(2).get(1), rows);
        copy.findModels();
        positions(copy, 8);
        // Copied rows are renumbered from 1 and keep their times: the edited 06:00 start and the
        // original end of row 3.
        assertTrue(times(copy).startsWith("1 06:00-10:45,2 10:55-11:40,"));
    }
}
