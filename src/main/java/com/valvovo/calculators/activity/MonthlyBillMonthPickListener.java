/*
 * Sends a "month_change" event through UMPostUtils and opens a year-and-month DatePicker over the
 * monthly bill activity. The picker is preselected from the activity's calendar, or from
 * monthTitle when that is non-empty. Picking a month rewrites monthTitle, reloads the bills for
 * that month's numeric key and refreshes the views.
 */
package com.valvovo.calculators.activity;

import android.view.View;

import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.wheelview.DatePicker;
import com.pocket.calculators.R;

import java.util.Calendar;

final class MonthlyBillMonthPickListener implements View.OnClickListener {
final MonthlyBillActivity activity;
 
MonthlyBillMonthPickListener(MonthlyBillActivity activity) {
this.activity = activity;
}

@Override
public void onClick(View v) {
    UMPostUtils.INSTANCE.onEvent(activity,"month_change");
   DatePicker picker = new DatePicker(activity);
picker.initMode();
picker.initRange();
picker.initLabels();
picker.initTitle();
picker.initTopBar();
picker.initCancelButton();
picker.initSubmitButton();
picker.initDivider();
picker.setTextColor(activity.getResources().getColor(R.color.zi1));
// Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month the picker selects; a March
// calendar gives 2 + 1 = 3.
picker.setSelectedItem(activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH)+1);
picker.setOnDatePickListener(new DatePicker.YearMonthListener() {
    @Override
    public final void onPick(String year, String month) {
        // The key is the year and month strings joined and then parsed as a long, so its digits
        // follow however the picker formats the month.
        String key = year + month;
        activity.monthTitle = year +"年"+ month +"月";
        activity.loadBills(activity, activity.bookName, Long.parseLong(key));
        activity.refreshBillViews();
    }
});
// A non-empty monthTitle overrides the calendar selection. The year is read from
// chars 0–3 and the month from index 5 up to the trailing 月; for example, "YYYY年12月" gives month
// 12.
if (!activity.monthTitle.equals("")) {
	picker.setSelectedItem(Integer.parseInt(activity.monthTitle.substring(0, 4)),
	         Integer.parseInt(activity.monthTitle.substring(5,
		activity.monthTitle.length() - 1)));
}
picker.show();
}
}
