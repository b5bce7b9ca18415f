/*
 * Lists one company's products and opens ProductDetailActivity for a tapped product, passing its
 * product_id. It first uses the product list held by the host CompanyDetailActivity. Only when
 * that list is null does it request the list from the server, keyed by the company id in the
 * "data" argument. The parsed response replaces the adapter's data, while request failures and
 * errors are ignored and leave the list as constructed.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.activity.ProductDetailActivity;
import com.pelmeto.liao.adapter.CompanyProductAdapter;
import com.pelmeto.liao.entity.CompanyProduct;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyProductFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Must exist before the fetch starts, because the success callback writes into it.
     */
    private CompanyProductAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException under any other host activity.
        CompanyDetailActivity activity = (CompanyDetailActivity) getActivity();
        // Null until a product list is stored on the host, for example by CompanyHomeFragment
        // after its own product request.
        ArrayList<CompanyProduct> productList = activity.getCompanyProductList();
        mAdapter = new CompanyProductAdapter(getActivity(), productList);

        ListView listView = (ListView) getView().findViewById(R.id.fragment_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // An empty but non-null list is shown as it is, with no request.
        if (productList == null) {
            initCompanyProduct();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanyProduct product = (CompanyProduct) ((Adapter) parent.getAdapter()).getItem(position);
        // A null item is skipped, so tapping it does nothing.
        if (product != null) {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("product_id", product.getProduct_id());
            startActivity(intent);
        }
    }


    /**
     * Posts company_id, parses the rows as a JSON array of CompanyProduct and swaps that list into
     * the adapter.
     */
    private void initCompanyProduct() {
        String companyId = getArguments().getString("data");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("company_id", companyId);

        VolleyHttpClient client = new VolleyHttpClient(getActivity());
        client.post(NetInterface.COMPANY_PRODUCT_URL, params, null, new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                ArrayList<CompanyProduct> productList = gson.fromJson(response.getRows(),
                        new TypeToken<ArrayList<CompanyProduct>>() {
                        }.getType());
                mAdapter.changeDataSource(productList);
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }

            @Override
            public void onRequestError(int code, String msg) {
            }

            @Override
            public void onPreRequest() {
            }

        });
    }


}
