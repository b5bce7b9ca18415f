/*
 * A bottom-anchored dialog with three linked wheels for picking a year, month and day, from 100
 * years back up to the current date. Changing the year rebuilds the month list, and changing the
 * month rebuilds the day list. In the current year only months up to now are listed, and in the
 * current month only days up to today. The selection is kept as indices into the label arrays, and
 * the OK button parses the chosen labels back into numbers for OnDateSelectDoneListener. Both
 * buttons dismiss the dialog and detach the three wheel listeners.
 */
package com.pelmeto.liao.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.talvalia.until.LLog;
import com.pelmeto.liao.R;

import java.util.Calendar;

public class WheelDateTimeDialog extends Dialog {

	String tag = WheelDateTimeDialog.class.getSimpleName();
	WheelVerticalView wheel1 ,wheel2,wheel3;
	TextView popTitle;
	String[] years;
	String[] months;
	String[] days;
	/**
	 * These are indices into years, months and days, not calendar values. months always holds all
	 * twelve labels, and each shown month list is a prefix of it, so an index from the month wheel
	 * resolves to the right label.
	 */
	int selectYear;
	int selectMonth;
	int selectDay;
	private OnDateSelectDoneListener onDateSelectDoneListener;
	/**
	 * Sets the year range: 100 + 1 = 101 year labels, ending at the current year.
	 */
	int MaxYear = 100;

	/**
	 * All views are built in init, so the dialog is ready to show right after construction.
	 */
	public WheelDateTimeDialog(Context context){
		super(context,R.style.bottom_dialog);
		init(context);
	}

	private void init(final Context context) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Zero decor padding, full width and bottom gravity let the panel span the screen's bottom
		// edge.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		p.gravity = Gravity.BOTTOM;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
		setCanceledOnTouchOutside(true);
		
		LayoutInflater inflate = LayoutInflater.from(context);
		View dataSelect = inflate.inflate(R.layout.pop_scroll_select_view, null);
		popTitle = (TextView) dataSelect.findViewById(R.id.pop_title);
		wheel1 = (WheelVerticalView) dataSelect.findViewById(R.id.wheel_selecter_1);
		wheel1.setVisibleItems(3);
		
		wheel2 = (WheelVerticalView) dataSelect.findViewById(R.id.wheel_selecter_2);
		wheel2.setVisibleItems(3);
		
		wheel3 = (WheelVerticalView) dataSelect.findViewById(R.id.wheel_selecter_3);
		wheel3.setVisibleItems(3);
		
		setContentView(dataSelect);
		popTitle.setText("选择日期");
		
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives curMonth as 1 to 12; this also serves as
		// the count of months shown for the current year.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Labels run from curYear - MaxYear to curYear. With current year Y, years[0] is
		// "(Y-100)年" and years[100] is "Y年".
		years = new String[MaxYear + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = curYear - MaxYear + i + "年";
		}
		ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(context, years);
		wheel1.setViewAdapter(yearAdapter);
		yearAdapter.setTextSize(18);
		// The wheel starts on the last label, which is the current year.
		wheel1.setCurrentItem(years.length - 1);
		selectYear = years.length - 1;
		
