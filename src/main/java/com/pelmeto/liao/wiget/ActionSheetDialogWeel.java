/*
 * Shows a bottom-anchored dialog with two linked wheels for picking a province and then one of its
 * cities, and hands the chosen pair to a ComfirmListener. The constructor only stores the screen
 * Display. builder() must run before anything that touches the dialog: it creates the dialog,
 * makes this object the change listener of both wheels, parses province_data.xml from assets into
 * a province array and a province-to-cities map, and fills the wheels. Scrolling the first wheel
 * rebuilds the second wheel's adapter and resets the city to that province's first entry;
 * scrolling the second wheel updates only the city name. The two current-name fields hold the
 * selection that confirm reports.
 */
package com.pelmeto.liao.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.meeting.entity.CityModel;
import com.pelmeto.liao.module.meeting.entity.ProvinceModel;
import com.pelmeto.liao.utils.XmlParserHandler;
import com.pelmeto.liao.wiget.wheelview.OnWheelChangedListener;
import com.pelmeto.liao.wiget.wheelview.WheelView;
import com.pelmeto.liao.wiget.wheelview.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ActionSheetDialogWeel implements OnWheelChangedListener {
    private Context context;
    private Dialog dialog;
    private Display display;
    private WheelView wheelView_one;
    private WheelView wheelView_two;
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市s
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * May stay null; confirm then just closes the dialog.
     */
    private ComfirmListener mListener;

    /**
     * The display kept here is read by builder() to stretch the sheet to the full screen width.
     */
    public ActionSheetDialogWeel(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every other method that uses the dialog or the wheels relies on this having run first,
     * because the dialog and both wheel fields are only created here.
     */
    public ActionSheetDialogWeel builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheetdialog_weel, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        wheelView_one = (WheelView) view
                .findViewById(R.id.wheelView_one);
        wheelView_two = (WheelView) view
                .findViewById(R.id.wheelView_two);

        //确定
        view.findViewById(R.id.tv_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    // Reports whatever the change callbacks last stored, which is the first
                    // province and its first city if the user never scrolled.
                    mListener.result(mCurrentProviceName, mCurrentCityName);
                }
                dialog.dismiss();
            }
        });

        //取消
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        wheelView_one.addChangingListener(this);
        wheelView_two.addChangingListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with a zero offset, together with the screen-width minimum size,
        // pins the sheet across the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // 初始化数据集合
        initProvinceDatas();

        // 设置数据
        fillData();

        return this;
    }

    /**
     * 填充数据
     */
    private void fillData() {
        wheelView_one.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // Both wheels show seven rows at a time.
        wheelView_one.setVisibleItems(7);
        wheelView_two.setVisibleItems(7);
        // Fills the city wheel for whichever province the first wheel starts on.
        updateCities();
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // The wheel position indexes the province array directly, because both the adapter and the
        // array keep the XML order; position 2 means the third province in the file.
        int pCurrent = wheelView_one.getCurrentItem();
        //记录当前所选省份名称
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province name missing from the map gets a single empty entry, so the city wheel still
        // has one row and the city name becomes the empty string.
        if (cities == null) {
            cities = new String[] { "" };
        }
        wheelView_two.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // A new province always starts on its first city, whatever city index was shown before.
        wheelView_two.setCurrentItem(0);
        //记录当前所选城市名称
        if (cities.length > 0){
            mCurrentCityName = cities[0];
        }
    }

    /**
     * Only stores the listener, so it can be called before or after builder().
     */
    public ActionSheetDialogWeel setComfirmListener(ComfirmListener listener){
        mListener = listener;
        return this;
    }

    public ActionSheetDialogWeel setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     *
     * @param cancel 是否在触摸窗口外取消
     */
    public ActionSheetDialogWeel setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * 解析省市的XML数据
     */

    protected void initProvinceDatas() {
        List<ProvinceModel> provinceList = null;
        AssetManager asset = context.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // 初始化默认选中的省、市
            if (provinceList!= null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList!= null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                }
            }
            // Entry i of this array is the label of wheel row i.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j=0; j< cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ActionSheetDialogWeel show() {
        dialog.show();
        return this;
    }

    /**
     * WheelView滚动后的回调
     * @param wheelView
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // The wheels are told apart by identity, since this one listener serves both.
        if (wheelView == wheelView_one){
            updateCities();
        }else if (wheelView == wheelView_two){
            int cCurrent = wheelView_two.getCurrentItem();
            // Looks the city up by position in the current province's array; for example, position
            // 1 in a province listed with three cities picks the second city.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[cCurrent];
        }
    }

    public interface ComfirmListener{
        void result(String province, String city);
    }
}
