/*
 * Lets the user edit the class periods of one timetable received through the intent, and writes
 * each change to the LitePal database at once. Each period row has a 1-based item position and
 * owns seven detail cells, one per weekday, whose positionY is that position minus one. Tapping a
 * row opens the time picker to edit it, the add button opens it to append a row, and the delete
 * button removes the last row with its cells. The shared field selectedPosition tells the picker
 * callback which of these modes applies, and every successful change sets RESULT_OK.
 */
package com.learning.manager.uone.activity.schedule;

import android.content.ContentValues;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.adapter.ScheduleTimeAdapter;
import com.learning.manager.uone.base.BaseActivity;
import com.learning.manager.uone.entity.database.ScheduleDetailsModel;
import com.learning.manager.uone.entity.database.ScheduleModel;
import com.learning.manager.uone.entity.database.ScheduleTimeModel;
import com.learning.manager.uone.view.TimePickerDialog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.Serializable;
import java.util.HashMap;

import org.litepal.LitePal;

public final class ScheduleTimeModifyActivity extends BaseActivity {

   private TimePickerDialog timePicker;
   private ScheduleTimeAdapter adapter;
   /**
    * Index of the row being edited, or -1 when the picker is adding a row. showTimePicker writes
    * it before the picker opens, and the pick callback reads it.
    */
   private int selectedPosition = -1;
   /**
    * Timetable taken from the intent; its id ties new periods and cells to it.
    */
   private ScheduleModel scheduleModel;

