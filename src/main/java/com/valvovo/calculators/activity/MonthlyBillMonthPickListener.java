package com.valvovo.calculators.activity;

import android.view.View;

import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.wheelview.DatePicker;
import com.pocket.calculators.R;

import java.util.Calendar;

final class MonthlyBillMonthPickListener implements View.OnClickListener {
final MonthlyBillActivity MonthlyBillActivity;
 
MonthlyBillMonthPickListener(MonthlyBillActivity activity) {
this.MonthlyBillActivity = activity;
}

@Override
public void onClick(View v) {
    UMPostUtils.INSTANCE.onEvent(MonthlyBillActivity,"month_change");
   DatePicker picker = new DatePicker(MonthlyBillActivity);
picker.initMode();
picker.initRange();
picker.initLabels();
picker.initTitle();
picker.initTopBar();
picker.initCancelButton();
picker.initSubmitButton();
picker.initDivider();
picker.setTextColor(MonthlyBillActivity.getResources().getColor(R.color.zi1));
// Calendar.MONTH is zero-based, so 1 is added to get the picker's month.
picker.setSelectedItem(MonthlyBillActivity.calendar.get(Calendar.YEAR), MonthlyBillActivity.calendar.get(Calendar.MONTH)+1);
picker.setOnDatePickListener(new DatePicker.YearMonthListener() {
    @Override
    public final void onPick(String date, String date2) {
        String key = date + date2;
        // The substring parse below relies on this exact format.
        MonthlyBillActivity.monthTitle = date +"年"+ date2 +"月";
        MonthlyBillActivity.loadBills(MonthlyBillActivity, MonthlyBillActivity.bookName, Long.parseLong(key));
        MonthlyBillActivity.refreshBillViews();
    }
});
// A non-empty monthTitle overrides the calendar selection. The year is read from
// chars 0–3 and the month from index 5 up to the trailing 月; for example, "YYYY年12月" gives month
// 12.
if (!MonthlyBillActivity.monthTitle.equals("")) {
	picker.setSelectedItem(Integer.parseInt(MonthlyBillActivity.monthTitle.substring(0, 4)),
	         Integer.parseInt(MonthlyBillActivity.monthTitle.substring(5,
		MonthlyBillActivity.monthTitle.length() - 1)));
}
picker.show();
}
}
