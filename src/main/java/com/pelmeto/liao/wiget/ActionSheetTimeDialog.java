/*
 * Builds a bottom dialog of five equal wheels for year, month, day, hour and minute. Each wheel is
 * backed by a row of values holding the two-digit strings it shows. builder() fills the fixed
 * wheels and sets every wheel to the current moment. Only after that does it register listeners on
 * the year and month wheels; a move on either one rebuilds the day wheel for the chosen month. The
 * confirm button reads each wheel's current string straight from values.
 */
package com.pelmeto.liao.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.wiget.wheelview.OnWheelChangedListener;
import com.pelmeto.liao.wiget.wheelview.WheelView;
import com.pelmeto.liao.wiget.wheelview.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 日期时间选择：年、月、日、时、分五个滚轮，初始为当前时间。确定时把两位数的各项交给 ComfirmListener，
 * 如 "2019","05","01","09","30"。
 */
public class ActionSheetTimeDialog implements OnWheelChangedListener {
    /**
     * Years shown on each side of the current one: with current year Y the wheel runs from Y − 5
     * to Y + 5, eleven items, and item 5 is Y.
     */
    private static final int YEAR_RANGE = 5;
    private Context mContext;
    private Dialog mDialog;
    private WheelView[] wheels = new WheelView[5];
    /**
     * Indexed like wheels, from 0 for year to 4 for minute; values[2] is replaced each time the
     * day wheel is rebuilt.
     */
    private String[][] values = new String[5][];
    private int firstYear;
    private ComfirmListener mListener;

    public ActionSheetTimeDialog(Context context) {
        this.mContext = context;
    }

    public ActionSheetTimeDialog builder() {
        View container = LayoutInflater.from(mContext).inflate(R.layout.action_container, null);
        container.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));
        ((TextView) container.findViewById(R.id.titleTv)).setText("请选择时间");
        LinearLayout pickerContainer = (LinearLayout) container.findViewById(R.id.pickerContainer);
        container.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.result(current(0), current(1), current(2), current(3), current(4));
                }
                mDialog.dismiss();
            }
        });
        container.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(mContext);
            wheels[i].setLayoutParams(lp);
            wheels[i].setVisibleItems(7);
            pickerContainer.addView(wheels[i]);
        }

        Calendar now = Calendar.getInstance();
        firstYear = now.get(Calendar.YEAR) - YEAR_RANGE;
        values[0] = range(firstYear, firstYear + 2 * YEAR_RANGE);
        // Month item i is month i + 1, which matches Calendar's 0-based MONTH, so the current
        // month's index is used as is and updateDays passes the index straight to Calendar.set.
        values[1] = range(1, 12);
        values[3] = range(0, 23);
        values[4] = range(0, 59);
        for (int i : new int[]{0, 1, 3, 4}) {
            wheels[i].setViewAdapter(new ArrayWheelAdapter<String>(mContext, values[i]));
        }
        // Item YEAR_RANGE is the current year, because the range starts YEAR_RANGE years earlier.
        wheels[0].setCurrentItem(YEAR_RANGE);
        wheels[1].setCurrentItem(now.get(Calendar.MONTH));
        // The day wheel has no adapter until updateDays runs, so the current day is set after it;
        // DAY_OF_MONTH is 1-based, hence the − 1.
        updateDays();
        wheels[2].setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(now.get(Calendar.MINUTE));
        // Listeners come last, so the initial positions do not rebuild the day wheel again.
        wheels[0].addChangingListener(this);
        wheels[1].addChangingListener(this);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(container);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        dialogWindow.setAttributes(wlp);
        return this;
    }

    /**
     * Two-digit texts from first to last, e.g. 1..3 gives "01","02","03".
     */
    private static String[] range(int first, int last) {
        // Both ends are included: range(0, 59) gives 60 items.
        String[] items = new String[last - first + 1];
        for (int i = first; i <= last; i++) {
            items[i - first] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return items;
    }

    /**
     * The day wheel holds the days of the chosen month, e.g. 29 for February 2020. A day past
     * the new month's end moves to its last day.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current-time fields left by getInstance, so only the year, month and
        // day 1 set next decide which month is measured.
        calendar.clear();
        calendar.set(firstYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        values[2] = range(1, dayCount);
        wheels[2].setViewAdapter(new ArrayWheelAdapter<String>(mContext, values[2]));
        // The day index is kept when it still fits, e.g. index 30 (the 31st) in a 30-day month
        // becomes 29, the 30th.
        wheels[2].setCurrentItem(Math.min(day, dayCount - 1));
    }

    private String current(int wheel) {
        // For the day wheel this reads the array built by the most recent updateDays.
        return values[wheel][wheels[wheel].getCurrentItem()];
    }

    public ActionSheetTimeDialog setComfirmListener(ComfirmListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the year and month wheels have this listener, so every call means the length of the
        // month may have changed.
        updateDays();
    }

    public interface ComfirmListener {
        void result(String y, String m, String d, String h, String min);
    }
}
