/*
 * Bottom-anchored dialog with three linked wheels for picking a province, a city and a district
 * from a JSON tree read from an app asset. Turning the province wheel rebuilds the city wheel, and
 * then the district wheel from that province's first city; turning the city wheel rebuilds only
 * the district wheel. The wheel listeners and the buttons share the index fields and the name
 * arrays. The OK button reports the three names currently selected. Both buttons dismiss the
 * dialog and detach the wheel listeners.
 */
package com.pelmeto.liao.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.talvalia.until.LLog;
import com.talvalia.until.StreamTool;
import com.pelmeto.liao.R;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectDialog extends Dialog {
	String tag = "AreaSelectDialog";

	/**
	 * Receives the selected names rather than indices, in province, city, district order.
	 */
	public interface OnAreaSelectDoneListener {
		void selectArea(String provinces, String citys, String areas);
	}

	private OnAreaSelectDoneListener onAreaSelectDoneListener;

	TextView popTitle;

	WheelVerticalView wheel1;
	WheelVerticalView wheel2;
	WheelVerticalView wheel3;

	/**
	 * Indices into the name arrays below. They start at the int default 0, which matches each
	 * wheel's initial setCurrentItem(0), and are reset to 0 whenever a parent wheel changes.
	 */
	int selectProvince;
	int selectCity;
	int selectArea;

	/**
	 * Replaced with new arrays on each change and wrapped in fresh adapters, so each array always
	 * matches the list its wheel shows.
	 */
	String[] provinces;
	String[] citys;
	String[] areas;

	public OnAreaSelectDoneListener getOnAreaSelectDoneListener() {
		return onAreaSelectDoneListener;
	}

	public void setOnAreaSelectDoneListener(
			OnAreaSelectDoneListener onAreaSelectDoneListener) {
		this.onAreaSelectDoneListener = onAreaSelectDoneListener;
	}

	public AreaSelectDialog(Context context) {
		super(context, R.style.bottom_dialog);
		init(context);
	}

	/**
	 * Root array of province objects, each with "area_name" and "cityList"; each city holds
	 * "area_name" and "distinctList". Its order is the province wheel's order.
	 */
	JSONArray add_DB = null;
	ArrayWheelAdapter<String> provincesAD = null;
	ArrayWheelAdapter<String> citysAD = null;
	ArrayWheelAdapter<String> areasAD = null;

	private void init(final Context context) {
		Window w = getWindow();
		LayoutParams lp = w.getAttributes();
		// Zero padding together with MATCH_PARENT width and BOTTOM gravity lets the dialog span
		// the screen's bottom edge.
		w.getDecorView().setPadding(0, 0, 0, 0);
		lp.gravity = Gravity.BOTTOM;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		setCanceledOnTouchOutside(true);

		// Province/city/district tree bundled with the app
		try {
			// The whole asset is read into memory and decoded as UTF-8. On an IOException or
			// JSONException, init returns before inflating the layout, so the dialog has no
			// content view and no buttons.
			byte[] buff = StreamTool.read(context.getAssets().open(
					"add_json.data"));
			add_DB = new JSONArray(new String(buff, Charset.forName("UTF-8")));
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		View addressSelect = LayoutInflater.from(context).inflate(
				R.layout.pop_scroll_select_view, null, false);

		popTitle = (TextView) addressSelect.findViewById(R.id.pop_title);

		wheel1 = (WheelVerticalView) addressSelect
				.findViewById(R.id.wheel_selecter_1);
		wheel1.setVisibleItems(3);
		wheel2 = (WheelVerticalView) addressSelect
				.findViewById(R.id.wheel_selecter_2);
		wheel2.setVisibleItems(3);
		wheel3 = (WheelVerticalView) addressSelect
				.findViewById(R.id.wheel_selecter_3);
		wheel3.setVisibleItems(3);
		setContentView(addressSelect);

		popTitle.setText("选择省市");
		provinces = new String[add_DB.length()];
		// A province entry that fails to parse leaves null at that index, and the loop goes on
		// with the rest.
		for (int i = 0; i < add_DB.length(); i++) {
			try {
				provinces[i] = add_DB.getJSONObject(i).getString("area_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		provincesAD = new ArrayWheelAdapter<String>(context, provinces);
		wheel1.setViewAdapter(provincesAD);
		provincesAD.setTextSize(18);
		wheel1.setCurrentItem(0);

		// Province changes cascade down the tree. For example, moving to province 2 loads the
		// "cityList" of root element 2 and resets the city wheel to 0. It then loads the
		// "distinctList" of that list's city 0, because the city wheel now shows that city.
		final OnWheelChangedListener provinceChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectProvince = newValue;
				try {
					JSONObject areaItem = add_DB.getJSONObject(selectProvince);
					JSONArray citysJA = areaItem.getJSONArray("cityList");
					citys = new String[citysJA.length()];
					for (int i = 0; i < citysJA.length(); i++) {
						citys[i] = citysJA.getJSONObject(i).getString(
								"area_name");
					}
					citysAD = new ArrayWheelAdapter<String>(context, citys);
					wheel2.setViewAdapter(citysAD);
					citysAD.setTextSize(18);
					wheel2.setCurrentItem(0, true);
					selectCity = 0;

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A separate try block, so a failure while building cities does not skip the
				// attempt to rebuild districts.
				try {
					JSONObject areaItem = add_DB.getJSONObject(selectProvince);
					JSONArray citysJA = areaItem.getJSONArray("cityList");
					JSONArray areaJA = citysJA.getJSONObject(0).getJSONArray(
							"distinctList");
					areas = new String[areaJA.length()];
					for (int i = 0; i < areaJA.length(); i++) {
						areas[i] = areaJA.getJSONObject(i).getString(
								"area_name");
					}
					areasAD = new ArrayWheelAdapter<String>(context, areas);
					wheel3.setViewAdapter(areasAD);
					areasAD.setTextSize(18);
					wheel3.setCurrentItem(0, true);
					selectArea = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LLog.e(tag, "selectProvince:" + provinces[selectProvince]
						+ "selectCity:" + citys[selectCity] + "selectArea:"
						+ areas[selectArea]);
			}
		};
		// Registered after wheel1.setCurrentItem(0), so the initial selection does not run this
		// listener; the lists for index 0 are built directly below.
		wheel1.addChangingListener(provinceChangeListener);
		// Initial city list for province 0, because no change event has fired yet.
		try {
			JSONObject areaItem = add_DB.getJSONObject(0);
			JSONArray citysJA = areaItem.getJSONArray("cityList");
			citys = new String[citysJA.length()];
			for (int i = 0; i < citysJA.length(); i++) {
				citys[i] = citysJA.getJSONObject(i).getString("area_name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		citysAD = new ArrayWheelAdapter<String>(context, citys);

		wheel2.setViewAdapter(citysAD);
		citysAD.setTextSize(18);
		wheel2.setCurrentItem(0);

		// Looks districts up under the current selectProvince, so it relies on the province
		// listener having stored that index first.
		final OnWheelChangedListener cityChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectCity = newValue;
				try {

					JSONArray citysJA = add_DB.getJSONObject(selectProvince)
							.getJSONArray("cityList");

					JSONArray areaJA = citysJA.getJSONObject(selectCity)
							.getJSONArray("distinctList");

					areas = new String[areaJA.length()];
					for (int i = 0; i < areaJA.length(); i++) {
						areas[i] = areaJA.getJSONObject(i).getString(
								"area_name");
					}
					areasAD = new ArrayWheelAdapter<String>(context, areas);
					wheel3.setViewAdapter(areasAD);
					areasAD.setTextSize(18);
					wheel3.setCurrentItem(0, true);
					selectArea = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LLog.e(tag, "selectProvince:" + provinces[selectProvince]
						+ "selectCity:" + citys[selectCity] + "selectArea:"
						+ areas[selectArea]);
			}
		};
		wheel2.addChangingListener(cityChangeListener);
		// Initial district list for city 0 of province 0, matching the starting indices.
		try {
			JSONObject areaItem = add_DB.getJSONObject(0);
			JSONArray citysJA = areaItem.getJSONArray("cityList");
			JSONArray areaJA = citysJA.getJSONObject(0).getJSONArray(
					"distinctList");
			areas = new String[areaJA.length()];
			for (int i = 0; i < areaJA.length(); i++) {
				areas[i] = areaJA.getJSONObject(i).getString("area_name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		areasAD = new ArrayWheelAdapter<String>(context, areas);

		wheel3.setViewAdapter(areasAD);
		areasAD.setTextSize(18);
		wheel3.setCurrentItem(0);

		final OnWheelChangedListener areaChangeListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectArea = newValue;
				LLog.e(tag, "selectProvince:" + provinces[selectProvince]
						+ "selectCity:" + citys[selectCity] + "selectArea:"
						+ areas[selectArea]);
			}
		};
		wheel3.addChangingListener(areaChangeListener);

		Button cancel = (Button) addressSelect.findViewById(R.id.cancel_btn);
		// Cancel closes the dialog without notifying the selection listener.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				wheel1.removeChangingListener(provinceChangeListener);
				wheel2.removeChangingListener(cityChangeListener);
				wheel3.removeChangingListener(areaChangeListener);
			}
		});
		Button ok = (Button) addressSelect.findViewById(R.id.ok_btn);
		// Reports the names at the three current indices. The listener is optional; without one,
		// OK only logs and closes.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LLog.i(tag, provinces[selectProvince] + " " + citys[selectCity]
						+ " " + areas[selectArea]);
				if (onAreaSelectDoneListener != null)
					onAreaSelectDoneListener
							.selectArea(provinces[selectProvince],
									citys[selectCity], areas[selectArea]);
				dismiss();
				wheel1.removeChangingListener(provinceChangeListener);
				wheel2.removeChangingListener(cityChangeListener);
				wheel3.removeChangingListener(areaChangeListener);
			}
		});
	}
}
