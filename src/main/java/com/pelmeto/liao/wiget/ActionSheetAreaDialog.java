/*
 * Builds a dialog anchored to the bottom of the screen, holding three equal-width wheels. It fills
 * the first wheel from the parsed province list and rebuilds the later wheels whenever an earlier
 * one moves. builder() must run before show(), because it creates the dialog, the wheels and their
 * data. The arrays provinces, cities and areas hold what the wheels currently show, and the
 * confirm button reads its result back from them. onChanged is the one listener for all three
 * wheels and cascades from province to cities to areas.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.AreaProvice;
import com.pelmeto.liao.wiget.wheelview.OnWheelChangedListener;
import com.pelmeto.liao.wiget.wheelview.WheelView;
import com.pelmeto.liao.wiget.wheelview.adapters.ArrayWheelAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 省市区选择：三个联动的滚轮，数据来自 assets/areas.json。确定时把当前的省、市、区交给 ComfirmListener。
 */
public class ActionSheetAreaDialog implements OnWheelChangedListener {
    private Context mContext;
    private Dialog mDialog;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    /**
     * Starts as an empty list, so a failed read leaves zero provinces; after parsing it may also
     * be null, which every reader checks.
     */
    private ArrayList<AreaProvice> areaBean = new ArrayList<>();
    /**
     * Each array mirrors the adapter currently set on its wheel, so a wheel position is also an
     * index into the array.
     */
    private String[] provinces = new String[]{};
    private String[] cities = new String[]{};
    private String[] areas = new String[]{};
    private ComfirmListener mListener;

    public ActionSheetAreaDialog(Context context) {
        this.mContext = context;
    }

    public ActionSheetAreaDialog builder() {
        View container = LayoutInflater.from(mContext).inflate(R.layout.action_container, null);
        container.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));
        ((TextView) container.findViewById(R.id.titleTv)).setText("请选择地区");
        LinearLayout pickerContainer = (LinearLayout) container.findViewById(R.id.pickerContainer);
        container.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.result(currentText(provinces, provinceWheel), currentText(cities, cityWheel), currentText(areas, areaWheel));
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

        // Width 0 with weight 1 splits the row evenly among the wheels; all three share this one
        // params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // The wheels must exist before initAreaData runs, because it sets their adapters and reads
        // their positions.
        provinceWheel = addWheel(pickerContainer, lp);
        cityWheel = addWheel(pickerContainer, lp);
        areaWheel = addWheel(pickerContainer, lp);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(container);
        Window dialogWindow = mDialog.getWindow();
        // Anchored bottom-left with zero offsets, and the content's minimum width is the screen
        // width, so the sheet lies along the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        dialogWindow.setAttributes(wlp);

        initAreaData();
        return this;
    }

    private WheelView addWheel(LinearLayout parent, LinearLayout.LayoutParams lp) {
        WheelView wheel = new WheelView(mContext);
        wheel.setLayoutParams(lp);
        wheel.setVisibleItems(7);
        // Every wheel reports to this object, and onChanged tells the wheels apart by identity.
        wheel.addChangingListener(this);
        parent.addView(wheel);
        return wheel;
    }

    /**
     * A missing or unreadable asset is only printed; the wheels then stay empty.
     */
    private void initAreaData() {
        try {
            // Lines are joined without separators, which is enough for JSON, where line breaks
            // between tokens are only whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("areas.json"), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            areaBean = new Gson().fromJson(builder.toString(), new TypeToken<ArrayList<AreaProvice>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result from Gson gives zero provinces rather than a NullPointerException.
        provinces = new String[areaBean == null ? 0 : areaBean.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = areaBean.get(i).getState();
        }
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, provinces));
        // updateCities fills the city wheel for the current province and then calls updateAreas,
        // so this one call refreshes the whole cascade.
        updateCities();
    }

    private AreaProvice currentProvince() {
        int index = provinceWheel.getCurrentItem();
        // Returns null when there is no data or when the wheel position is past the list, e.g.
        // position 0 with an empty list.
        return areaBean == null || index >= areaBean.size() ? null : areaBean.get(index);
    }

    private void updateCities() {
        AreaProvice province = currentProvince();
        ArrayList<String> cityList = new ArrayList<>();
        if (province != null && province.getCities() != null) {
            for (AreaProvice.City city : province.getCities()) {
                cityList.add(city.getCity());
            }
        }
        cities = cityList.toArray(new String[]{});
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
        updateAreas();
    }

    private void updateAreas() {
        AreaProvice province = currentProvince();
        // The city wheel's position is read as it stands; when it lies past the current province's
        // city list, the size check leaves the area wheel empty.
        int cityIndex = cityWheel.getCurrentItem();
        ArrayList<String> areaList = new ArrayList<>();
        if (province != null && province.getCities() != null && cityIndex < province.getCities().size()
                && province.getCities().get(cityIndex).getAreas() != null) {
            areaList.addAll(province.getCities().get(cityIndex).getAreas());
        }
        areas = areaList.toArray(new String[]{});
        areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, areas));
    }

    /**
     * "" when the wheel has no items.
     */
    private String currentText(String[] items, WheelView wheel) {
        int index = wheel.getCurrentItem();
        return index < items.length ? items[index] : "";
    }

    public ActionSheetAreaDialog setComfirmListener(ComfirmListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only province and city changes cascade; a change on the area wheel needs no rebuild.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateAreas();
        }
    }

    public interface ComfirmListener {
        void result(String province, String city, String area);
    }
}
