/*
 * Shows a bottom-anchored dialog with one or more wheel columns for picking a date, a date and
 * time, or a province, city and district, and passes the picked parts to a listener when the
 * confirm text is tapped. Callers construct it and call builder() to inflate the layout and create
 * the dialog. They then set options such as visible items and year range, then call setPicker(),
 * which creates one wheel per level, fills the wheels from generated date lists or from the
 * areas.json asset, and selects a default. Every wheel reports moves to onChanged, which rewrites
 * the matching slot in the shared values list, refills dependent wheels and can mirror the
 * selection into the title. Wheels are addressed by position: 0 is year or province, 1 month or
 * city, 2 day or district, 3 hour, 4 minute.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.AreaProvice;
import com.pelmeto.liao.module.common.entity.Picker;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.wiget.wheelview.OnWheelChangedListener;
import com.pelmeto.liao.wiget.wheelview.WheelView;
import com.pelmeto.liao.wiget.wheelview.adapters.ArrayWheelAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The class is its own OnWheelChangedListener. Each wheel created in initWheelView registers this
 * instance, so all selection bookkeeping runs through onChanged.
 */
public class ActionSheetPicker implements OnWheelChangedListener {

    public enum PickerType {
        DATEPICKER,     // 日期选择器
        DATETIMEPICKER, // 日期时间选择器
        AREAPICKER;     // 地址选择器
    }

    /**
     * The confirm button passes the picker's own values list to result, not a copy, so a later
     * wheel move on the same picker still changes what the listener holds.
     */
    public interface ComfirmListener{
        void result(ArrayList<SortItem> values);
    }

    private Context mContext;
    private Dialog mDialog;
    private View mContainer;
    private RelativeLayout mTitleRl;
    private TextView mTitleTv;
    private LinearLayout pickerContainer;

    private ComfirmListener mListener;

    private Picker mPicker;
    /**
     * While true, each default selection and each wheel move rewrites the title text from values.
     */
    private boolean mTitleSync = true;
    /**
     * Handed to each wheel only when it is created, so it must be set before setPicker to take
     * effect.
     */
    private int mVisibleItems = 10;
    /**
     * Selected parts in wheel order. This same list is handed to the listener on confirm.
     */
    private ArrayList<SortItem> values = new ArrayList<>();
    /**
     * mBeginYear and mEndYear are used only when both are positive; otherwise the span around the
     * current year from mYearRange applies.
     */
    private int mBeginYear;
    private int mEndYear;
    /**
     * Half-width of the default year span: with 80, the years run from the current year minus 80
     * up to the current year plus 79.
     */
    private int mYearRange = 80;

    /**
     * Wheels in column order. A wheel's position in this list decides which data list it shows and
     * which slot of values it writes.
     */
    private ArrayList<WheelView> mWheelViews = new ArrayList<>();

    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;
    private ArrayList<String> hour;
    private ArrayList<String> min;
    private ArrayList<String> second;
    /**
     * Parsed areas.json content; provices holds the province names in the same order.
     */
    private ArrayList<AreaProvice> areaBean;
    private ArrayList<String> provices;
    /**
     * citys holds the City objects of the last province loaded by getCitys, and cityList holds
     * their names at the same indexes, so an index into one is valid in the other.
     */
    private ArrayList<AreaProvice.City> citys;
    private ArrayList<String> cityList;
    /**
     * District names of the current city. After getCountry this list always starts with a blank
     * entry at index 0.
     */
    private ArrayList<String> countrys;


    public ActionSheetPicker(Context context){
        // Only stores the context. builder() must run before any other setter, because the views
        // and the dialog are created there.
        this.mContext = context ;
    }

