/*
 * Bottom popup with three scroll pickers for year, month and day that reports the chosen date as
 * three ints. One shared instance is reused: initPopup rebuilds the views, popup window and
 * listeners from the given context on each call, and must run before show, which otherwise does
 * nothing. While the popup is shown, the screen behind is dimmed to half alpha, and the dismiss
 * listener restores it. The year and month label lists are built once at class load, while the day
 * list is rebuilt from the year and month given to initPopup.
 */
package com.weltania.zmdialect.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.zmdialect.R;
import com.weltania.zmdialect.record.videoshoot.view.StringScrollPicker;

import app.util.DateUtils2;
import app.util.NumberParser;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateScrollPopup {

    private PopupWindow popupWindow;
    private StringScrollPicker yearPicker;
    private StringScrollPicker monthPicker;
    private StringScrollPicker dayPicker;
    private TextView confirmView;
    private ImageView cancelView;

    private Context context;

    /**
     * Single shared popup; it keeps the context and views from the last initPopup call.
     */
    private static DateScrollPopup instance;

    private DateScrollPopup() {

    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still make one
     * instance.
     */
    public static DateScrollPopup getInstance() {
        if (instance == null) {
            synchronized (DateScrollPopup.class) {
                if (instance == null) {
                    instance = new DateScrollPopup();
                }
            }
        }
        return instance;
    }

    /**
     * A value of 0 for year, month or day selects the current one from DateUtils2; the listener
     * may be null, in which case confirm only closes the popup.
     */
    public DateScrollPopup initPopup(final Context context, int defaultYear, int defaultMonth, int defaultDay,
                             final OnDateSelectListener listener) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_scroll_date, null);
        yearPicker = view.findViewById(R.id.viewYear);
        monthPicker = view.findViewById(R.id.viewMonth);
        dayPicker = view.findViewById(R.id.viewDay);
        confirmView = view.findViewById(R.id.tv_success);
        cancelView = view.findViewById(R.id.iv_cancel);

        // Width fills the window and height wraps the picker layout, so the popup spans the bottom
        // edge.
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.Animation_Bottom_Dialog);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.setBackgroundAlpha(context, 1f);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first does not lose the choice, since the pickers still hold their
                // selected items when read below.
                dismiss();
                if (listener != null) {
                    //处理年份和日期数据
                    int year = NumberParser.toInt(yearPicker.getSelectedItem().toString());
                    int month = NumberParser.toInt(monthPicker.getSelectedItem().toString());
                    int day = NumberParser.toInt(dayPicker.getSelectedItem().toString());
                    listener.onDateSelected(year, month, day);
                }
            }
        });

        // Cancel closes without calling the listener.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.setBackgroundAlpha(context, 1f);
                dismiss();
            }
        });

        updatePickers(defaultYear, defaultMonth, defaultDay);

        // Returns the shared instance so calls can chain, as in
        // getInstance().initPopup(...).show(parent).
        return instance;
    }


    public void show(View parent) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // The dimming is only applied when the popup was actually opened by this call.
            ScreenUtils.setBackgroundAlpha(context, 0.5f);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void updatePickers(int year, int month, int day) {
        //更新view
        yearPicker.setData(Arrays.asList(years));
        monthPicker.setData(Arrays.asList(months));
        // The number of days comes from the year and month passed in (0 meaning the current one),
        // not from the ones selected later.
        dayPicker.setData(getDayList(year == 0 ? DateUtils2.Companion.getInstance().getYear() : year,
                month == 0 ? DateUtils2.Companion.getInstance().getMonth() : month));
        // Years are looked up by label because the list starts at 2000, so 2000 is position 0 and
        // 2010 is position 10.
        if (year == 0) {
            int position = yearPicker.getData().indexOf(DateUtils2.Companion.getInstance().getYear() + "年");
            yearPicker.setSelectedPosition(position);
        } else {
            int position = yearPicker.getData().indexOf(year + "年");
            yearPicker.setSelectedPosition(position);
        }

        if (month == 0) {
            int position = monthPicker.getData().indexOf(DateUtils2.Companion.getInstance().getMonth() + "月");
            monthPicker.setSelectedPosition(position);
        } else {
            // Months map straight to positions: month 3 is position 2, labelled 3月.
            monthPicker.setSelectedPosition(month - 1);
        }

        // Days also map by position; day 5 selects index 4, labelled 05日.
        if (day == 0) {
            dayPicker.setSelectedPosition(DateUtils2.Companion.getInstance().getDay() - 1);
        } else {
            dayPicker.setSelectedPosition(day - 1);
        }
    }

    /**
     * Builds labels from 1 to the month's length given by DateUtils2, zero-padding single digits:
     * 7 becomes 07日 and 15 stays 15日.
     */
    private List<String> getDayList(int year, int month) {
        List<String> data = new ArrayList<>();

        int days = DateUtils2.Companion.getInstance().getMonthDays(year, month);

        for (int i = 1; i <= days; i++) {
            if (i < 10) {
                data.add("0" + i + "日");
            } else {
                data.add(i + "日");
            }
        }
        return data;
    }


    /**
     * 从2000年到当前年份之后50年，每个单位为年，格式为2000年
     */
    private static final String[] years;

    /**
     * 1-12月，每个单位为月，格式为1月
     */
    private static final String[] months;

    static {
        // Built once when the class loads, so the range ends 50 years after the year current at
        // that moment; with current year Y there are Y - 1949 labels.
        List<String> list = new ArrayList<>();
        int endYear = DateUtils2.Companion.getInstance().getYear() + 50;
        for (int i = 2000; i <= endYear; i++) {
            list.add(i + "年");
        }
        years = list.toArray(new String[list.size()]);
        months = new String[]{
                "1月",
                "2月",
                "3月",
                "4月",
                "5月",
                "6月",
                "7月",
                "8月",
                "9月",
                "10月",
                "11月",
                "12月"
        };
    }


    public interface OnDateSelectListener {
        void onDateSelected(int year, int month, int day);
    }
}
