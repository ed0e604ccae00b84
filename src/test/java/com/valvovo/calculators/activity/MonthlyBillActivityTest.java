/*
 * Seeds the account table through AccountDbHelper with three rows this month and one last month,
 * opens MonthlyBillActivity for that book, and reads the results back from its views. rows
 * flattens the bill list into one sorted string, so the assertions do not depend on row order.
 * wheels, tapItem and selected find the month picker dialog's WheelViews by position: the year
 * wheel first, the month wheel second. pick chains them to choose a month and confirm it. Every
 * click idles the main looper so that the activity's posted updates land before the next read.
 */
package com.valvovo.calculators.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pocket.calculators.R;
import com.valvovo.calculators.account.AccountDbHelper;
import com.valvovo.calculators.account.AccountUtils;
import com.valvovo.calculators.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

/** Monthly bill: categories with percent and sum, pie, income switch, month picker, no data, back. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyBillActivityTest {

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes one row under the same book name the activity is opened with. input is "true" for
     * income and "false" for expense, as the income switch below shows, and the colour is stored
     * as its decimal text.
     */
    private static void insert(SQLiteDatabase db, long time, double money, String input, String sort, int color) {
        ContentValues v = new ContentValues();
        v.put("_time", time);
        v.put("bookname", "日常账本");
        v.put("money", money);
        v.put("input", input);
        v.put("sort", sort);
        v.put("color", String.valueOf(color));
        db.insert("account", null, v);
    }

    /** Rows of the bill as "name percent sum", sorted. */
    private static String rows(MonthlyBillActivity a) {
        LinearLayout body = a.findViewById(R.id.body);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i++) {
            View r = body.getChildAt(i);
            rows.add(((TextView) r.findViewById(R.id.name_text)).getText() + " "
                    + ((TextView) r.findViewById(R.id.percentage_text)).getText() + " "
                    + ((TextView) r.findViewById(R.id.total_text)).getText());
        }
        // Each string starts with the category name, so sorting orders the rows by category
        // whatever order the activity lays them out in.
        Collections.sort(rows);
        return String.join("|", rows);
    }

    private static void wheels(View v, List<WheelView> out) {
        // Walks the tree depth-first, children in index order. The index that tapItem and selected
        // use is therefore the order in which the wheels appear in the dialog's view tree.
        if (v instanceof WheelView) out.add((WheelView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    private static void tapItem(Dialog d, int wheel, String text) {
        List<WheelView> found = new ArrayList<>();
        wheels(d.getWindow().getDecorView(), found);
        // Child 0 of a WheelView is taken to be the group that holds its item TextViews; the casts
        // here and below depend on that layout.
        ViewGroup items = (ViewGroup) found.get(wheel).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                click(items.getChildAt(i));
                return;
            }
        }
        // Reached only when the wanted text is not among the items currently laid out, and the
        // failure names that text.
        throw new AssertionError("no " + text);
    }

    /** The item a wheel of the open picker shows selected: the one row in its own colour. */
    private static String selected(Dialog d, int wheel) {
        List<WheelView> found = new ArrayList<>();
        wheels(d.getWindow().getDecorView(), found);
        ViewGroup items = (ViewGroup) found.get(wheel).getChildAt(0);
        java.util.Map<Integer, List<String>> byColour = new java.util.HashMap<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView row = (TextView) items.getChildAt(i);
            // Rows with no text are left out so they can neither form nor join a colour group.
            if (row.length() > 0) byColour.computeIfAbsent(row.getCurrentTextColor(), c -> new ArrayList<>()).add(row.getText().toString());
        }
        // Relies on all unselected rows sharing one colour, so that the selected row is the only
        // group of one.
        for (List<String> rows : byColour.values()) if (rows.size() == 1) return rows.get(0);
        throw new AssertionError("no selected item");
    }

    private static void pick(MonthlyBillActivity a, Calendar month) {
        click(a.findViewById(R.id.month_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        // Month items are zero-padded, so March is looked for as "03". Calendar.MONTH counts from
        // 0, which is why 1 is added.
        tapItem(d, 0, String.valueOf(month.get(Calendar.YEAR)));
        tapItem(d, 1, String.format("%02d", month.get(Calendar.MONTH) + 1));
        click(d.findViewById(R.id.wheel_submit));
    }

    @Test
    public void billOfMonthPieIncomeSwitchMonthPickerNoDataAndBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new AccountDbHelper(ctx).getWritableDatabase();
        Calendar now = Calendar.getInstance();
        // Cloned so that moving last back a month leaves now as it is.
        Calendar last = (Calendar) now.clone();
        last.add(Calendar.MONTH, -1);
        long t = now.getTimeInMillis();
        // This month's expenses are 30 and 10, so the bill shows 30/40 = 75% and 10/40 = 25%. The
        // 12.5 income row only counts once the income tab is chosen, and the expense of 7 falls in
        // last month.
        insert(db, t, 30, "false", "餐饮", AccountUtils.expenseColors[7]);
        insert(db, t - 1000, 10, "false", "交通", AccountUtils.expenseColors[3]);
        insert(db, t - 2000, 12.5, "true", "工资", AccountUtils.incomeColors[0]);
        insert(db, last.getTimeInMillis(), 7, "false", "餐饮", AccountUtils.expenseColors[7]);

        MonthlyBillActivity a = Robolectric.buildActivity(MonthlyBillActivity.class,
                new Intent(ctx, MonthlyBillActivity.class).putExtra("bookname", "日常账本")).setup().get();
        assertEquals("交通 25% 10.0|餐饮 75% 30.0", rows(a));
        // Two slices, one for each expense category; the income row adds none.
        assertEquals(2, ((PieChartView) a.findViewById(R.id.piechart)).getPieChartData().getValues().size());

        // txt_input switches to income, where the single 12.5 row is 100%. txt_output switches
        // back before the month changes, so the later checks read expenses.
        click(a.findViewById(R.id.txt_input));
        assertEquals("工资 100% 12.5", rows(a));
        click(a.findViewById(R.id.txt_output));

        pick(a, last);
        SimpleDateFormat title = new SimpleDateFormat("yyyy年MM月");
        assertEquals(title.format(last.getTime()), ((TextView) a.findViewById(R.id.month_text)).getText().toString());
        assertEquals("餐饮 100% 7.0", rows(a));
        // reopened, the picker shows the month that confirming keeps
        click(a.findViewById(R.id.month_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        // Year and month are joined so that a mismatch in either shows in one message. The month
        // uses the same zero padding as pick.
        assertEquals(last.get(Calendar.YEAR) + "/" + String.format("%02d", last.get(Calendar.MONTH) + 1), selected(d, 0) + "/" + selected(d, 1));
        // Confirming without changing anything must keep the month, which the repeated 7.0 row
        // checks.
        click(d.findViewById(R.id.wheel_submit));
        assertEquals("餐饮 100% 7.0", rows(a));

        // Two months back has no rows, so the activity shows its no-data layout and hides the
        // scroll view holding the list.
        last.add(Calendar.MONTH, -1);
        pick(a, last);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.scrollview).getVisibility());

        click(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
    }
}
