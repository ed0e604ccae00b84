/*
 * Shows one month of a named account book as a pie chart and a per-category list, for either
 * income or expense. loadBills reads the book's rows newest first and picks the month: the given
 * yyyyMM number, or the newest row's month when 0. It folds matching rows into two maps of
 * category totals plus running sums, and refreshBillViews then rebuilds the list and chart from
 * whichever map inputMode selects. onCreate opens the database, takes the book name from the
 * intent, attaches click listeners, then loads and refreshes; onDestroy closes the database. Load
 * must come before refresh, which only reads the maps and totals.
 */
package com.valvovo.calculators.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.BaseActivity;
import com.valvovo.calculators.account.AccountDbHelper;
import com.valvovo.calculators.account.AccountUtils;
import com.valvovo.calculators.bean.AccountBean;
import com.pocket.calculators.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class MonthlyBillActivity extends BaseActivity{

	//图表
	private PieChartView pieChart;

	/**
	 * Shown in place of scrollView when the selected map is empty.
	 */
	private RelativeLayout noDataLayout;

	//滚动条
	private ScrollView scrollView;

	private LinearLayout bodyLayout;

	private TextView bookNameText;

	//全局变量
	private SQLiteDatabase database;
	/**
	 * Reassigned on each load and closed before loadBills returns.
	 */
	private Cursor cursor;

	//按分类汇总的数据
	private HashMap inputItems = new HashMap();
	/**
	 * Both maps map a category label to one AccountBean whose money holds that category's sum for
	 * the month.
	 */
	private HashMap outputItems = new HashMap();

	/**
	 * false at start, so expenses are shown first.
	 */
	boolean inputMode = false;//是否是收入模式
	String bookName = "日常账本";
	/**
	 * These totals are the percentage denominators, and loadBills resets them only when the query
	 * returns rows.
	 */
	private double inputTotal = 0;//总收入
	private double outputTotal = 0;//总支出

	//格式化数值，取整
	private DecimalFormat df = new DecimalFormat("############0");

	//单独显示月份格式为-yyyyMM
	private SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyyMM");
	//多功能显示日期格式
	private SimpleDateFormat monthTitleFormat = new SimpleDateFormat("yyyy年MM月");
	//存日期
	String monthTitle = "";

	Calendar calendar = Calendar.getInstance();

	//返回按钮
	private ImageView backButton;

	//顶部的title
	private LinearLayout monthLayout;
	private TextView monthText;
	TextView inputText;
	TextView outputText;


	/**
	 * 刷新图表和列表
	 */
	final void refreshBillViews()
	{
		// Any exception, such as a non-numeric color string, is printed and leaves the screen
		// partly updated.
		try {
			// Clears rows from the previous refresh so that switching modes does not duplicate
			// them.
			bodyLayout.removeAllViews();

			monthText.setText(monthTitle);

			bookNameText.setText(bookName);

			// 初始化数据.
			List<SliceValue> billValues = new ArrayList<SliceValue>();

			Iterator iterator = null;

			if(inputMode)
			{
				if(inputItems.size() == 0)
				{
					scrollView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					noDataLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}

				iterator = inputItems.entrySet().iterator();
			}
			else
			{
				if(outputItems.size() == 0)
				{
					noDataLayout.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				else
				{
					noDataLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}

				iterator = outputItems.entrySet().iterator();
			}
			// HashMap order is unspecified, so rows and slices are not sorted by amount.
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				AccountBean accountBean = (AccountBean) entry.getValue();
				// 动态生成子项
				View view = LayoutInflater.from(this).inflate(
						R.layout.monthball_item, null);
				View tagColorView = view.findViewById(R.id.tagcolor);
				TextView nameText = view.findViewById(R.id.name_text);
				TextView percentageText = view.findViewById(R.id.percentage_text);
				TextView totalText = view.findViewById(R.id.total_text);
				String percentage = "";
				if(inputMode)
				{
					nameText.setText(accountBean.getSort());

					// df rounds to a whole number: 30 out of a 90 total gives 33.33 and shows
					// "33".
					percentage = df.format((accountBean.getMoney()/inputTotal)*100);
				}
				else
				{
					nameText.setText(accountBean.getSort());

					percentage = df.format((accountBean.getMoney()/outputTotal)*100);
				}
				float inRadius = 60;
				GradientDrawable gradientDrawable = (GradientDrawable) tagColorView.getBackground();
				gradientDrawable.setCornerRadius(inRadius);
				// The color column holds an ARGB int as decimal text, which is parsed back here
				// and again for the slice.
				gradientDrawable.setColor(Integer.parseInt(accountBean.getColor()));

				// 动态生成饼状图子项
				billValues.add(new SliceValue(Integer.parseInt(percentage), Integer.parseInt(accountBean.getColor())));

				percentageText.setText(percentage + "%");
				totalText.setText("" + accountBean.getMoney());

				// 将view添加到LinearLayout中
				bodyLayout.addView(view);
			}

			PieChartData billData = new PieChartData(billValues);
			// Labels appear on every slice and are drawn inside it, on a full pie rather than a
			// ring.
			billData.setHasLabels(true);
			billData.setHasLabelsOnlyForSelected(false);
			billData.setHasLabelsOutside(false);
			billData.setHasCenterCircle(false);

			pieChart.setPieChartData(billData);
			pieChart.setChartRotationEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载账单
	 * 数据库读取
	 */
	public final void loadBills(Context context, String bookName, long searchDate)
	{
		//清空原有item
		inputItems.clear();
		// Both maps are emptied before the query, so an empty result leaves no stale categories.
		outputItems.clear();

		//打开数据库: the one that onCreate opened is used again, and onDestroy closes it
		if (database == null) {
			database = new AccountDbHelper(context).getWritableDatabase();
		}

		// Keeps only this book's rows and excludes rows whose input is 'i'. Rows come newest
		// first, so position 0 is the latest record.
		cursor = database.query("account", new String[] { "_time", "bookname", "money", "input", "sort", "color" }, "bookname = ?and input!='i'", new String[] {bookName}, null, null, "_time DESC");
		// With no rows the method returns early, so the totals and monthTitle keep their previous
		// values.
		if(cursor.getCount() == 0)
		{
			cursor.close();
			return;
		}

		inputTotal = 0;
		outputTotal = 0;

		//遍历账本数据并存入容器内存
		while(cursor.moveToNext())
		{
			AccountBean accountBean = new AccountBean();
			accountBean.setTime(cursor.getLong(cursor.getColumnIndex("_time")));
			accountBean.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
			accountBean.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
			accountBean.setInput(cursor.getString(cursor.getColumnIndex("input")));
			accountBean.setSort(cursor.getString(cursor.getColumnIndex("sort")));
			accountBean.setColor(cursor.getString(cursor.getColumnIndex("color")));

			//未指定月份时取最新一条记录的月份
			if(cursor.getPosition() == 0 && searchDate == 0)
			{
				// Runs only when no month was requested. The newest record fixes both the title
				// and the yyyyMM key, which Long.parseLong turns into a six-digit number compared
				// against every later row.
				long timeStamp = accountBean.getTime();

				monthTitle = monthTitleFormat.format(timeStamp);

				String ds = monthKeyFormat.format(timeStamp);

				searchDate = Long.parseLong(ds);
			}

			long timeStamp = accountBean.getTime();

			String ds = monthKeyFormat.format(timeStamp);

			// Each row's own month key is formatted the same way, so equality means the same year
			// and month.
			long recordDate = Long.parseLong(ds);

			//选择指定月份数据存入bills
			if(searchDate == recordDate)
			{
				// "true" marks income and "false" marks expense; any other value is skipped.
				if(accountBean.getInput().equals("true"))
				{
					// A row without a category takes the first label for the device language and
					// the first color; the color is replaced only in this case.
					if(accountBean.getSort() == null)
					{
						if(AccountUtils.isChinese(MonthlyBillActivity.this))
						{
							accountBean.setSort(AccountUtils.incomeNamesZh[0]);
						}
						else
						{
							accountBean.setSort(AccountUtils.incomeNamesEn[0]);
						}


						accountBean.setColor(AccountUtils.incomeColors[0]+"");
					}

					// The first row of a category becomes the holder, and later rows add to its
					// money. Salary rows of 100 and 50 leave one bean at 150, and inputTotal also
					// grows by 150.
					if(inputItems.containsKey(accountBean.getSort()))
					{
						Iterator iterator = inputItems.entrySet().iterator();
						while (iterator.hasNext())
						{
							Map.Entry entry = (Map.Entry)iterator.next();
							Object key = entry.getKey();

							if(accountBean.getSort().equals(key.toString()))
							{
								AccountBean categoryTotal = (AccountBean)entry.getValue();

								double money = categoryTotal.getMoney();
								money += accountBean.getMoney();
								categoryTotal.setMoney(money);

								inputItems.put(accountBean.getSort(), categoryTotal);

								break;
							}
						}
					}
					else
					{
						inputItems.put(accountBean.getSort(), accountBean);
					}

					inputTotal += accountBean.getMoney();
				}
				else if(accountBean.getInput().equals("false"))
				{
					// Mirrors the income branch with expense labels, colors and outputTotal.
					if(accountBean.getSort() == null)
					{
						if(AccountUtils.isChinese(MonthlyBillActivity.this))
						{
							accountBean.setSort(AccountUtils.expenseNamesZh[0]);
						}
						else
						{
							accountBean.setSort(AccountUtils.expenseNamesEn[0]);
						}

						accountBean.setColor(AccountUtils.expenseColors[0]+"");
					}

					if(outputItems.containsKey(accountBean.getSort()))
					{
						Iterator iterator = outputItems.entrySet().iterator();
						while (iterator.hasNext())
						{
							Map.Entry entry = (Map.Entry)iterator.next();
							Object key = entry.getKey();

							if(accountBean.getSort().equals(key.toString()))
							{
								AccountBean categoryTotal = (AccountBean)entry.getValue();

								double money = categoryTotal.getMoney();
								money += accountBean.getMoney();
								categoryTotal.setMoney(money);

								outputItems.put(accountBean.getSort(), categoryTotal);

								break;
							}
						}
					}
					else
					{
						outputItems.put(accountBean.getSort(), accountBean);
					}

					outputTotal += accountBean.getMoney();
				}
			}
		}
		cursor.close();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_bill);

		// Opened here so that loadBills finds it non-null and reuses it.
		database = new AccountDbHelper(MonthlyBillActivity.this).getWritableDatabase();

		bookName = getIntent().getStringExtra("bookname");

		//滚动条
		scrollView = findViewById(R.id.scrollview);

		//顶部日期
		monthText = findViewById(R.id.month_text);
		monthLayout = findViewById(R.id.month_layout);

		bodyLayout = findViewById(R.id.body);

		//饼状图
		pieChart = findViewById(R.id.piechart);
		inputText = findViewById(R.id.txt_input);
		outputText = findViewById(R.id.txt_output);
		backButton = findViewById(R.id.back);

		noDataLayout = findViewById(R.id.nodata_layout);

		bookNameText = findViewById(R.id.bookname);

		backButton.setOnClickListener(new MonthlyBillCloseListener(MonthlyBillActivity.this));

		// 顶部显示当前日期
		if(AccountUtils.isChinese(MonthlyBillActivity.this))
		{
			// Today's date is shown first; refreshBillViews below replaces it with monthTitle.
			SimpleDateFormat sif = new SimpleDateFormat("MM月dd日");
			monthText.setText(sif.format(new Date()));
		}
		else
		{
			SimpleDateFormat sif = new SimpleDateFormat("MMM dd",Locale.ENGLISH);
			String startTitle = sif.format(new Date()) + "th.";

			monthText.setText(startTitle);
		}

		inputText.setOnClickListener(new MonthlyBillIncomeListener(MonthlyBillActivity.this));
		outputText.setOnClickListener(new MonthlyBillExpenseListener(MonthlyBillActivity.this));

		monthLayout.setOnClickListener(new MonthlyBillMonthPickListener(MonthlyBillActivity.this));

		// Search date 0 selects the newest record's month.
		loadBills(MonthlyBillActivity.this, bookName, 0);

		refreshBillViews();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();

		// Closes the connection opened in onCreate, which every loadBills call shares.
		database.close();

		//回收内存
		inputItems.clear();
		outputItems.clear();
		System.gc();
	}

	@Override
	protected final void onPause() {
		// Analytics pause and resume hooks, paired with the activity lifecycle.
		UMPostUtils.INSTANCE.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected final void onResume() {
		UMPostUtils.INSTANCE.onActivityResume(this);
		super.onResume();
	}

}
