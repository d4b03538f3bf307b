/*
 * Collects layout view ids as int constants, each a copy of the matching R.id value, so screens
 * look views up through one shared holder. It keeps no state and cannot be instantiated. The
 * offline query screens read qaib_word_query, et_word_query, tv_word_query and tv_word_query1 from
 * it, and the settings screen reads topBar.
 */
package com.learning.manager.uone;

/**
 * View ids that the screens look up, each equal to the R.id of that view in its layout.
 */
public final class ViewIds {
    /**
     * Both upper-case and lower-case spellings appear, and some of them name the same id:
     * RECYCLER_SCHEDULE_TIME and recycler_schedule_time both hold R.id.recycler_schedule_time, and
     * TOP_BAR and top_bar both hold R.id.top_bar, so either spelling finds the same view.
     */
    public static final int ADD_BUTTON = R.id.btn_add;
    public static final int DELETE_BUTTON = R.id.btn_delete;
    public static final int RECYCLER_SCHEDULE_TIME = R.id.recycler_schedule_time;
    public static final int TOP_BAR = R.id.top_bar;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int btn_antonym = R.id.btn_antonym;
    public static final int btn_dictionary = R.id.btn_dictionary;
    public static final int btn_pinyin_notes = R.id.btn_pinyin_notes;
    public static final int btn_unit_conversion = R.id.btn_unit_conversion;
    public static final int btn_word_query = R.id.btn_word_query;
    public static final int date = R.id.date;
    public static final int et1 = R.id.et1;
    public static final int et2 = R.id.et2;
    public static final int et_word_query = R.id.et_word_query;
    public static final int fl_ad = R.id.fl_ad;
    public static final int hsv_details = R.id.hsv_details;
    public static final int ll_ad = R.id.ll_ad;
    /**
     * ll_day_1 to ll_day_7 and tv_day_1 to tv_day_7 are seven separate constants each, not an
     * array, so code that handles them by index needs its own array that lists them in order.
     */
    public static final int ll_day_1 = R.id.ll_day_1;
    public static final int ll_day_2 = R.id.ll_day_2;
    public static final int ll_day_3 = R.id.ll_day_3;
    public static final int ll_day_4 = R.id.ll_day_4;
    public static final int ll_day_5 = R.id.ll_day_5;
    public static final int ll_day_6 = R.id.ll_day_6;
    public static final int ll_day_7 = R.id.ll_day_7;
    public static final int ll_week = R.id.ll_week;
    public static final int nsl_home = R.id.nsl_home;
    public static final int nsl_schedule_details = R.id.nsl_schedule_details;
    public static final int nsl_schedule_time = R.id.nsl_schedule_time;
    public static final int pager = R.id.pager;
    public static final int qaib_word_query = R.id.qaib_word_query;
    public static final int recycler_home_history = R.id.recycler_home_history;
    public static final int recycler_schedule_details = R.id.recycler_schedule_details;
    public static final int recycler_schedule_time = R.id.recycler_schedule_time;
    public static final int recycler_unit_conversion = R.id.recycler_unit_conversion;
    public static final int tabSegment = R.id.tabSegment;
    /**
     * topBar, top_bar and topbar are three distinct R.id names, not aliases, so each one only
     * finds a view in a layout that declares that exact id; SettingFragment uses topBar.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tv1 = R.id.tv1;
    public static final int tv2 = R.id.tv2;
    public static final int tvAppVersion = R.id.tvAppVersion;
    public static final int tv_day_1 = R.id.tv_day_1;
    public static final int tv_day_2 = R.id.tv_day_2;
    public static final int tv_day_3 = R.id.tv_day_3;
    public static final int tv_day_4 = R.id.tv_day_4;
    public static final int tv_day_5 = R.id.tv_day_5;
    public static final int tv_day_6 = R.id.tv_day_6;
    public static final int tv_day_7 = R.id.tv_day_7;
    public static final int tv_history_today = R.id.tv_history_today;
    public static final int tv_history_today_year = R.id.tv_history_today_year;
    public static final int tv_home_time1 = R.id.tv_home_time1;
    public static final int tv_home_time2 = R.id.tv_home_time2;
    public static final int tv_home_time3 = R.id.tv_home_time3;
    public static final int tv_home_time4 = R.id.tv_home_time4;
    public static final int tv_home_time5 = R.id.tv_home_time5;
    public static final int tv_home_time6 = R.id.tv_home_time6;
    public static final int tv_home_time7 = R.id.tv_home_time7;
    public static final int tv_home_time8 = R.id.tv_home_time8;
    public static final int tv_month = R.id.tv_month;
    public static final int tv_word_query = R.id.tv_word_query;
    public static final int tv_word_query1 = R.id.tv_word_query1;

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private ViewIds() {
    }
}
