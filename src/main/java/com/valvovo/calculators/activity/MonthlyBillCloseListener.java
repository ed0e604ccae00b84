/*
 * Closes the monthly bill activity by calling finish on it when the attached view is tapped.
 */
package com.valvovo.calculators.activity;

import android.view.View;

final class MonthlyBillCloseListener implements View.OnClickListener {
final MonthlyBillActivity activity;
 
MonthlyBillCloseListener(MonthlyBillActivity activity) {
this.activity = activity;
}

@Override
public void onClick(View v) {
	activity.finish();	
}
}
