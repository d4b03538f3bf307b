/*
 * Shows a list of four conversion categories (temperature, mass, time, pressure) and opens the
 * matching conversion screen when a row is tapped. initViews sets the top bar title and back
 * button, builds a UnitChangeAdapter over the fixed label list, and attaches a click listener
 * whose position switch follows the order of that list. Views are fetched through
 * findCachedViewById, which keeps each findViewById result in viewCache. The two ad containers are
 * handed to showAdsIfDue after the list is set up.
 */
package com.learning.manager.uone.activity.tools;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.ads.AdBaseActivity;
import com.learning.manager.uone.activity.tools.conversion.ShijianActivity;
import com.learning.manager.uone.activity.tools.conversion.WenduActivity;
import com.learning.manager.uone.activity.tools.conversion.YaliActivity;
import com.learning.manager.uone.activity.tools.conversion.ZhiliangActivity;
import com.learning.manager.uone.adapter.UnitChangeAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class UnitConversionActivity extends AdBaseActivity {

    /**
     * Map from view id to the View found for it; created on the first lookup and kept for the
     * activity's life.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_unit_conversion;
    }

    @Override
    protected void initViews() {

        ((QMUITopBarLayout) findCachedViewById(ViewIds.top_bar)).setTitle("单位转换");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(view -> finish());

        BaseQuickAdapter<String, BaseViewHolder> adapterHomeMain =
                new UnitChangeAdapter(CollectionsKt.arrayListOf(new String[]{"温度", "质量", "时间", "压力"}));
        // Positions 0 to 3 follow the label list above in the same order, so reordering or adding
        // a label means changing this switch as well; any other position does nothing.
        adapterHomeMain.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (position) {
                    case 0:
                        // Starts the target screen with no extras, since the Pair array passed is
                        // empty.
                        AnkoInternals.internalStartActivity(UnitConversionActivity.this, WenduActivity.class, new Pair[0]);
                        break;
                    case 1:
                        AnkoInternals.internalStartActivity(UnitConversionActivity.this, ZhiliangActivity.class, new Pair[0]);
                        break;
                    case 2:
                        AnkoInternals.internalStartActivity(UnitConversionActivity.this, ShijianActivity.class, new Pair[0]);
                        break;
                    case 3:
                        AnkoInternals.internalStartActivity(UnitConversionActivity.this, YaliActivity.class, new Pair[0]);
                        break;
                }
            }
        });
        RecyclerView recyclerUnitConversion = (RecyclerView) findCachedViewById(ViewIds.recycler_unit_conversion);
        // A LinearLayoutManager lays the four rows out as a single vertical column.
        recyclerUnitConversion.setLayoutManager(new LinearLayoutManager(this));
        recyclerUnitConversion.setAdapter(adapterHomeMain);


        // Passes the ll_ad and fl_ad containers to the inherited ad logic once the list is in
        // place.
        showAdsIfDue((FrameLayout) findCachedViewById(ViewIds.ll_ad), (FrameLayout) findCachedViewById(ViewIds.fl_ad));


    }

    // 按 id 缓存查找过的视图
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null entry counts as not cached, so an id whose findViewById returns null is looked up
        // again on every call instead of being remembered.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
