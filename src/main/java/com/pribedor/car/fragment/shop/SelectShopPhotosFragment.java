/*
 * Lets the user edit a set of shop photo paths and upload them as one multipart request. The set
 * starts from the paths passed to newInstance and is handed to ShopPhotoSelectAdapter. It changes
 * through the adapter's delete button or through the image picker's result in onActivityResult,
 * and each change is followed by notifyDataSetChanged and updateViewStatus. Saving compresses each
 * photo and signs the request fields with CarUtils.enstr. On a "200" reply it asks the
 * CompanyShopFragment found by its tag to clear and reload its images, then goes back.
 */
package com.pribedor.car.fragment.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.publish.ShopPhotoSelectAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.http.MySubscriber;
import com.pribedor.car.imageselector.ImageSelectorUtils;
import com.pribedor.car.utils.BitmapCompressor;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.ItemOnClickListener;
import com.pribedor.car.view.SpaceTowItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectShopPhotosFragment extends BackBaseFragment implements View.OnClickListener {

    private TextView title;
    private TextView right;
    private static final String CARPHOTOURLS = "carPhotoURLs";
    private static final String CARPHOTOS = "carPhotos";
    private ShopPhotoSelectAdapter mAdapter;
    private RecyclerView photos_list;
    private TextView no_select_message;

    /**
     * The path list and b_id travel in the arguments Bundle; b_id is read again on save, both as a
     * form part and inside the signed map.
     */
    public static SelectShopPhotosFragment newInstance(ArrayList<String> carPhotoURLs, String b_id) {
        Bundle args = new Bundle();
        args.putStringArrayList(CARPHOTOURLS, carPhotoURLs);
        args.putString("b_id", b_id);
        SelectShopPhotosFragment fragment = new SelectShopPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Working list of photo paths shown by the adapter; it is a field, so it outlives the view and
     * must be refilled on each onCreateView.
     */
    private ArrayList<String> carPhotos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_shop_photos, null);
        title = (TextView) view.findViewById(R.id.publish_title);
        title.setText("上传图片");
        right = (TextView) view.findViewById(R.id.title_manager);
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setTextColor(getResources().getColor(R.color.text_999999));
        right.setOnClickListener(this);
        view.findViewById(R.id.publish_back).setOnClickListener(this);
        // Cleared before copying so a recreated view does not append the argument paths a second
        // time.
        carPhotos.clear();
        carPhotos.addAll(getArguments().getStringArrayList(CARPHOTOURLS));
        photos_list = (RecyclerView) view.findViewById(R.id.photos_list);
        no_select_message = (TextView) view.findViewById(R.id.no_select_message);
        // Runs after setOnClickListener, which makes the save button clickable, so an empty
        // starting list switches it back off.
        updateViewStatus();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        photos_list.setLayoutManager(gridLayoutManager);
        photos_list.addItemDecoration(new SpaceTowItemDecoration(20));
        mAdapter = new ShopPhotoSelectAdapter(getActivity(), carPhotos);
        photos_list.setAdapter(mAdapter);
        mAdapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                switch (view.getId()) {
                    case R.id.car_photo_del:
                        // Removes by adapter position, so the adapter's positions must match the
                        // order of carPhotos.
                        carPhotos.remove(postion);
                        mAdapter.notifyDataSetChanged();
                        updateViewStatus();
                        break;
                    case R.id.rl_select_car_photo:
                        // Request code 0x82 is matched in onActivityResult; the last argument caps
                        // the picker so the total stays at five, e.g. with 3 photos the picker
                        // allows 2 more.
                        ImageSelectorUtils.openPhoto(getActivity(), 0x82, false, 5 - carPhotos.size());
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_back:
                back();
                break;
            case R.id.title_manager:
                List<MultipartBody.Part> partList = new ArrayList<>();
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // Fills eight fixed slots, one part per non-empty path at its own index and null
                // elsewhere, so the service call can read fixed positions; with two photos the
                // list is p0, p1, then six nulls. Only the first five slots are passed to
                // updateShopImage.
                for (int i = 0; i < 8; i++) {
                    if (i < carPhotos.size() && !TextUtils.isEmpty(carPhotos.get(i))) {
                        //上传图片
                        String target = BitmapCompressor.compressPicture(TextUtils.isEmpty(carPhotos.get(i)) ? "" : carPhotos.get(i));
                        File file = new File(target);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("shopimg[]", file.getName(), requestFile);
                        partList.add(part);
                    } else {
                        partList.add(null);
                    }
                }

                // Read once so the timestamp part and the signed map carry the same value.
                String time = CarUtils.getServerTime();
                // Map signed by CarUtils.enstr; its values mirror the separate form parts built
                // below, so a field changed in one place has to change in the other.
                HashMap<String, String> map = new HashMap<>();
                map.put("b_id", getArguments().getString("b_id"));
                map.put("user_idtion", CarGlobalParams.u_id);
                map.put("version_number", "1.3.0");
                map.put("smsclient_type", "a");
                map.put("timestamp", time);
                map.put("appkey", "YOUR_APP_KEY");

                RequestBody b_id = RequestBody.create(MediaType.parse("multipart/form-data"), getArguments().getString("b_id"));
                RequestBody user_id = RequestBody.create(MediaType.parse("multipart/form-data"), CarGlobalParams.u_id);
                RequestBody version_number = RequestBody.create(MediaType.parse("multipart/form-data"), "1.3.0");
                RequestBody smsclient_type = RequestBody.create(MediaType.parse("multipart/form-data"), "a");
                RequestBody timestamp = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                RequestBody appkey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                RequestBody signature = RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(map));

                Observable<BaseEntity> observable = service.updateShopImage(partList.get(0), partList.get(1), partList.get(2), partList.get(3), partList.get(4),
                        b_id, user_id, version_number, smsclient_type, timestamp, signature, appkey);
                // Upload and compression of the request body run on the io scheduler; callbacks
                // come back on the main thread, where views and fragments are touched.
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        super.onNext(baseEntity);
                        if (baseEntity.code.equals("200")) {
                            // No fragment manager means this fragment is no longer attached, so
                            // the reply is dropped.
                            if (SelectShopPhotosFragment.this.getFragmentManager() == null) {
                                return;
                            }
                            // Refreshes the shop page by clearing its images and reloading its
                            // data before closing this screen.
                            CompanyShopFragment companyShopFragment = (CompanyShopFragment)SelectShopPhotosFragment.this.getFragmentManager().findFragmentByTag(CompanyShopFragment.TAG);
                            companyShopFragment.DeleteImage();
                            companyShopFragment.initData();
                            SelectShopPhotosFragment.this.back();
                        } else {
                            // Any code other than "200" only shows a failure toast and keeps this
                            // screen open.
                            ToastUtils.shouToast(SelectShopPhotosFragment.this.getContext(), "发布失败,服务器异常");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the picker opened with request code 0x82.
        if (requestCode == 0x82 && resultCode == Activity.RESULT_OK) {
            // is_confirm carries indices, as strings, into the list as it was when the picker
            // opened. Paths are looked up in a snapshot so removals do not shift later indices:
            // for a, b, c with deleteList 0 and 2, a and c are removed and b is left. remove(path)
            // drops the first equal entry, so duplicate paths collapse one at a time.
            if (data.getBooleanExtra("is_confirm", false)) {
                ArrayList<String> deleteList = new ArrayList<>();
                deleteList.addAll(data.getStringArrayListExtra("deleteList"));
                ArrayList<String> totalPhotoPaths = new ArrayList<String>();
                totalPhotoPaths.addAll(carPhotos);
                for (int i = 0; i < deleteList.size(); i++) {
                    int num = Integer.valueOf(deleteList.get(i));
                    String path = totalPhotoPaths.get(num);
                    carPhotos.remove(path);
                }
                updateViewStatus();
                mAdapter.notifyDataSetChanged();
            } else {
                // Otherwise the newly picked paths are appended after the existing ones.
                ArrayList<String> images = new ArrayList<>();
                images.addAll(data.getStringArrayListExtra("select_result"));
                carPhotos.addAll(images);
                updateViewStatus();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Save is enabled and blue only while at least one photo is listed; with none it turns grey,
     * unclickable, and the empty-state message shows.
     */
    private void updateViewStatus() {
        if (carPhotos.size() > 0) {
            right.setTextColor(getResources().getColor(R.color.text_18a0ff));
            right.setClickable(true);
            no_select_message.setVisibility(View.GONE);
        } else {
            right.setTextColor(getResources().getColor(R.color.text_999999));
            right.setClickable(false);
            no_select_message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, including a plain back without saving.
        CompanyShopFragment companyShopFragment = (CompanyShopFragment)getFragmentManager().findFragmentByTag(CompanyShopFragment.TAG);
        companyShopFragment.DeleteImage();

    }
}