		final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectYear = newValue;
				LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:"
						+ months[selectMonth] + "selectDay:" + days[selectDay]);
				months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
						"8月", "9月", "10月", "11月", "12月" };
				String[] visitMonth;
				// Only the last index is the current year. There the list keeps the first curMonth
				// labels, e.g. curMonth 3 gives 1月 to 3月.
				if(selectYear == years.length - 1){
					visitMonth = new String[curMonth];
					for (int i = 0; i < curMonth; i++) {
						visitMonth[i] = months[i];
					}
				}else{
					visitMonth = months;
				}
				ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
						context, visitMonth);
				wheel2.setViewAdapter(adapter);
				adapter.setTextSize(18);
				// After each year change the month wheel returns, with animation, to its first
				// entry.
				wheel2.setCurrentItem(0, true);
			}
		};
		wheel1.addChangingListener(yearChangeListener);
		months = new String[] {"1月", "2月", "3月", "4月", "5月", "6月", "7月",
				"8月", "9月", "10月", "11月", "12月" };
		String[] visitMonth;
		// At this point selectYear is the last index, so the truncated branch runs.
		if(selectYear == years.length - 1){
			visitMonth = new String[curMonth];
			for (int i = 0; i < curMonth; i++) {
				visitMonth[i] = months[i];
			}
		}else{
			visitMonth = months;
		}
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(context,visitMonth);
		wheel2.setViewAdapter(monthAdapter);
		monthAdapter.setTextSize(18);
		wheel2.setCurrentItem(curMonth - 1);
		selectMonth = curMonth - 1;
		
		final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectMonth = newValue;
				LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:"
						+ months[selectMonth] + "selectDay:" + days[selectDay]);
				// calendar is the instance from init, shared with this listener. Clearing it drops
				// the other fields, so only the year and month set next affect getActualMaximum.
				calendar.clear();
				// selectYear is an index into years, so the actual year is parsed from its label
				calendar.set(Calendar.YEAR,Integer.parseInt(years[selectYear].replace("年", "")));
				// selectMonth is zero-based like Calendar.MONTH, since index 0 is 1月.
				calendar.set(Calendar.MONTH,selectMonth);
				
				// In the current year and month the day list stops at today, e.g. curDay 5 gives
				// 1日 to 5日.
				if (selectYear == years.length - 1 && selectMonth == curMonth - 1) {
					days = new String[curDay];
					for (int i = 0; i < days.length; i++) {
						days[i] = (i + 1) + "日";
					}
				} else {
					// Other months get their true length, e.g. index 1 in a leap year gives 29
					// entries, 1日 to 29日.
					days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
					for (int i = 0; i < days.length; i++) {
						days[i] = (i + 1) + "日";
					}
				}
				
				ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, days);
				wheel3.setViewAdapter(adapter);
				adapter.setTextSize(18);
				wheel3.setCurrentItem(0, true);
			}
		};
		wheel2.addChangingListener(monthChangeListener);
		
		calendar.clear();
		calendar.set(Calendar.YEAR, Integer.parseInt(years[selectYear].replace("年", "")));
		calendar.set(Calendar.MONTH, selectMonth);
		// The initial year and month are both current, so this first branch is the one taken at
		// start.
		if (selectYear == years.length - 1 && selectMonth == curMonth - 1) {
			days = new String[curDay];
			for (int i = 0; i < days.length; i++) {
				days[i] = (i + 1) + "日";
			}
		} else {
			days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
			for (int i = 0; i < days.length; i++) {
				days[i] = (i + 1) + "日";
			}
		}
		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(context, days);
		wheel3.setViewAdapter(dayAdapter);
		dayAdapter.setTextSize(18);
		// Today's index is the last entry of the truncated list, so the wheel opens on today.
		wheel3.setCurrentItem(curDay - 1);
		selectDay = curDay - 1;
		
		final OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectDay = newValue;
				LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:"
						+ months[selectMonth] + "selectDay:" + days[selectDay]);
			}
		};
		wheel3.addChangingListener(dayChangeListener);
		
		Button cancel = (Button) dataSelect.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dismiss();
				// Detaches the change listeners so later wheel movement no longer rewrites the
				// selection fields or the lists.
				wheel1.removeChangingListener(yearChangeListener);
				wheel2.removeChangingListener(monthChangeListener);
				wheel3.removeChangingListener(dayChangeListener);
			}
		});
		
		Button ok = (Button) dataSelect.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Joins the labels and strips the unit characters, e.g. 3月 and 5日 in year Y give
				// "Y-3-5"; the string is only logged.
				String date= new StringBuilder().append(years[selectYear]).append(
						"-").append(months[selectMonth]).append("-")
						.append(days[selectDay])
						.toString().replace("年", "").replace("月", "").replace("日", "");
				LLog.d(tag, date);
				// These locals shadow the index fields, hence the WheelDateTimeDialog.this
				// qualifier. Parsing the labels yields the real year, a month from 1 to 12 and the
				// day of month.
				int selectYear = Integer.parseInt(years[WheelDateTimeDialog.this.selectYear].replace("年", ""));
				int selectMonth = Integer.parseInt(months[WheelDateTimeDialog.this.selectMonth].replace("月", ""));
				int selectDay = Integer.parseInt(days[WheelDateTimeDialog.this.selectDay].replace("日", ""));
				// With no listener registered, the choice is dropped and the dialog simply closes.
				if(onDateSelectDoneListener != null){
					onDateSelectDoneListener.selectDate(selectYear,selectMonth,selectDay);
				}
				dismiss();
				wheel1.removeChangingListener(yearChangeListener);
				wheel2.removeChangingListener(monthChangeListener);
				wheel3.removeChangingListener(dayChangeListener);
			}
		});
	}


	public void setOnDateSelectDoneListener(OnDateSelectDoneListener onDateSelectDoneListener) {
		this.onDateSelectDoneListener = onDateSelectDoneListener;
	}

	/**
	 * The month passed to selectDate is one-based, unlike Calendar.MONTH.
	 */
	public static interface OnDateSelectDoneListener {
		public void selectDate(int year, int month, int day);
	}
}
