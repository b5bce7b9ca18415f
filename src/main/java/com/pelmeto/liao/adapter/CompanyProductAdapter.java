/*
 * Lists a company's products, showing each one's first picture, name, intro, company name and
 * price per unit, optionally capped to a maximum number of rows. The list comes from the
 * constructor and can be replaced with changeDataSource or shrunk with deleteProduct, and both
 * redraw the list. Rows reuse their child views through a holder stored in the view's tag.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CompanyProduct;
import com.pelmeto.liao.views.RoundImageView;

import java.util.List;

/**
 * 工厂产品列表
 */
public class CompanyProductAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private List<CompanyProduct> mProductList;
	
	/**
	 * Zero, the default left by the two-argument constructor, means no cap.
	 */
	private int mMaxCount;

	public CompanyProductAdapter(Context context, List<CompanyProduct> productList) {
		mInflater = LayoutInflater.from(context);
		mProductList = productList;
	}
	
	public CompanyProductAdapter(Context context, List<CompanyProduct> productList, int maxCount) {
		mInflater = LayoutInflater.from(context);
		mProductList = productList;
		mMaxCount = maxCount;
	}

	@Override
	public int getCount() {
		// With 10 products and mMaxCount 3 this returns 3, so only the first three rows are shown.
		// With mMaxCount 0, or with a list of 2, it returns the list size.
		return mProductList == null ? 0 : 
			(mMaxCount > 0 && mProductList.size() > mMaxCount) ? mMaxCount : mProductList.size();
	}

	@Override
	public CompanyProduct getItem(int position) {
		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null) {
			
			convertView = mInflater.inflate(R.layout.saler_detial_can_ping_ll_item, null);
			holder = new ViewHolder();
			holder.headImageIv = (RoundImageView) convertView.findViewById(R.id.head_show);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name);
			holder.descTv = (TextView) convertView.findViewById(R.id.desc);
			holder.companyTv = (TextView) convertView.findViewById(R.id.company);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		CompanyProduct item = getItem(position);
		
		String photos = item.getProduct_pics();
		if ( !TextUtils.isEmpty( photos)) {
			// The field holds comma-separated picture addresses and only the first is shown, so
			// "a.jpg,b.jpg" loads a.jpg.
			String[] photoArray = photos.split(",");
			ImageLoader.getInstance().displayImage(photoArray[0], holder.headImageIv);
		}
		
		holder.nameTv.setText(item.getProduct_name());
		holder.descTv.setText(item.getProduct_intro());
		holder.companyTv.setText(item.getCompany_name());
		// For price 12 and unit "kg" this shows "¥ 12/kg".
		holder.priceTv.setText("¥ " + item.getPrice() +"/"+ item.getUnit_name());
		
		return convertView;
	}
	
	public void changeDataSource(List<CompanyProduct> productList) {
		mProductList = productList;
		notifyDataSetChanged();
	}
	
	/**
	 * Removes only the first product whose id matches, ignoring case. The loop breaks right after
	 * the removal, so the for-each iterator is not advanced over the changed list. If nothing
	 * matches, the list and display stay unchanged.
	 */
	public void deleteProduct(String product_id) {
		for (CompanyProduct product : mProductList) {
			if (product.getProduct_id().equalsIgnoreCase(product_id)) {
				mProductList.remove(product);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no lookups.
	 */
	private class ViewHolder {
		ImageView headImageIv;
		TextView nameTv;
		TextView descTv;
		TextView companyTv;
		TextView priceTv;
	}

}