   private void confirmDelete(final ScheduleTimeModel model) {
      QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
      builder.setMessage("确定删除此项数据？");
      builder.addAction("取消", DismissListener.INSTANCE);
      builder.addAction("确定", new QMUIDialogAction.ActionListener() {

         @Override
         public final void onClick(QMUIDialog qmuiDialog, int index) {
            qmuiDialog.dismiss();
            Log.d("Q_TAG", "delete: " + model.getItemPosition());
            // Cells of the deleted period are matched by its 0-based row and this timetable's id;
            // for item position 9 that is positionY 8.
            LitePal.deleteAll(ScheduleDetailsModel.class, "positionY=? and scheduleModel_id=?", String.valueOf(model.getItemPosition() - 1), String.valueOf(scheduleModel.getId()));
            LitePal.delete(ScheduleTimeModel.class, model.getId());
            adapter.remove(model);
            Toast.makeText(ScheduleTimeModifyActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
            setResult(-1);
         }
      });
      builder.show();
   }

   private void setupRecycler() {
      adapter = new ScheduleTimeAdapter(scheduleModel.getTimeModels());
      // A tapped row index goes to the picker as edit mode.
      adapter.setOnItemClickListener((parent, view, pos) -> showTimePicker(pos));
      ((RecyclerView)this.getCachedView(ViewIds.RECYCLER_SCHEDULE_TIME)).setLayoutManager(new LinearLayoutManager(this));
      ((RecyclerView)this.getCachedView(ViewIds.RECYCLER_SCHEDULE_TIME)).setAdapter(this.adapter);
   }

   private void setupTimePicker() {
      timePicker = new TimePickerDialog(this);

      // Edits the selected row, or appends a new one when nothing is selected
      timePicker.setOnPickListener(() -> {
         if (selectedPosition != -1) {
           ScheduleTimeModel currentModel = adapter.getItem(selectedPosition);
           currentModel.setStartTime(timePicker.getSelectedFirstItem());
           currentModel.setEndTime(timePicker.getSelectedSecondItem());
           adapter.notifyItemChanged(selectedPosition);
           saveTimeRange(currentModel);
         } else {
           ScheduleTimeModel model = new ScheduleTimeModel();
           // New periods are numbered after the current count; with 10 rows the new one gets
           // position 11.
           model.setItemPosition(adapter.getItemCount() + 1);
           model.setStartTime(timePicker.getSelectedFirstItem());
           model.setEndTime(timePicker.getSelectedSecondItem());
           saveNewTimeModel(model);
         }

      });
   }

   private void saveNewTimeModel(final ScheduleTimeModel model) {
      // Saving first gives the model its id, which the following update needs in order to set the
      // timetable foreign key.
      model.save();
      ContentValues values = new ContentValues();

      values.put("scheduleModel_id", scheduleModel.getId());
      LitePal.update(ScheduleTimeModel.class, values, model.getId());

      // One empty cell per weekday for the new row
      for (int i = 0; i < 7; ++i) {
         ScheduleDetailsModel detailsModel = new ScheduleDetailsModel();
         detailsModel.setPositionX(i);
         // For position 11 the seven cells get positionY 10 and positionX 0 to 6; the same values
         // then set each cell's timetable id.
         detailsModel.setPositionY(model.getItemPosition() - 1);
         detailsModel.save();
         LitePal.update(ScheduleDetailsModel.class, values, detailsModel.getId());
      }

      // The row is added to the adapter only after the database writes, and then the list scrolls
      // to it.
      adapter.addData(model);
      ((RecyclerView)this.getCachedView(ViewIds.RECYCLER_SCHEDULE_TIME)).smoothScrollToPosition(adapter.getItemCount() - 1);
      Toast.makeText(this, "添加成功！", Toast.LENGTH_LONG).show();
      this.setResult(-1);
   }

   private void showTimePicker(int position) {
      this.selectedPosition = position;
      String title;
      if (position != -1) {
         ScheduleTimeModel model = this.adapter.getItem(position);
         title = "第" + model.getItemPosition() + "节";
         timePicker.setSelectedItem(model.getStartTime(), model.getEndTime());
      } else {
         // Append mode starts the picker at the first entry of both columns.
         timePicker.setSelectedIndex(0, 0);
         title = "添加";
      }

      timePicker.setTitleText(title);
      timePicker.show();
   }

   private void saveTimeRange(final ScheduleTimeModel model) {
      ContentValues values = new ContentValues();
      values.put("startTime", model.getStartTime());
      values.put("endTime", model.getEndTime());
      // Only the start and end times are written; item position and owner stay as saved.
      LitePal.update(ScheduleTimeModel.class, values, model.getId());
      Toast.makeText(this, "时间已更新！", Toast.LENGTH_LONG).show();
      this.setResult(-1);
   }

     @Override
     protected int getLayoutResId() {
      return R.layout.activity_schedule_time;
   }

   @Override
    protected void initViews() {
      ((QMUITopBarLayout)this.getCachedView(ViewIds.TOP_BAR)).setTitle("上课时间");
      ((QMUITopBarLayout)this.getCachedView(ViewIds.TOP_BAR)).addLeftBackImageButton().setOnClickListener(new OnClickListener() {
         public final void onClick(View it) {
            ScheduleTimeModifyActivity.this.onBackPressed();
         }
      });
      // Without a valid ScheduleModel extra nothing is set up, and a dialog closes the screen.
      Serializable extra = this.getIntent().getSerializableExtra("ScheduleModel");
      if (extra instanceof ScheduleModel) {
         scheduleModel = (ScheduleModel)extra;
         this.setupRecycler();
         this.setupTimePicker();
         this.getCachedView(ViewIds.ADD_BUTTON).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
               // At most 15 periods can exist; append mode is refused from 15 rows up.
               if (adapter.getItemCount() >= 15) {
                  Toast.makeText(ScheduleTimeModifyActivity.this, "最多15节！", Toast.LENGTH_LONG).show();
               } else {
                  ScheduleTimeModifyActivity.this.showTimePicker(-1);
               }
            }
         });
         this.getCachedView(ViewIds.DELETE_BUTTON).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {

               // Deleting is refused only when exactly 8 rows are left. Otherwise the last row is
               // offered for deletion, so the remaining positions stay contiguous.
               if (adapter.getItemCount() == 8) {
                  Toast.makeText(ScheduleTimeModifyActivity.this, "最少8节！", Toast.LENGTH_LONG).show();
               }else {
                  ScheduleTimeModifyActivity.this.confirmDelete(adapter.getItem(adapter.getItemCount() - 1));
               }
            }
         });
      } else {
         QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
         builder.setMessage("课程表有误，无法操作！");
         builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            public final void onClick(QMUIDialog dialog, int index) {
               dialog.dismiss();
               ScheduleTimeModifyActivity.this.finish();
            }
         });
         builder.show();
      }

   }

   private HashMap<Integer, View> viewCache = null;
   /**
    * Caches findViewById results by id. A lookup that finds no view is stored as null and is
    * repeated on the next call.
    */
   public View getCachedView(int id) {
         if(viewCache == null) {
            viewCache = new HashMap<>();
         }
         View view = viewCache.get(id);
         if(view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
         }
         return view;
   }
}
