/*
 * Hosts a ServerFragment inside the new_product_frame container, with arguments asking it to show
 * products and a back control.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.fragment.ServerFragment;

public class NewProductRecommendActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_newproduct_recommend);
		Fragment f = new ServerFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("show_product",true);
		bundle.putBoolean("show_back",true);
		f.setArguments(bundle);
		// After recreation the fragment manager restores the existing fragment, so adding it again
		// here would stack a duplicate.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.new_product_frame, f).commitAllowingStateLoss();

	}
}
