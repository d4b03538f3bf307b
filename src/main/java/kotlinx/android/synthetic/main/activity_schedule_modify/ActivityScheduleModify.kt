// Stands in for the view properties that the Kotlin Android Extensions plugin generates for the layout
// activity_schedule_modify (the plugin is not available here): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_schedule_modify

import android.app.Activity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.learning.manager.uone.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each property calls findViewById on every read and caches nothing. A read before setContentView,
 * or on an activity whose layout lacks the id, finds no view, and because the declared type is
 * non-null Kotlin fails at the call site instead of returning null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.hsv_details: HorizontalScrollView get() = findViewById(R.id.hsv_details)
val Activity.ll_week: LinearLayout get() = findViewById(R.id.ll_week)
val Activity.tv_month: TextView get() = findViewById(R.id.tv_month)
/**
 * The layouts and texts come in seven numbered pairs, dayLayout1 with dayText1 through dayLayout7
 * with dayText7, each pair under its own id.
 */
val Activity.dayLayout1: LinearLayout get() = findViewById(R.id.dayLayout1)
val Activity.dayLayout2: LinearLayout get() = findViewById(R.id.dayLayout2)
val Activity.dayLayout3: LinearLayout get() = findViewById(R.id.dayLayout3)
val Activity.dayLayout4: LinearLayout get() = findViewById(R.id.dayLayout4)
val Activity.dayLayout5: LinearLayout get() = findViewById(R.id.dayLayout5)
val Activity.dayLayout6: LinearLayout get() = findViewById(R.id.dayLayout6)
val Activity.dayLayout7: LinearLayout get() = findViewById(R.id.dayLayout7)
val Activity.dayText1: TextView get() = findViewById(R.id.dayText1)
val Activity.dayText2: TextView get() = findViewById(R.id.dayText2)
val Activity.dayText3: TextView get() = findViewById(R.id.dayText3)
val Activity.dayText4: TextView get() = findViewById(R.id.dayText4)
val Activity.dayText5: TextView get() = findViewById(R.id.dayText5)
val Activity.dayText6: TextView get() = findViewById(R.id.dayText6)
val Activity.dayText7: TextView get() = findViewById(R.id.dayText7)
/**
 * The time and detail lists each have a RecyclerView and a NestedScrollView property. Because
 * every access repeats the lookup, code that touches a view many times can keep it in a local.
 */
val Activity.recycler_schedule_time: RecyclerView get() = findViewById(R.id.recycler_schedule_time)
val Activity.recycler_schedule_details: RecyclerView get() = findViewById(R.id.recycler_schedule_details)
val Activity.nsl_schedule_details: NestedScrollView get() = findViewById(R.id.nsl_schedule_details)
val Activity.nsl_schedule_time: NestedScrollView get() = findViewById(R.id.nsl_schedule_time)
