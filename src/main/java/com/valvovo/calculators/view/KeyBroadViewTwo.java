/*
 * Builds the entry keyboard for an account record as a LinearLayout: an amount display driven by
 * per-key listener objects, a date label, an income/expense switch and a grid of category tags.
 * The listeners share this view's package-visible fields, chiefly inputValue, amount, the
 * pending-operator flags and pointAllowed, which reset() restores. tagMode "true" selects the
 * income list, and any other value selects the expense list. Each full constructor inflates the
 * layout, sets the labels, attaches its own listener set and ends with loadTags, which builds
 * inTags and outTags from preferences and calls setTag for the grid and selection. Deletes are
 * saved through updateTagOrder.
 */
package com.valvovo.calculators.view;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvovo.calculators.CalculatorActivity;
import com.valvovo.calculators.account.AccountDbHelper;
import com.valvovo.calculators.account.AccountUtils;
import com.valvovo.calculators.adapter.RecyclerViewAdapter;
import com.valvovo.calculators.bean.AccountBean;
import com.valvovo.calculators.bean.CategoryBean;
import com.valvovo.calculators.utils.LocaleUtils;
import com.valvovo.calculators.utils.PrefsUtils;
import com.pocket.calculators.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class KeyBroadViewTwo extends LinearLayout {

    /**
     * Calculator state read and written by the key listeners; reset() puts each one back to the
     * value given here.
     */
    boolean addPending = false;
    boolean subtractPending = false;
    boolean firstInput = true;
    double amount = 0.0;

    /**
     * Text of the number typed so far. The digit listeners append to it and parse it with
     * Double.parseDouble, so it must hold a parseable number once a digit is added.
     */
    String inputValue = "";
    String dateText = "";

    /**
     * Untyped lists of CategoryBean. loadTags puts the shared add entry last in each, so position
     * size()-1 is the add button and lower positions are categories.
     */
    ArrayList inTags = new ArrayList();
    ArrayList outTags = new ArrayList();

    /**
     * Name of the chosen category, and the decimal string of the color found at that category's
     * index in incomeColors or expenseColors.
     */
    String selectedTag = "";
    String selectedTagId = "";
    /**
     * No fraction digits, so formatting rounds to a whole number, half-even by default: 2.5 gives
     * "2" and 3.5 gives "4".
     */
    DecimalFormat formatter = new DecimalFormat("############0");

    AlertDialog dialog;
    /**
     * Opened writable by each full constructor; the XML constructor leaves it null.
     */
    SQLiteDatabase db;

    RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Whether the adapter shows delete buttons; refreshTags and setEditMode keep the two in step.
     */
    private boolean editMode = false;
    String initData;
    CalculatorActivity activity;
    AccountBean accountBean;

    /**
     * Turns delete mode on only when the active list holds more categories than the adapter count
     * given in setTag (7 income, 11 expense); size()-1 leaves out the add entry. With 8 income
     * categories plus add, size is 9 and 8 > 7 shows the buttons; deleting one gives 7 > 7, which
     * is false, and hides them.
     */
    void refreshTags() {
        if (tagMode.equals("true")) {
            if (inTags.size() - 1 > 7) {
                editMode = true;
            } else {
                editMode = false;
            }
        } else {
            if (outTags.size() - 1 > 11) {
                editMode = true;
            } else {
                editMode = false;
            }
        }
        adapter.setShowDeleteButton(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Edits the active list, then saves its names comma-joined to preferences, under the keys
     * loadTags reads for the current locale.
     */
    void updateTagOrder(boolean delete, int position, CategoryBean tag) {
        if (tagMode.equals("true")) {
            if (delete) {
                // Removing shifts later entries one index left. Because selection ids are read
                // from the color arrays by position, a category after the deleted one gets a
                // different selectedTagId when it is next tapped.
                inTags.remove(position);
            } else {
                inTags.add(position, tag);
            }
            String tagSort = "";
            // Stopping at size()-1 keeps the add entry out of the saved text, and each name is
            // written followed by a comma, e.g. "A,B,". split(",") in loadTags drops the trailing
            // empty piece and reads back two names.
            for (int i = 0; i < inTags.size() - 1; i++) {
                if (inTags.size() == i) {
                    tagSort = tagSort + ((CategoryBean) inTags.get(i)).getName();
                } else {
                    tagSort = tagSort + ((CategoryBean) inTags.get(i)).getName() + ",";
                }

            }
            // The key prefix is empty for Chinese and "en" otherwise, the same keys loadTags
            // reads, so each language keeps its own order.
            PrefsUtils.applyEditor(activity.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString((AccountUtils.isChinese(activity) ? "" : "en") + "in_tagsorts", tagSort));
        } else {
            if (delete) {
                outTags.remove(position);
            } else {
                outTags.add(position, tag);
            }
            String tagSort = "";
            for (int i = 0; i < outTags.size() - 1; i++) {
                if (outTags.size() == i) {
                    tagSort = tagSort + ((CategoryBean) outTags.get(i)).getName();
                } else {
                    tagSort = tagSort + ((CategoryBean) outTags.get(i)).getName() + ",";
                }

            }
            PrefsUtils.applyEditor(activity.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString((AccountUtils.isChinese(activity) ? "" : "en") + "out_tagsorts", tagSort));
        }
    }

    final void loadTags(Context context, boolean edit) {
        // Both lists are cleared first so repeated calls replace rather than append.
        inTags.clear();
        outTags.clear();
        //插入add分类
        CategoryBean addEntry = new CategoryBean();
        addEntry.setColor(0xFF808080);
        String incomeNames = "";
        String expenseNames = "";
        // Non-Chinese locales use the English label and "en"-prefixed keys; Chinese uses
        // unprefixed keys. An empty preference is seeded from names, whose element 0 is stored as
        // the comma-joined income list and element 1 as the expense list.
        if (!AccountUtils.isChinese(context)) {
            addEntry.setName("add");
            String[] names = AccountUtils.getCategoryLabels(true);
            String enin_tagsorts = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("enin_tagsorts", "");
            if (enin_tagsorts.equals("")) {
                String in_tagsorts = names[0];
                PrefsUtils.applyEditor(context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("enin_tagsorts", in_tagsorts));
            }
            String out_tagsorts = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("enout_tagsorts", "");
            if (out_tagsorts.equals("")) {
                out_tagsorts = names[1];
                PrefsUtils.applyEditor(context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("enout_tagsorts", out_tagsorts));
            }
            // Both strings are read back from preferences after any seeding, so the parse below
            // works on what was stored.
            incomeNames = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("enin_tagsorts", "");
            expenseNames = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("enout_tagsorts", "");
        } else {
            addEntry.setName("添加");
            String[] names = AccountUtils.getCategoryLabels(false);
            String in_tagsorts = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("in_tagsorts", "");
            if (in_tagsorts.equals("")) {
                in_tagsorts = names[0];
                PrefsUtils.applyEditor(context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("in_tagsorts", in_tagsorts));
            }
            String out_tagsorts = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("out_tagsorts", "");
            if (out_tagsorts.equals("")) {
                out_tagsorts = names[1];
                PrefsUtils.applyEditor(context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("out_tagsorts", out_tagsorts));
            }
            incomeNames = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("in_tagsorts", "");
            expenseNames = context.getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("out_tagsorts", "");
        }

        // Colors go by index, so each list must hold no more names than its color array has
        // entries, or the lookup throws ArrayIndexOutOfBoundsException.
        String[] incomeNames_ = incomeNames.split(",");
        for (int i = 0; i < incomeNames_.length; i++) {
            CategoryBean tag = new CategoryBean();
            tag.setColor(AccountUtils.incomeColors[i]);
            tag.setName(incomeNames_[i]);
            inTags.add(tag);
        }
        // The add entry must stay last, because onItemClick treats position size()-1 as the add
        // button.
        inTags.add(addEntry);

        String[] expenseNames_ = expenseNames.split(",");
        for (int i = 0; i < expenseNames_.length; i++) {
            CategoryBean tag = new CategoryBean();
            tag.setColor(AccountUtils.expenseColors[i]);
            tag.setName(expenseNames_[i]);
            outTags.add(tag);
        }
        outTags.add(addEntry);

        { //初始化视图--设置分类
            // The grid is looked up before setTag, which sets its adapter and layout manager.
            recyclerView = findViewById(R.id.recyclerview);
            setTag(edit);
        }
        System.gc();
    }

    /**
     * Checks the name against every entry of the active list, the add entry's label included, so
     * "add" or "添加" is refused too. On a match, a toast in Chinese or English is shown and false
     * is returned; the language is chosen by LocaleUtils.getLanguage() rather than isChinese.
     */
    boolean isNewTag(String name) {
        if (tagMode.equals("true")) {
            for (int i = 0; i < inTags.size(); i++) {
                if (name.equals(((CategoryBean) inTags.get(i)).getName())) {
                    if ("zh-CN".equals(LocaleUtils.getLanguage())) {
                        Toast.makeText(activity, "请不要添加相同的分类", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Don't add the same category", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }
        } else {
            for (int i = 0; i < outTags.size(); i++) {
                if (name.equals(((CategoryBean) outTags.get(i)).getName())) {
                    if ("zh-CN".equals(LocaleUtils.getLanguage())) {
                        Toast.makeText(activity, "请不要添加相同的分类", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Don't add the same category", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    String amountText;
    /**
     * Builds the adapter over the active list with the same counts, 7 and 11, that refreshTags
     * compares against, then chooses the starting selection. When editing a record whose category
     * is found in the list, that index is marked selected; if it is not found, selectedTag keeps
     * the record's name and selectedTagId keeps its earlier value. Otherwise the first name of the
     * built-in array for the locale is used, which need not match the first entry of the saved
     * order.
     */
    private void setTag(boolean edit) {
        if (tagMode.equals("true")) {
            adapter = new RecyclerViewAdapter(activity, inTags, 7, tagMode);
            recyclerView.setAdapter(adapter);
            {//初始化默认值，选中
                // Defaults come from the name array of the locale's list.
                String[] incomeNames = AccountUtils.isChinese(activity) ? AccountUtils.incomeNamesZh : AccountUtils.incomeNamesEn;
                // edit is true only from the record-editing constructor, which also sets
                // accountBean.
                if (accountBean != null && edit) {
                    if (accountBean.getCategory() != null && edit) {
                        selectedTag = accountBean.getCategory();
                        for (int i = 0; i < inTags.size(); i++) {
                            String name = ((CategoryBean) inTags.get(i)).getName();
                            if (selectedTag.equals(name)) {
                                adapter.setSelectedPosition(i);
                                selectedTagId = String.valueOf(AccountUtils.incomeColors[i]);
                                break;
                            }
                        }
                    } else {
                        selectedTag = incomeNames[0];
                        selectedTagId = String.valueOf(AccountUtils.incomeColors[0]);
                    }
                } else {
                    selectedTag = incomeNames[0];
                    selectedTagId = String.valueOf(AccountUtils.incomeColors[0]);
                }
            }
        } else {
            adapter = new RecyclerViewAdapter(activity, outTags, 11, tagMode);
            recyclerView.setAdapter(adapter);
            {//初始化默认值，选中
                String[] expenseNames = AccountUtils.isChinese(activity) ? AccountUtils.expenseNamesZh : AccountUtils.expenseNamesEn;
                if (accountBean != null && edit) {

                    if (accountBean.getCategory() != null) {
                        selectedTag = accountBean.getCategory();
                        for (int i = 0; i < outTags.size(); i++) {
                            String name = ((CategoryBean) outTags.get(i)).getName();
                            if (selectedTag.equals(name)) {
                                adapter.setSelectedPosition(i);
                                selectedTagId = String.valueOf(AccountUtils.expenseColors[i]);
                                break;
                            }
                        }
                    } else {
                        selectedTag = expenseNames[0];
                        selectedTagId = String.valueOf(AccountUtils.expenseColors[0]);
                    }

                } else {
                    selectedTag = expenseNames[0];
                    selectedTagId = String.valueOf(AccountUtils.expenseColors[0]);
                }
            }
        }
        // Four columns, filled vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemLongClick() {
                // A long press re-checks the list size and redraws the delete buttons.
                refreshTags();
            }

            @Override
            public void onItemClick(int position) {
                // The last position is the add entry. The dialog opens only while size() is under
                // 16 for income or 20 for expense, so at most 14 or 18 categories are on screen
                // when adding starts. Any other tap selects that category and redraws the grid.
                if (tagMode.equals("true")) {
                    if (inTags.size() - 1 == position) {
                        if (inTags.size() < 16) {
                            showAddTagDialog();
                        }
                    } else {
                        selectedTag = ((CategoryBean) inTags.get(position)).getName();
                        selectedTagId = String.valueOf(AccountUtils.incomeColors[position]);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (outTags.size() - 1 == position) {
                        if (outTags.size() < 20) {
                            showAddTagDialog();
                        }
                    } else {
                        selectedTag = ((CategoryBean) outTags.get(position)).getName();
                        selectedTagId = String.valueOf(AccountUtils.expenseColors[position]);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        adapter.setOnItemDelClickListener(new RecyclerViewAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The delete is saved to preferences first, then refreshTags updates delete mode
                // for the shorter list.
                updateTagOrder(true, position, null);
                refreshTags();
            }
        });

    }

    void showAddTagDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.addtag_dialog, null);
        AlertDialog dialog = builder.create();
        dialog.setView(v);
        dialog.show();

        // Window size and gravity are set after show(). The layout is then set on the window
        // itself, and the field and buttons are looked up on the dialog from that content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        dialog.getWindow().setContentView(R.layout.addtag_dialog);
        final EditText editText = dialog.findViewById(R.id.editText);

        ImageView dialog_cancle = dialog.findViewById(R.id.dialog_cancle);
        ImageView dialog_ok = dialog.findViewById(R.id.dialog_ok);
        // Both button listeners get this view, the text field and the dialog they act on.
        dialog_cancle.setOnClickListener(new HideKeyboardDismissListener(this, editText, dialog));
        dialog_ok.setOnClickListener(new ConfirmCategoryNameListener(this, editText, dialog));
    }

    /**
     * Compared with equals("true") throughout, so it must not be null; the editing constructor
     * takes it from AccountBean.getMode().
     */
    String tagMode = "false";
    boolean tagEditing = false;

    private ImageView cancelButton;

    /**
     * Returns the calculator fields to their starting values and tagMode to the expense list; the
     * tag lists and adapter are left as they are.
     */
    public final void reset() {
        tagMode = "false";
        amountText = "";
        inputValue = "";
        dateText = "";
        selectedTag = "";
        selectedTagId = "";
        amount = 0.0;
        firstInput = true;
        subtractPending = false;
        addPending = false;
        pointAllowed = true;
    }

    boolean pointAllowed = true;
    boolean loaded = false;

    /**
     * After a saved edit: reloads the book's entries in the activity's timeline list.
     */
    void reloadEntries() {
        // Needs accountBean, which only the editing constructor sets.
        activity.loadEntries(activity, accountBean.getBookName());
    }

    /**
     * A pending tag edit is being saved, so the flag is cleared.
     */
    void initChange() {
        tagEditing = false;
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Opens the keyboard on an existing record. accountBean_ must not be null, because its time,
     * mode and amount are read here. The layout is inflated into this view before any findViewById
     * call.
     */
    public KeyBroadViewTwo(CalculatorActivity activity, AccountBean accountBean_, AlertDialog dialog_) {
        super(activity);
        this.activity = activity;
        this.db = new AccountDbHelper(activity).getWritableDatabase();
        LayoutInflater.from(activity).inflate(R.layout.account_keybroad, this);
        activity.getSupportFragmentManager();
        this.accountBean = accountBean_;
        this.dialog = dialog_;
        long time = accountBean_.getTime();
        tagMode = accountBean_.getMode();
        this.cancelButton = findViewById(R.id.txt_cancle);
        final TextView numLabel = findViewById(R.id.txt_show);
        // The record's amount is only displayed here. inputValue still starts empty, so the digit
        // keys build a new number rather than extending the one shown.
        numLabel.setText(accountBean.getAmount() + "");
        TextView dateLabel = findViewById(R.id.txt_date);

        dateLabel.setBackgroundResource(R.drawable.date_img);
        dateLabel.setTextColor(Color.parseColor("#b8b8b8"));
        if (AccountUtils.isChinese(activity)) {
            // SimpleDateFormat without a locale uses the device default; the English form always
            // adds "th." whatever the day.
            dateLabel.setText(new SimpleDateFormat("MM月dd日").format(new Date(time)));
        } else {
            dateLabel.setText(new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(new Date(time)) + "th.");
        }

        final TextView incomeLabel = findViewById(R.id.txt_input);
        final TextView expenseLabel = findViewById(R.id.txt_output);
        // The label of the active type gets color zi1, and the other gets zi2.
        if (tagMode.equals("true")) {
            incomeLabel.setTextColor(activity.getResources().getColor(R.color.zi1));
            expenseLabel.setTextColor(activity.getResources().getColor(R.color.zi2));
        } else {
            incomeLabel.setTextColor(activity.getResources().getColor(R.color.zi2));
            expenseLabel.setTextColor(activity.getResources().getColor(R.color.zi1));
        }
        this.cancelButton.setOnClickListener(new DismissDialogListener(this));
        incomeLabel.setOnClickListener(new SwitchToIncomeListener(incomeLabel, expenseLabel, activity, this));
        expenseLabel.setOnClickListener(new SwitchToExpenseListener(incomeLabel, expenseLabel, activity, this));
        dateLabel.setOnClickListener(new NoOpClick());

        findViewById(R.id.txt_0).setOnClickListener(new DigitZeroClick(this, numLabel));
        findViewById(R.id.txt_1).setOnClickListener(new Digit1KeyListener(this, numLabel));
        findViewById(R.id.txt_2).setOnClickListener(new DigitTwoListener(this, numLabel));
        findViewById(R.id.txt_3).setOnClickListener(new DigitThreeListener(this, numLabel));
        findViewById(R.id.txt_4).setOnClickListener(new DigitFourListener(this, numLabel));
        findViewById(R.id.txt_5).setOnClickListener(new DigitFiveListener(this, numLabel));
        findViewById(R.id.txt_6).setOnClickListener(new DigitSixListener(this, numLabel));
        findViewById(R.id.txt_7).setOnClickListener(new DigitSevenListener(this, numLabel));
        findViewById(R.id.txt_8).setOnClickListener(new DigitEightListener(this, numLabel));
        findViewById(R.id.txt_9).setOnClickListener(new DigitNineListener(this, numLabel));
        findViewById(R.id.txt_c).setOnClickListener(new ClearAllListener(this, numLabel));
        findViewById(R.id.txt_dian).setOnClickListener(new DecimalListener(this, numLabel));
        findViewById(R.id.txt_jia).setOnClickListener(new PlusClick(this, numLabel));
        findViewById(R.id.txt_jian).setOnClickListener(new MinusClick(this, numLabel));
        findViewById(R.id.txt_ok).setOnClickListener(new EqualsClick(this, numLabel, activity));
        // Called last because setTag reads tagMode and accountBean, both set above.
        loadTags(activity, true);
    }

    /**
     * Needs the adapter, so it works only after loadTags has run.
     */
    public void setEditMode(boolean flag) {
        this.editMode = flag;
        this.adapter.setShowDeleteButton(flag);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Opens the keyboard for a new record with today's date. accountBean stays null and tagMode
     * keeps its "false" default, so the expense list is shown with its first built-in name
     * selected.
     */
    public KeyBroadViewTwo(CalculatorActivity activity, AlertDialog dialog_, String data) {
        super(activity);
        this.activity = activity;
        this.db = new AccountDbHelper(activity).getWritableDatabase();
        LayoutInflater.from(activity).inflate(R.layout.account_keybroad, this);
        activity.getSupportFragmentManager();
        this.dialog = dialog_;
        this.initData = data;
        System.out.println("initdata");
        this.cancelButton = findViewById(R.id.txt_cancle);
        final TextView numLabel = findViewById(R.id.txt_show);

        final TextView dateLabel = findViewById(R.id.txt_date);
        if (AccountUtils.isChinese(activity)) {
            dateLabel.setText(new SimpleDateFormat("MM月dd日").format(new Date()));
        } else {
            dateLabel.setText(new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(new Date()) + "th.");
        }

        TextView incomeLabel = findViewById(R.id.txt_input);
        TextView expenseLabel = findViewById(R.id.txt_output);

        this.cancelButton.setOnClickListener(new DismissDialogClick(this));
        incomeLabel.setOnClickListener(new IncomeTypeClick(incomeLabel, expenseLabel, activity, this));
        expenseLabel.setOnClickListener(new ExpenseTypeClick(incomeLabel, expenseLabel, activity, this));
        Calendar.getInstance();

        findViewById(R.id.txt_0).setOnClickListener(new Digit0Click(this, numLabel));
        findViewById(R.id.txt_1).setOnClickListener(new Digit1Click(this, numLabel));
        findViewById(R.id.txt_2).setOnClickListener(new Digit2Click(this, numLabel));
        findViewById(R.id.txt_3).setOnClickListener(new Digit3Click(this, numLabel));
        findViewById(R.id.txt_4).setOnClickListener(new Digit4Click(this, numLabel));
        findViewById(R.id.txt_5).setOnClickListener(new Digit5Click(this, numLabel));
        findViewById(R.id.txt_6).setOnClickListener(new Digit6Click(this, numLabel));
        findViewById(R.id.txt_7).setOnClickListener(new Digit7ClickListener(this, numLabel));
        findViewById(R.id.txt_8).setOnClickListener(new DigitEightFormatListener(this, numLabel));
        findViewById(R.id.txt_9).setOnClickListener(new DigitNineFormatListener(this, numLabel));
        findViewById(R.id.txt_c).setOnClickListener(new ClearListener(this, numLabel));
        findViewById(R.id.txt_dian).setOnClickListener(new DecimalPointListener(this, numLabel));
        findViewById(R.id.txt_jia).setOnClickListener(new AddOperatorListener(this, numLabel));
        findViewById(R.id.txt_jian).setOnClickListener(new SubtractOperatorListener(this, numLabel));
        findViewById(R.id.txt_ok).setOnClickListener(new EqualsListener(this, numLabel, activity));
        // edit is false here, so setTag always takes the default selection.
        loadTags(activity, false);
    }

    /**
     * Only the base layout is built: nothing is inflated, and activity, db, adapter and the grid
     * stay null, so the tag methods cannot be used on a view made this way.
     */
    public KeyBroadViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
