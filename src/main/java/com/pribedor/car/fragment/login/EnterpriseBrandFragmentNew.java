/*
 * Lets the user pick one main brand and several other brands, starting from the state held by the
 * LoginEnterPriseFragment found by tag and writing the result back to it on save. onCreateView
 * copies that fragment's checked brands into a local list, shows the stored main brand if it has a
 * path, and loads the adapter with brands whose status is set. The add button and list taps open
 * filter fragments through addFragment, and mastershowImg, masterhideImg, showImg and
 * refreshOtherBrands update this screen from given values. Saving joins the choices into id and
 * name strings, stores them and both lists on the login fragment, then goes back.
 */
package com.pribedor.car.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.adapter.EnterPriseBrandAdapterNew;
import com.pribedor.car.entity.EnterPriseBrandNew;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.filter.EnterPriseFilterMainBrandFragment;
import com.pribedor.car.fragment.filter.EnterPriseFilterOtherBrandFragment;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseBrandFragmentNew extends BackBaseFragment implements View.OnClickListener{

    /**
     * Set only in onCreateView, and most methods here use it or the views, so they need
     * onCreateView to have run first.
     */
    private LoginEnterPriseFragment loginEnterPriseFragment;
    private ImageView masterImg;
    private TextView brand_second_name;
    private Button btnSave;
    private EnterPriseBrandNew brand;
    public EnterPriseBrandAdapterNew adapter;
    private ImageView masterAdd;
    private ImageView masterClear;
    private LayoutInflater layoutInflater;
    public RecyclerView recycleView;
    private View view;
    public String masterName;
    public String otherName;
    /**
     * Set to 1 when the main brand is cleared and to 2 on any list item tap.
     */
    public int clickLocaltion=0;
    public static final String TAG = EnterpriseBrandFragmentNew.class.getSimpleName();
    /**
     * Starts as the literal that mastershowImg treats as meaning no image, so passing it back in
     * hides the main brand.
     */
    public String masterPath="masterPath";
    public  String otherPath="otherPath";
    public boolean masterIsShow =false;
    String otherPathID="";
    /**
     * Filled on save: ids gets one "brandId|levelTwoId," entry per checked second-level item and
     * brandnames one "name;" per brand, and the last separator is cut off before use.
     */
    StringBuffer ids = new StringBuffer();
    StringBuffer brandnames = new StringBuffer();
    /**
     * Passed to the adapter and to the other-brand filter, and handed to the login fragment as its
     * checkedBrands on save.
     */
    public ArrayList<EnterPriseBrandNew> checkedBrands = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        view = layoutInflater.inflate(R.layout.fragment_enterprise_content_new, null);
        masterImg = (ImageView) view.findViewById(R.id.brand_master_img);
        brand_second_name = (TextView) view.findViewById(R.id.brand_second_name);
        masterAdd = (ImageView) view.findViewById(R.id.brand_master_add);
        masterClear = (ImageView) view.findViewById(R.id.brand_master_clear_img);
        recycleView = (RecyclerView) view.findViewById(R.id.brand_other_recycle);
        btnSave = (Button) view.findViewById(R.id.login_enterprises_bt);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(linearLayoutManager);
        adapter = new EnterPriseBrandAdapterNew(getActivity(), checkedBrands);
        recycleView.setAdapter(adapter);
        setTitle(view, "经营品牌");
        btnSave.setOnClickListener(this);
        masterAdd.setOnClickListener(this);
        masterClear.setOnClickListener(this);
        // The cast and every later use need a LoginEnterPriseFragment added under its TAG in this
        // same fragment manager.
        loginEnterPriseFragment= (LoginEnterPriseFragment) getFragmentManager().findFragmentByTag(LoginEnterPriseFragment.TAG);
        // addAll copies references, so status changes made here to an element also show through
        // the login fragment's own list.
        checkedBrands.clear();
        checkedBrands.addAll(loginEnterPriseFragment.checkedBrands);
        // The main brand is restored only when the login fragment already holds a non-empty image
        // path for it.
        if (!TextUtils.isEmpty(loginEnterPriseFragment.mainPath)){
            mastershowImg(loginEnterPriseFragment.mainbrandID,loginEnterPriseFragment.mainPath,loginEnterPriseFragment.mainName,loginEnterPriseFragment.mainbrandSecondID,loginEnterPriseFragment.mainSecondName);
        }
        // Only entries whose status is true are shown; unchecked ones stay in checkedBrands but
        // not in the adapter.
        if (checkedBrands.size() > 0) {
            for (EnterPriseBrandNew enterPriseBrand : checkedBrands) {
                if (enterPriseBrand.isStatus())
                    adapter.refreshData(enterPriseBrand);
            }
        }
        adapter.setListener(new MyOnClickListener() {
            @Override
            public void onItemOnClick(View view, int postion, int code) {
                // Code 0 with a valid position removes that brand; any other code, or a position
                // past the end (for example position 3 with 3 items), opens the other-brand filter
                // instead.
                clickLocaltion=2;
                List<EnterPriseBrandNew> paths = adapter.getBrands();
                if (code == 0 && paths.size() != 0 && postion < paths.size()) {
                    brand = paths.get(postion);
                    adapter.removeData(brand);
                    adapter.notifyDataSetChanged();
                    // The match is by id, and status, open and every second-level check are
                    // cleared so refreshOtherBrands will not show the brand again.
                    for (EnterPriseBrandNew priseBrandNew : checkedBrands) {
                        if (priseBrandNew.getId().equals(brand.getId())) {
                            priseBrandNew.setStatus(false);
                            priseBrandNew.setOpen(false);
                            List<EnterPriseBrandNew.LevelTow> levelTows = priseBrandNew.getLevel_two();
                            for (EnterPriseBrandNew.LevelTow item : levelTows) {
                                item.setChecked(false);
                            }
                            priseBrandNew.setLevel_two(levelTows);
                        }
                    }
                } else {
                    addFragment(R.id.frg, EnterPriseFilterOtherBrandFragment.newInstance(checkedBrands));
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds the adapter from checkedBrands, keeping only entries with status set; when
     * checkedBrands is empty the adapter is left unchanged.
     */
    public void refreshOtherBrands() {
        if (checkedBrands.size() > 0) {
            adapter.clearData();
            for (EnterPriseBrandNew enterPriseBrand : checkedBrands) {
                if (enterPriseBrand.isStatus())
                    adapter.refreshData(enterPriseBrand);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_master_add:
                addFragment(R.id.frg, EnterPriseFilterMainBrandFragment.newInstance("from_enterprise", "closeFragment", -1));
                break;
            case R.id.brand_master_clear_img:
                clickLocaltion=1;
                masterhideImg();
                break;
            case R.id.login_enterprises_bt:
                // A main brand is required; after this return the check below always passes.
                if (TextUtils.isEmpty(masterName)) {
                    ToastUtils.shouToast(getActivity(), "请选择主营品牌");
                    return;
                }
                if (!TextUtils.isEmpty(masterName)) {
                    brandnames.append(masterName + ";");
                }
                // The saved ids come from the adapter's brands, not from checkedBrands. For brand
                // 5 with second-level items 7 and 9 checked, ids becomes "5|7,5|9,".
                List<EnterPriseBrandNew> brands = adapter.getBrands();
                for (EnterPriseBrandNew brand :  brands) {
                    List<EnterPriseBrandNew.LevelTow> levelTows = brand.getLevel_two();
                    for (EnterPriseBrandNew.LevelTow item : levelTows) {
                        if (item.isChecked) {
                            ids.append(brand.id + "|" + item.getId() + ",");
                        }
                    }
                    if (!TextUtils.isEmpty(brand.name)) {
                        brandnames.append(brand.name + ";");
                    }
                }
                // deleteCharAt changes the buffer itself, turning "5|7,5|9," into "5|7,5|9".
                if (ids.length() > 0) {
                    loginEnterPriseFragment.other_brandID = ids.deleteCharAt(ids.length() - 1).toString();
                } else {
                    loginEnterPriseFragment.other_brandID = "";
                }
                // With main brand A and other brand B the buffer holds "A;B;" and the label shows
                // "A;B".
                if (brandnames.length() > 0) {
                    loginEnterPriseFragment.brandTv.setText(brandnames.deleteCharAt(brandnames.length() - 1).toString());
                } else {
                    loginEnterPriseFragment.brandTv.setText("");
                }
                // These values, the id fields set in mastershowImg, and both brand lists are what
                // the login fragment keeps after back().
                loginEnterPriseFragment.mainPath=masterPath; //放入主营品牌
                loginEnterPriseFragment.mainName=masterName;
                loginEnterPriseFragment.otherPath=otherPath;
                loginEnterPriseFragment.otherName=otherName;
                loginEnterPriseFragment.checkedBrands = checkedBrands;
                loginEnterPriseFragment.otherBrands = brands;
                back();
                break;
            default:
                break;
        }
    }

    /**
     * A path equal to the literal "masterPath" clears the main brand; any other path stores the
     * name here and the ids on the login fragment, loads the image, shows "name—secondName" and
     * marks the save button selected.
     */
    public void mastershowImg(String id,String path,String name,String secondId, String secondName) {
        if (path.equals("masterPath")) {
            masterhideImg();
        } else {
            masterName=name;
            loginEnterPriseFragment.mainbrandID=id;
            loginEnterPriseFragment.mainbrandSecondID=secondId;
            loginEnterPriseFragment.mainSecondName=secondName;
            masterPath=path;
            masterAdd.setVisibility(View.GONE);
            masterImg.setVisibility(View.VISIBLE);
            brand_second_name.setVisibility(View.VISIBLE);
            masterClear.setVisibility(View.VISIBLE);
            ImageUtils.processImage(getActivity(),path,masterImg);
            brand_second_name.setText(name+"—"+secondName);
            masterIsShow=true;
            btnSave.setSelected(true);
        }
    }

    /**
     * Clearing masterName makes the next save stop with the choose-a-main-brand toast.
     */
    public void masterhideImg() {
        masterName ="";
        masterIsShow=false;
        loginEnterPriseFragment.mainbrandID="";
        loginEnterPriseFragment.mainbrandSecondID="";
        loginEnterPriseFragment.mainSecondName="";
        masterPath="";
        masterAdd.setVisibility(View.VISIBLE);
        masterImg.setVisibility(View.GONE);
        brand_second_name.setVisibility(View.GONE);
        masterClear.setVisibility(View.GONE);
        btnSave.setSelected(false);
    }

    /**
     * brand is the entry last removed through the list listener; its fields are overwritten here.
     * A new empty entry is added only while the adapter holds fewer than 4 items, so 3 items
     * become 4 and then no more are added.
     */
    public void showImg(String id,String imgPath,String name) {
        brand.name=name;
        brand.status=true;
        brand.imgurl=imgPath;
        brand.id=id;
        if (adapter.getItemCount()<4){
            EnterPriseBrandNew brand = new EnterPriseBrandNew();
            adapter.refreshData(brand);
        }
        adapter.notifyDataSetChanged();
    }
}