    /**
     * Returns this so calls can be chained. The minimum width is set to the screen width so the
     * sheet spans the whole screen.
     */
    public ActionSheetPicker builder() {
        // 获取Dialog布局
        mContainer = LayoutInflater.from(mContext).inflate(
                R.layout.action_container, null);

        // 设置Dialog最小宽度为屏幕宽度
        mContainer.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));

        mTitleRl = (RelativeLayout) mContainer.findViewById(R.id.titleRl);
        // 初始化控件
        pickerContainer = (LinearLayout) mContainer.findViewById(R.id.pickerContainer);

        // Confirm reports values to the listener, if one is set, and then dismisses. Cancel only
        // dismisses and leaves values as it was.
        mContainer.findViewById(R.id.comfirmTv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.result(values);
                        mDialog.dismiss();
                    }
                });
        mContainer.findViewById(R.id.cancelTv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
        mTitleTv = (TextView) mContainer.findViewById(R.id.titleTv);
        // Placeholder title. With title sync on, the default selection made in setPicker replaces
        // it.
        mTitleTv.setText("请选择");
        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mContainer);
        // 设置Dialog显示与底部，并设置x，y轴偏移量
        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge.
        // Together with the minimum width, this makes it fill the width.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetPicker setTitle(String title){
        // With title sync on, the next default selection or wheel move overwrites this text. Call
        // it after setPicker, or turn sync off first.
        mTitleTv.setText(title);
        return this;
    }

    public ActionSheetPicker setTitleVisiable(boolean visiable){
        // GONE removes the title bar from the layout rather than leaving an empty gap.
        mTitleRl.setVisibility(visiable? View.VISIBLE: View.GONE);
        return this;
    }

    /**
     * 设置是否同步标题
     * 如果同步，默认的title就是对应的选中项
     * @param sync
     * @return
     */
    public ActionSheetPicker setTitleSync(boolean sync){
        // Read at every default selection and wheel move, so setting it before setPicker also
        // controls the initial title.
        mTitleSync = sync;
        return this;
    }

    /**
     * Scrolling items count.Default is 10
     * @param count
     * @return
     */
    public ActionSheetPicker setVisibleItems(int count){
        // Must be called before setPicker, because wheels that already exist keep the old count.
        mVisibleItems = count;
        return this;
    }

    /**
     * 设置最小年份和最大年份之间的显示数据：如1900~2016
     * @param minYear
     * @param maxYear
     * @return
     */
    public ActionSheetPicker setYearRange(int minYear, int maxYear){
        // The end year is exclusive: 1900 and 2016 give 1900 through 2015, which is 116 entries.
        // Takes effect only if set before setPicker.
        mBeginYear = minYear;
        mEndYear = maxYear;
        return this;
    }

    /**
     * 设置年份区间，默认显示当前年附近80年
     * @param range
     * @return
     */
    public ActionSheetPicker setYearRange(int range){
        // Ignored when setYearRange(min, max) was given two positive years. A range of 0 or less
        // with no explicit bounds leaves the year list empty.
        mYearRange = range;
        return this;
    }

    public ActionSheetPicker setPicker(Picker picker){
        // Changes the Picker passed in: a null unit array or a level of 0 is replaced by the
        // type's defaults. The level decides how many wheels are built.
        mPicker = picker;

        switch (picker.getmPickerType()){
            case DATEPICKER:
                // 设置默认单位
                if (picker.getmUnit() == null)
                    picker.setmUnit(new String[]{"年", "月", "日"});
                // 设置Level
                if (picker.getmLevel() == 0)
                    picker.setmLevel(3);
                // Order matters here. The wheels must exist before the data methods fill them by
                // index, and the data lists must exist before the default item is looked up in
                // them.
                initWheelView();
                initDateData();

                int selectYear = Calendar.getInstance().get(Calendar.YEAR);
                int selectMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
                int selectDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Month and day are zero-padded because the wheel lists hold two-digit strings.
                // For example, month 3 and day 5 become "03" and "05", which indexOf can then
                // find.
                String initDate = selectYear
                        + "-" + (selectMonth < 10 ? "0" + selectMonth : selectMonth)
                        + "-" + (selectDay < 10 ? "0" + selectDay : selectDay);
                setDefaultDateTimePickItem(initDate);
                break;
            case DATETIMEPICKER:
                // 设置默认单位
                if (picker.getmUnit() == null)
                    picker.setmUnit(new String[]{"年", "月", "日", "时", "分"});
                // 设置Level
                if (picker.getmLevel() == 0)
                    picker.setmLevel(5);
                // initTimeData sets the hour adapter on wheel 3, so a date-time picker needs a
                // level of at least 4.
                initWheelView();
                initDateData();
                initTimeData();

                int selecYear = Calendar.getInstance().get(Calendar.YEAR);
                int selecMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
                int selecDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int selecHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int selecMin = Calendar.getInstance().get(Calendar.MINUTE);
                String initTime = selecYear
                        + "-" + (selecMonth < 10 ? "0" + selecMonth : selecMonth)
                        + "-" + (selecDay < 10 ? "0" + selecDay : selecDay)
                        + " " + (selecHour < 10 ? "0" + selecHour : selecHour)
                        + ":" + (selecMin < 10 ? "0" + selecMin : selecMin);
                setDefaultDateTimePickItem(initTime);
                break;
            case AREAPICKER:
                // 设置默认单位
                if (picker.getmUnit() == null)
                    picker.setmUnit(new String[]{"省", "市", ""});
                // 设置Level
                if (picker.getmLevel() == 0)
                    picker.setmLevel(3);
                initWheelView();
                // For the area type, the default selection is made inside initAreaData.
                initAreaData();
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 初始化wheelView
     */
    private void initWheelView(){
        // A width of 0 with weight 1 gives each wheel an equal share of the container width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPxInt(mContext, 40), ViewGroup.LayoutParams.MATCH_PARENT);
        // Each new wheel is appended to both mWheelViews and pickerContainer.
        for (int i = 0; i < mPicker.getmLevel(); i++) {
            WheelView wheel = new WheelView(mContext);
            wheel.setLayoutParams(lp);
            wheel.addChangingListener(this);
            wheel.setVisibleItems(mVisibleItems);
            mWheelViews.add(wheel);
            pickerContainer.addView(wheel);
        }
    }

    /**
     * 初始化时间选择器wheelView 时分秒数据
     */
    private void initTimeData(){
        hour = new ArrayList<>();
        min = new ArrayList<>();
        second = new ArrayList<>();

        // Hours are zero-padded to two digits and run 00..23. Minutes and seconds run 00..59.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hour.add("0" + (i));
            } else {
                hour.add("" + (i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                min.add("0" + i);
                second.add("0" + i);
            } else {
                min.add("" + (i));
                second.add("" + (i));
            }
        }

        // The hour wheel is filled without a level check. Minutes need a level above 4 and seconds
        // a level above 5, so the default level of 5 shows no seconds wheel.
        mWheelViews.get(3).setViewAdapter(new ArrayWheelAdapter<String>(
                mContext, hour.toArray(new String[]{})));

        if (hour.size() > 0 && mPicker.getmLevel() > 4)
        {
            mWheelViews.get(4).setViewAdapter(new ArrayWheelAdapter<String>(
                    mContext, min.toArray(new String[]{})));
            if (months.size() > 0 && mPicker.getmLevel() > 5){
                mWheelViews.get(5).setViewAdapter(new ArrayWheelAdapter<String>(
                        mContext, second.toArray(new String[]{})));
            }
        }
    }

    /**
     * 初始化日期选择器wheelView 年月日数据
     */
    private void initDateData(){
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();

        // 年份数据
        if (mBeginYear > 0 && mEndYear > 0) {
            for (int i = mBeginYear; i < mEndYear; i++) {
                years.add(i + "");
            }
        } else if (mYearRange > 0) {
            // With the default range of 80, this yields 160 consecutive years.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int maxYear = currentYear + mYearRange;
            int minYear = currentYear - mYearRange;
            for (int i = minYear; i < maxYear; i++)
                years.add(i + "");
        }

        // Months are "01" to "12", matching the zero-padded strings built in setPicker.
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add("" + i);
            }
        }

        mWheelViews.get(0).setViewAdapter(new ArrayWheelAdapter<String>(
                mContext, years.toArray(new String[]{})));

        // The month and day wheels are filled only when years exist. The first day list holds the
        // days of month 01 of the first year, which is 31 entries; refreshDays rebuilds it as the
        // wheels move.
        if (years.size() > 0 && mPicker.getmLevel() > 1)
        {
            mWheelViews.get(1).setViewAdapter(new ArrayWheelAdapter<String>(
                    mContext, months.toArray(new String[]{})));
            if (months.size() > 0 && mPicker.getmLevel() > 2){
                getDaysByYearMonth(Integer.parseInt(years.get(0)), Integer.parseInt(months.get(0)));
                mWheelViews.get(2).setViewAdapter(new ArrayWheelAdapter<String>(
                        mContext, days.toArray(new String[]{})));
            }
        }
    }

    /**
     * 初始化地址选择器wheelView 省市区数据
     */
    private void initAreaData(){
        provices = new ArrayList<>();
        citys = new ArrayList<>();
        cityList = new ArrayList<>();
        countrys = new ArrayList<>();

        // A missing asset, bad JSON, or an empty province list reaching get(0) throws here. The
        // exception is printed and swallowed, and the wheels keep whatever adapters were set
        // before it.
        try {
            InputStreamReader stream = new InputStreamReader(mContext.getAssets()
                    .open("areas.json"), "UTF-8");
            BufferedReader buffer = new BufferedReader(stream);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            buffer.close();
            stream.close();

            // The anonymous TypeToken subclass keeps the generic type, so Gson builds AreaProvice
            // objects rather than generic maps.
            areaBean = new Gson().fromJson(builder.toString(), new TypeToken<ArrayList<AreaProvice>>() {
            }.getType());

            for (AreaProvice areaItem : areaBean)
            {
                provices.add(areaItem.getState());
            }
            mWheelViews.get(0).setViewAdapter(new ArrayWheelAdapter<String>(
                    mContext, provices.toArray(new String[]{})));

            if (provices.size() > 0 && mPicker.getmLevel() > 1)
            {
                getCitys(provices.get(0));
                mWheelViews.get(1).setViewAdapter(new ArrayWheelAdapter<String>(
                        mContext, cityList.toArray(new String[]{})));
                if (cityList.size() > 0 && mPicker.getmLevel() > 2){
                    getCountry(cityList.get(0));
                    mWheelViews.get(2).setViewAdapter(new ArrayWheelAdapter<String>(
                            mContext, countrys.toArray(new String[]{})));
                }
            }
            // Whenever districts were loaded, getCountry has put a blank first entry in countrys.
            // The default is therefore the first province, its first city, and that blank
            // district.
            if (countrys.size() > 0){
                setDefaultAreaPickItem(provices.get(0), cityList.get(0), countrys.get(0));
            } else if (cityList.size() > 0){
                setDefaultAreaPickItem(provices.get(0), cityList.get(0), "");
            } else {
                setDefaultAreaPickItem(provices.get(0), "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置地址选择器默认效果
     * @param province
     * @param city
     * @param district
     * @return
     */
    public ActionSheetPicker setDefaultAreaPickItem(String province, String city, String district) {
        // Does nothing for date pickers; for them it only returns this.
        if (mPicker.getmPickerType() == PickerType.AREAPICKER)
        {
            int provinceIndex = provices.indexOf(province);
            if (provinceIndex != -1) {
                mWheelViews.get(0).setCurrentItem(provinceIndex);
                String provi = provices.get(provinceIndex);
                // Moving the wheels also updates values through onChanged, so the picked parts are
                // collected in wheel order (province, then city, then district) and replace values
                // at the end. Each level is added only if the level above was found.
                ArrayList<SortItem> picked = new ArrayList<>();
                picked.add(new SortItem(provi));

                if (mPicker.getmLevel() > 1) {
                    getCitys(provi);
                    mWheelViews.get(1).setViewAdapter(new ArrayWheelAdapter<String>(
                            mContext, cityList.toArray(new String[]{})));

                    // The city is looked up with a City that carries only the name. A match
                    // depends on City.equals comparing names; without a match, only the province
                    // is kept.
                    AreaProvice.City cityItem = new AreaProvice().new City();
                    cityItem.setCity(city);
                    int cityIndex = citys.indexOf(cityItem);
                    if (cityIndex != -1) {
                        mWheelViews.get(1).setCurrentItem(cityIndex);
                        String ci = cityList.get(cityIndex);
                        picked.add(new SortItem(ci));
                        if (mPicker.getmLevel() > 2) {
                            getCountry(ci);
                            mWheelViews.get(2).setViewAdapter(new ArrayWheelAdapter<String>(
                                    mContext, countrys.toArray(new String[]{})));
                            // An empty district string matches the blank entry at index 0 that
                            // getCountry always adds.
                            int distIndex = countrys.indexOf(district);
                            if (distIndex != -1) {
                                mWheelViews.get(2).setCurrentItem(distIndex);
                                String dist = countrys.get(distIndex);
                                picked.add(new SortItem(dist));
                            }
                        }
                    }
                }
                values.clear();
                values.addAll(picked);
            }
            // If the province is not found, values is left as it was, but the title is still
            // rebuilt from it. The area title joins the items with no units or separators.
            if (mTitleSync)
            {
                String title = "";
                for (SortItem item :
                        values) {
                    title += item.getItem();
                }
                mTitleTv.setText(title);
            }
        }

        return this;
    }

    /**
     * 设置时间选择器默认效果
     * @param dateTime yyyy-MM-dd HH:mm
     * @return
     */
    public ActionSheetPicker setDefaultDateTimePickItem(String dateTime){
        // A malformed input, such as a missing day or a time without a colon, throws before values
        // is cleared. In that case values and the title stay unchanged.
        try {
            String date, time= "00:00";
            // For example, "2016-03-05 08:30" yields year "2016", month "03", day "05", hour "08"
            // and minute "30". Without a time part, the time stays "00:00".
            String[] split = dateTime.split(" ");
            date = split.length > 0 ? split[0] : "";
            time = split.length > 1 ? split[1] : time;

            String year = date.split("-")[0];
            String month = date.split("-")[1];
            String day = date.split("-")[2];

            String hour = time.split(":")[0];
            String minute = time.split(":")[1];


            // Parts must equal the list strings exactly, so an unpadded "3" finds no month. An
            // index of -1 stops the cascade below, leaving that wheel and all later wheels
            // unmoved.
            int yearIndex = years.indexOf(year);
            int monthIndex = months.indexOf(month);
            int dayIndex = days.indexOf(day);

            int hourIndex = -1, minIndex = -1;
            // Only date-time pickers have hour and minute lists. this.hour is needed because the
            // local hour shadows the field.
            if (mPicker.getmPickerType() == PickerType.DATETIMEPICKER) {
                hourIndex = this.hour.indexOf(hour);
                minIndex = min.indexOf(minute);
            }

            // current item
            if (yearIndex != -1 && mPicker.getmLevel() > 0) {
                mWheelViews.get(0).setCurrentItem(yearIndex);
                if (monthIndex != -1 && mPicker.getmLevel() > 1) {
                    mWheelViews.get(1).setCurrentItem(monthIndex);
                    // Moving the month rebuilds the day list, so the day is looked up again.
                    dayIndex = days.indexOf(day);
                    if (dayIndex != -1 && mPicker.getmLevel() > 2) {
                        mWheelViews.get(2).setCurrentItem(dayIndex);
                        if (hourIndex != -1 && mPicker.getmLevel() > 3) {
                            mWheelViews.get(3).setCurrentItem(hourIndex);
                            if (minIndex != -1 && mPicker.getmLevel() > 4) {
                                mWheelViews.get(4).setCurrentItem(minIndex);
                            }
                        }
                    }
                }
            }

            // result
            values.clear();
            // values is filled from the parsed strings, not read back from the wheels.
            values.add(new SortItem(year));
            values.add(new SortItem(month));
            values.add(new SortItem(day));
            // With the default units, the example input gives the title "2016年03月05日 08时30分". The
            // unit array needs three entries, or five for date-time.
            String dateTitle = year + mPicker.getmUnit()[0] + month + mPicker.getmUnit()[1]
                    + day + mPicker.getmUnit()[2];

            if (mPicker.getmPickerType() == PickerType.DATETIMEPICKER)
            {
                values.add(new SortItem(hour));
                values.add(new SortItem(minute));
                dateTitle += " " + hour + mPicker.getmUnit()[3] + minute + mPicker.getmUnit()[4];
            }
            if (mTitleSync)
                mTitleTv.setText(dateTitle);

        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 解析数据获得省=>市的数据
     * @param province
     */
    private void getCitys(String province)
    {
        // cityList is rebuilt from scratch, but citys is replaced only when a province name
        // matches. With no match, cityList ends up empty.
        cityList.clear();

        for (AreaProvice p : areaBean) {
            if (province.equals(p.getState())) {
                citys.clear();
                citys.addAll(p.getCities());
                for (AreaProvice.City city :
                        citys) {
                    cityList.add(city.getCity());
                }
            }
        }
    }

    /**
     * 解析数据获得市=>县的数据
     * @param city
     */
    private void getCountry(String city)
    {
        countrys.clear();
        // The blank first entry lets the district be left unset. This is why onChanged selects
        // index 1 to land on the first real district.
        countrys.add("");
        for (AreaProvice.City c : citys) {
            if (city.equals(c.getCity())) {
                for (String area : c.getAreas()) {
                    countrys.add(area);
                }
            }
        }
    }

    /**
     * 获得年月日 根据年份和月份
     * @param year
     * @param month 值从1开始 而非0
     * @return
     */
    public ArrayList<String> getDaysByYearMonth(int year, int month)
    {
        // Setting day 1 and rolling DATE back by one wraps to the last day of the same month
        // without changing the month. Month 2 of a leap year gives 29, and month 4 gives 30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);

        // Appends to days rather than replacing it, so callers start from an empty list:
        // initDateData uses a fresh one, and refreshDays clears it first.
        for (int i = 1; i <= maxDate; i++)
        {
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add("" + i);
            }
        }
        return days;
    }

    /**
     * Rebuilds the day wheel for the year and month the wheels show. The day wheel keeps its
     * position, or moves to the month's last day when the month is shorter.
     */
    private void refreshDays()
    {
        // Reads the current positions of wheels 0 and 1, so the year and month lists must not be
        // empty.
        int day = mWheelViews.get(2).getCurrentItem();
        days.clear();
        getDaysByYearMonth(Integer.parseInt(years.get(mWheelViews.get(0).getCurrentItem())),
                Integer.parseInt(months.get(mWheelViews.get(1).getCurrentItem())));
        mWheelViews.get(2).setViewAdapter(new ArrayWheelAdapter<String>(
                mContext, days.toArray(new String[]{})));
        // For example, with the day wheel at index 30 ("31"), moving to a 30-day month gives
        // min(30, 29) = 29, which shows "30".
        mWheelViews.get(2).setCurrentItem(Math.min(day, days.size() - 1));
    }

    public ActionSheetPicker setComfirmListener(ComfirmListener listener){
        mListener = listener;
        return this;
    }

    public ActionSheetPicker setCancelable(boolean flag){
        // mDialog is created in builder(), so this and the next two methods need builder() first.
        mDialog.setCancelable(flag);
        return this;
    }

    public ActionSheetPicker setCanceledOnTouchOutside(boolean flag){
        mDialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public ActionSheetPicker show(){
        // Shows whatever setPicker last prepared. Without setPicker, the dialog has no wheels.
        mDialog.show();
        return this;
    }

    /**
     * 根据滑动item的内容，计算设置到对应的item
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // Each wheel position maps to a fixed slot in values. The slot's SortItem is updated in
        // place, or a new item is appended while values is still shorter, which assumes the slots
        // fill in order.
        String newVal;
        switch (mPicker.getmPickerType()){
            case DATEPICKER:
            case DATETIMEPICKER:

                if (mPicker.getmLevel() > 0 && wheel == mWheelViews.get(0)) {
                    newVal = years.get(newValue);
                    if (values.size() > 0) {
                        SortItem item = values.remove(0);
                        item.setItem(newVal);
                        values.add(0, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                    // Year and month changes rebuild the day list only when a day wheel exists,
                    // that is, at a level above 2.
                    if (mPicker.getmLevel() > 2)
                        refreshDays();
                } else if (mPicker.getmLevel() > 1 && wheel == mWheelViews.get(1)) {
                    newVal = months.get(newValue);
                    if (values.size() > 1) {
                        SortItem item = values.remove(1);
                        item.setItem(newVal);
                        values.add(1, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                    if (mPicker.getmLevel() > 2)
                        refreshDays();
                } else if (mPicker.getmLevel() > 2 && wheel == mWheelViews.get(2)) {
                    newVal = days.get(newValue);
                    if (values.size() > 2) {
                        SortItem item = values.remove(2);
                        item.setItem(newVal);
                        values.add(2, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                } else if (mPicker.getmLevel() > 3 && wheel == mWheelViews.get(3)) {
                    newVal = hour.get(newValue);
                    if (values.size() > 3) {
                        SortItem item = values.remove(3);
                        item.setItem(newVal);
                        values.add(3, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                } else if (mPicker.getmLevel() > 4 && wheel == mWheelViews.get(4)) {
                    newVal = min.get(newValue);
                    if (values.size() > 4) {
                        SortItem item = values.remove(4);
                        item.setItem(newVal);
                        values.add(4, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                } else if (mPicker.getmLevel() > 5 && wheel == mWheelViews.get(5)) {
                    newVal = second.get(newValue);
                    if (values.size() > 5) {
                        SortItem item = values.remove(5);
                        item.setItem(newVal);
                        values.add(5, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                }

                if (mTitleSync)
                {
                    String dateTitle = "";
                    // Units are paired with values by position, so the unit array needs at least
                    // as many entries as values holds.
                    for (int i = 0; i < values.size(); i++) {
                        if (i < 2){
                            dateTitle += values.get(i).getItem() +
                                    mPicker.getmUnit()[i];
                        } else if (i == 2){
                            dateTitle += " " + values.get(i).getItem() +
                                    mPicker.getmUnit()[i];
                        } else {
                            dateTitle += values.get(i).getItem() +
                                    mPicker.getmUnit()[i];
                        }
                    }
                    mTitleTv.setText(dateTitle);
                }

                break;
            case AREAPICKER:
                // A province change cascades. The cities are reloaded and the first city is taken,
                // which needs a non-empty cityList. The districts are then reloaded, and index 1,
                // the first real district after the blank, is selected; with only the blank entry,
                // the district becomes empty.
                if (mPicker.getmLevel() > 0 && wheel == mWheelViews.get(0)){
                    newVal = provices.get(newValue);
                    if (values.size() > 0) {
                        SortItem item = values.remove(0);
                        item.setItem(newVal);
                        values.add(0, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }

                    if (mPicker.getmLevel() > 1) {
                        getCitys(newVal);
                        mWheelViews.get(1).setViewAdapter(new ArrayWheelAdapter<String>(
                                mContext, cityList.toArray(new String[]{})));
                        newVal = cityList.get(0);
                        if (values.size() > 1) {
                            SortItem item = values.remove(1);
                            item.setItem(newVal);
                            values.add(1, item);
                        } else {
                            values.add(new SortItem(newVal));
                        }

                        if (mPicker.getmLevel() > 2) {
                            getCountry(newVal);
                            mWheelViews.get(2).setViewAdapter(new ArrayWheelAdapter<String>(
                                    mContext, countrys.toArray(new String[]{})));
                            if (countrys.size() > 1){
                                newVal = countrys.get(1);
                                // Moving the district wheel fires onChanged for wheel 2, which
                                // writes slot 2 as well.
                                mWheelViews.get(2).setCurrentItem(1);
                            } else {
                                newVal = "";
                            }

                            if (values.size() > 2) {
                                SortItem item = values.remove(2);
                                item.setItem(newVal);
                                values.add(2, item);
                            } else {
                                values.add(new SortItem(newVal));
                            }
                        }
                    }
                }
                else if (mPicker.getmLevel() > 1 && wheel == mWheelViews.get(1)){
                    newVal = cityList.get(newValue);
                    if (values.size() > 1) {
                        SortItem item = values.remove(1);
                        item.setItem(newVal);
                        values.add(1, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }

                    if (mPicker.getmLevel() > 2) {
                        getCountry(newVal);

                        mWheelViews.get(2).setViewAdapter(new ArrayWheelAdapter<String>(
                                mContext, countrys.toArray(new String[]{})));

                        // A city change always moves the district wheel to index 1. The value
                        // stays empty when only the blank entry exists.
                        mWheelViews.get(2).setCurrentItem(1);
                        if (countrys.size() > 1){
                            newVal = countrys.get(1);
                        } else {
                            newVal = "";
                        }

                        if (values.size() > 2) {
                            SortItem item = values.remove(2);
                            item.setItem(newVal);
                            values.add(2, item);
                        } else {
                            values.add(new SortItem(newVal));
                        }
                    }
                }
                else if (mPicker.getmLevel() > 2 && wheel == mWheelViews.get(2)){
                    // A direct district pick stores the chosen entry; index 0 stores the blank.
                    newVal = countrys.get(newValue);
                    if (values.size() > 2) {
                        SortItem item = values.remove(2);
                        item.setItem(newVal);
                        values.add(2, item);
                    } else {
                        values.add(new SortItem(newVal));
                    }
                }

                // Same joining rule as in setDefaultAreaPickItem: the items are concatenated with
                // no units.
                if (mTitleSync) {
                    String areaTitle = "";
                    for (SortItem item : values) {
                        areaTitle += item.getItem();
                    }
                    mTitleTv.setText(areaTitle);
                }
                break;
            default:
                break;
        }
    }
}
