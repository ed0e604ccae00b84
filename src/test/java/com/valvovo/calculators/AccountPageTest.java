/*
 * Drives the account tab of the main activity through its views. Each test starts from a fresh
 * activity that is already switched to that tab. Helpers click a view and then drain the main
 * looper, so posted work is finished before any assertion. Records are added through the keypad
 * dialog and read back three ways: from the timeline RecyclerView, from the book list layout, or
 * straight from the account table through a new database helper. The tests cover book naming
 * rules, the timeline with its month totals, categories added in the dialog, keypad arithmetic,
 * and taps reaching the calculator tab.
 */
package com.valvovo.calculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.calculators.R;
import com.valvovo.calculators.account.AccountDbHelper;
import com.valvovo.calculators.account.AccountUtils;
import com.valvovo.calculators.view.CalculatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Account tab of the started app: books, records and categories, timeline and totals. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {
    private CalculatorActivity activity;

    @Before
    public void start() {
        // Sets the shadow clock to real time, so times the app reads match the dates the
        // assertions format from new Date().
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        click(activity.findViewById(R.id.account_btn_layout));
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted work only when idled, so every click is
        // followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Keys of the open record keypad: digits, '.', '+', '-', '=' (OK). */
    private void keys(Dialog d, String keys) {
        for (char c : keys.toCharArray()) {
            // Maps a keypad character to its view id name; a digit becomes txt_ plus that digit,
            // e.g. '7' gives txt_7.
            String name = c == '.' ? "txt_dian" : c == '+' ? "txt_jia" : c == '-' ? "txt_jian" : c == '=' ? "txt_ok" : "txt_" + c;
            // The id is looked up by name at run time, because the names are built from strings.
            click(d.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())));
        }
    }

    private void addRecord(boolean income, String keys) {
        click(activity.findViewById(R.id.add_item));
        Dialog d = ShadowDialog.getLatestDialog();
        // txt_input is tapped only for income; records added without it read as input false in
        // records().
        if (income) click(d.findViewById(R.id.txt_input));
        // The closing '=' is the OK key, which is expected to close the dialog.
        keys(d, keys + "=");
        assertFalse(d.isShowing());
        // Runs delayed work and moves the clock on by a second, so records added back to back
        // differ in _time, which records() sorts by.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View timelineRow(int position) {
        RecyclerView list = activity.findViewById(R.id.relistview);
        // Only laid-out rows have a view holder; scrolling to the row and idling keeps
        // findViewHolderForAdapterPosition from returning null for off-screen positions.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String records() {
        StringBuilder sb = new StringBuilder();
        Cursor c = new AccountDbHelper(activity).getReadableDatabase().rawQuery(
                "select money, input, sort, color from account where input != 'i' order by _time", null);
        while (c.moveToNext()) {
            // Each row reads as money, input, sort and color, separated by spaces and ended by
            // '|', e.g. "4.0 false else <colour>|".
            sb.append(c.getDouble(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2))
                    .append(' ').append(c.getString(3)).append('|');
        }
        c.close();
        return sb.toString();
    }

    /**
     * Returns the list child whose book_name matches, or null; the tests use null to assert that a
     * book is gone.
     */
    private View bookRow(String name) {
        LinearLayout list = activity.findViewById(R.id.Linearlayout_for_add);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.book_name);
            if (t != null && t.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Returns the dialog so the caller can check whether it stayed open after a refused name.
     */
    private Dialog openBookDialog(View button, String name) {
        click(button);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_bookname)).setText(name);
        click(d.findViewById(R.id.dialog_sure));
        return d;
    }

    @Test
    public void booksAddRefuseRenameDelete() {
        String daily = activity.getString(R.string.Daily_Account);
        View title = activity.findViewById(R.id.text_title);
        assertEquals(daily, text(activity.getWindow().getDecorView(), R.id.text_title));
        // Tapping the title opens the book list.
        click(title);
        assertTrue(bookRow(daily) != null);
        // An empty name is refused with a toast, and the same dialog stays open, so the retry
        // below types into it.
        openBookDialog(activity.findViewById(R.id.book_top1), "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_bookname)).setText("Trip");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertEquals("Trip", ((TextView) title).getText().toString());

        addRecord(false, "9");

        click(title);
        Dialog dup = openBookDialog(activity.findViewById(R.id.book_top1), "Trip");
        // Adding a book with the open book's name is refused.
        assertEquals("账本已存在，请重新命名", ShadowToast.getTextOfLatestToast());
        ((EditText) dup.findViewById(R.id.edit_bookname)).setText("日常账本");
        ShadowToast.reset();
        click(dup.findViewById(R.id.dialog_sure));
        // The default book's name is taken as well; the toasts are reset first, so this toast is a
        // new one.
        assertEquals("账本已存在，请重新命名", ShadowToast.getTextOfLatestToast());
        // A refused name keeps the dialog open.
        assertTrue(dup.isShowing());
        click(dup.findViewById(R.id.dialog_cancle));

        // renaming the open book: the title and the list's names follow at once
        openBookDialog(bookRow("Trip").findViewById(R.id.book_name), "Tour");
        assertEquals("Tour", ((TextView) title).getText().toString());
        ShadowToast.reset();
        Dialog taken = openBookDialog(activity.findViewById(R.id.book_top1), "Tour");
        assertEquals("账本已存在，请重新命名", ShadowToast.getTextOfLatestToast());
        assertTrue(taken.isShowing());
        click(taken.findViewById(R.id.dialog_cancle));
        // a second rename from the same row: the title, the reopened list, its records and the next record follow
        openBookDialog(bookRow("Tour").findViewById(R.id.book_name), "Tours");
        assertEquals("Tours", ((TextView) title).getText().toString());
        addRecord(false, "4");
        // Three items: the day header and the records 9 and 4, so the record added under Trip
        // moved with both renames.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.relistview)).getAdapter().getItemCount());
        click(title);
        // The second tap reopens the list, so bookRow reads rows built after the rename.
        click(title);
        assertEquals("Tours", text(bookRow("Tours"), R.id.book_name));
        assertNull(bookRow("Tour"));
        // the old name is free
        openBookDialog(activity.findViewById(R.id.book_top1), "Trip");
        assertEquals("Trip", ((TextView) title).getText().toString());
        // another listed book's name is taken too
        ShadowToast.reset();
        Dialog merge = openBookDialog(bookRow("Trip").findViewById(R.id.book_name), "Tours");
        assertEquals("账本已存在，请重新命名", ShadowToast.getTextOfLatestToast());
        assertTrue(merge.isShowing());
        click(merge.findViewById(R.id.dialog_cancle));

        View tours = bookRow("Tours");
        // A long press on the row reveals its delet control, which is clicked next.
        tours.findViewById(R.id.book_top).performLongClick();
        click(tours.findViewById(R.id.delet));
        // Deleting the open book switches the title back to the default book.
        assertEquals(daily, ((TextView) title).getText().toString());
        assertNull(bookRow("Tours"));
        // a deleted book's name is free again
        openBookDialog(activity.findViewById(R.id.book_top1), "Tours");
        assertEquals("Tours", ((TextView) title).getText().toString());
        click(title);

        // The default book cannot be deleted: a long press only shows a toast that starts with its
        // name.
        bookRow(daily).findViewById(R.id.book_top).performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(daily));
        // Its delet control stays hidden after the long press.
        assertEquals(View.GONE, bookRow(daily).findViewById(R.id.delet).getVisibility());
    }

    /** Taps a view where it shows on screen, so the view drawn on top takes the touch. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre of the view in window coordinates, e.g. a 100×40 view at (20, 300) is tapped at
        // (70, 320).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Dispatching at the decor view lets hit testing choose the topmost view at that point;
        // performClick would go to the view directly.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, which makes a short tap rather than a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void calculatorCoversTheAccountPageAgain() {
        click(activity.findViewById(R.id.simple_btn_layout));
        for (String key : "1 2 + 3 =".split(" ")) {
            // Keys are hit by screen position, so the sum comes out only if the calculator pad is
            // the view on top there.
            tap(CalculatorTest.find(activity.findViewById(R.id.panelswitch), key));
        }
        assertEquals("15", ((CalculatorView) activity.findViewById(R.id.cv)).getWriteViewText());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void recordsOnTimelineWithMonthTotals() {
        addRecord(true, "12.5");
        addRecord(false, "30");
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        RecyclerView list = activity.findViewById(R.id.relistview);
        // A day header at position 0, then the newer expense above the older income.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(timelineRow(0), R.id.txt_item_time_day));
        assertEquals("30.0", text(timelineRow(1), R.id.item_output_money));
        // With no category chosen, the income shows the default income category.
        assertEquals("工资", text(timelineRow(2), R.id.item_input_sort));
        // The income label is the month, formatted as in zh-CN, followed by the income word.
        assertEquals(month + "收入", text(activity.getWindow().getDecorView(), R.id.input_month));
        assertEquals("12.5", text(activity.getWindow().getDecorView(), R.id.input_money));
        assertEquals("30.0", text(activity.getWindow().getDecorView(), R.id.output_money));

        // Tapping item_img_onclick shows the row's edit and delete controls.
        click(timelineRow(1).findViewById(R.id.item_img_onclick));
        click(timelineRow(1).findViewById(R.id.item_edit));
        keys(ShadowDialog.getLatestDialog(), "45.5=");
        // The edit replaces the amount, and the month's expense total follows: 30.0 becomes 45.5.
        assertEquals("45.5", text(activity.getWindow().getDecorView(), R.id.output_money));

        click(timelineRow(2).findViewById(R.id.item_img_onclick));
        click(timelineRow(2).findViewById(R.id.item_del));
        // Deleting the only income leaves the day header and one record, and the income total
        // drops to 0.0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0.0", text(activity.getWindow().getDecorView(), R.id.input_money));
        assertEquals("45.5", text(activity.getWindow().getDecorView(), R.id.output_money));
    }

    @Test
    public void categoryAddedInEnglishIsKeptWithItsColour() {
        // with no category tapped, the record takes the first one of the English list
        addRecord(false, "4");
        assertEquals("4.0 false else " + AccountUtils.expenseColors[0] + "|", records());
        click(activity.findViewById(R.id.add_item));
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView grid = d.findViewById(R.id.recyclerview);
        // The last cell of the category grid is the one that adds a category.
        int add = grid.getAdapter().getItemCount() - 1;
        grid.scrollToPosition(add);
        idle();
        click(grid.findViewHolderForAdapterPosition(add).itemView);
        Dialog tag = ShadowDialog.getLatestDialog();
        ((EditText) tag.findViewById(R.id.editText)).setText("Gym");
        // Confirming the new tag returns to the record dialog, which is still open, so the amount
        // is typed there.
        click(tag.findViewById(R.id.dialog_ok));
        keys(d, "9=");
        // The new category takes the colour at its cell's index, the index the add cell had
        // before.
        assertEquals("4.0 false else " + AccountUtils.expenseColors[0] + "|9.0 false Gym " + AccountUtils.expenseColors[add] + "|", records());

        click(activity.findViewById(R.id.add_item));
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        grid.scrollToPosition(add);
        idle();
        // The grid grew by one: Gym sits at the old add position and the add cell moves after it,
        // so the count is add + 2.
        assertEquals(add + 2, grid.getAdapter().getItemCount());
        assertEquals("Gym", text(grid.findViewHolderForAdapterPosition(add).itemView, R.id.item_recyclerview));
    }

    @Test
    public void keypadAppliesPendingOperatorPointsZerosAndKeepsType() {
        // Operators apply left to right as each one is pressed: 5-3+1 gives 3 and 5+3-1 gives 7.
        addRecord(false, "5-3+1");
        addRecord(false, "5+3-1");
        // 0.05 keeps its leading zero and both decimals.
        addRecord(false, "0.05");
        click(activity.findViewById(R.id.add_item));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.txt_input));
        // OK with no amount is refused with a toast, and the dialog stays, so the next keys still
        // reach it.
        keys(d, "=");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        keys(d, "8=");
        // Drops the sort and colour fields, e.g. "3.0 false else <colour>|" becomes "3.0 false|".
        String money = records().replaceAll(" [^ |]* [^ |]*\\|", "|");
        assertEquals("3.0 false|7.0 false|0.05 false|8.0 true|", money);

        // edit keypad: a point in the second operand, and no rounding on save
        click(timelineRow(1).findViewById(R.id.item_img_onclick));
        click(timelineRow(1).findViewById(R.id.item_edit));
        keys(ShadowDialog.getLatestDialog(), "1.5+2.25=");
        // Row 1 is the newest record, the income of 8; the last stored record now reads 3.75 true,
        // so the edit kept its type.
        assertTrue(records().replaceAll(" [^ |]* [^ |]*\\|", "|").endsWith("|3.75 true|"));
    }
}
