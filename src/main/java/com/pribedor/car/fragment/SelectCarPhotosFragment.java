/*
 * Lets the user build the list of photo paths for a car before publishing. The list starts from
 * the paths passed in, grows with images returned by the image selector, and shrinks through
 * per-item delete or a delete list sent back by the selector. Save hands the same list object to
 * the PublishMainFragmentNew found by its tag, asks it to refresh, and goes back. updateViewStatus
 * runs after each change, enabling Save and hiding the empty message only while at least one path
 * is present.
 */
package com.pribedor.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.adapter.CarPhotoSelectAdapter;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishMainFragmentNew;
import com.pribedor.car.imageselector.ImageSelectorUtils;
import com.pribedor.car.view.ItemOnClickListener;
import com.pribedor.car.view.SpaceTowItemDecoration;

import java.util.ArrayList;

public class SelectCarPhotosFragment extends BackBaseFragment implements View.OnClickListener {

    private RecyclerView photos_list;
    private TextView right;
    private TextView no_select_message;

    /**
     * Working list that every edit changes in place and that Save hands to the publish fragment.
     */
    private ArrayList<String> carPhotos = new ArrayList<>();
    private static final String CARPHOTOS = "carPhotos";
    private static final String CARPHOTOPATHS = "carPhotoPaths";

    private CarPhotoSelectAdapter mAdapter;

    public static SelectCarPhotosFragment newInstance(ArrayList<String> carPhotos) {
        Bundle args = new Bundle();
        args.putStringArrayList(CARPHOTOPATHS, carPhotos);
        SelectCarPhotosFragment fragment = new SelectCarPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_car_photos, null);
        setTitle(view, "上传图片");
        right = view.findViewById(R.id.title_manager);
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setTextColor(getResources().getColor(R.color.text_999999));
        right.setOnClickListener(this);

        // Cleared before copying the arguments, so a re-created view does not add the passed paths
        // a second time to the list held in this field.
        carPhotos.clear();
        carPhotos.addAll(getArguments().getStringArrayList(CARPHOTOPATHS));
        photos_list = view.findViewById(R.id.photos_list);
        no_select_message = view.findViewById(R.id.no_select_message);

        updateViewStatus();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        photos_list.setLayoutManager(gridLayoutManager);
        photos_list.addItemDecoration(new SpaceTowItemDecoration(20));

        mAdapter = new CarPhotoSelectAdapter(getActivity(),carPhotos);
        photos_list.setAdapter(mAdapter);

        mAdapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                switch (view.getId()){
                    case R.id.rl_select_car_photo:
                        // Opens the selector under request code 0x41, asking for at most 8 minus
                        // the current count, e.g. 3 photos leave room for 5.
                        ImageSelectorUtils.openPhoto(getActivity(), 0x41, false, 8-carPhotos.size());
                        break;
                    case R.id.car_photo_del:
                        // The position is an index into carPhotos, so the removal must come before
                        // the adapter redraws and the Save state is updated.
                        carPhotos.remove(postion);
                        mAdapter.notifyDataSetChanged();
                        updateViewStatus();
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_manager:
                // The publish fragment must be registered under PublishMainFragmentNew.TAG. Its
                // field is given this same list, not a copy.
                PublishMainFragmentNew subFm = (PublishMainFragmentNew)getFragmentManager().findFragmentByTag(PublishMainFragmentNew.TAG);
                subFm.carPhotoPaths = carPhotos;
                subFm.refreshPhotos();
                back();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x41 && resultCode == Activity.RESULT_OK){
            // A confirm reply carries deletions; any other OK reply carries newly selected paths
            // to append.
            if (data.getBooleanExtra("is_confirm",false)){
                ArrayList<String> deleteList = new ArrayList<>();
                deleteList.addAll(data.getStringArrayListExtra("deleteList"));

                // The deletion indices refer to the list as it was before any removal, so paths
                // are looked up in a snapshot and removed by value. For [a, b, c] with indices "0"
                // and "2", the snapshot yields a and c, leaving [b]; removing by index in place
                // would shift c to index 1.
                ArrayList<String> totalPhotoPaths = new ArrayList<>();
                totalPhotoPaths.addAll(carPhotos);

                for (int i=0;i<deleteList.size();i++){
                    int num = Integer.valueOf(deleteList.get(i));
                    String path = totalPhotoPaths.get(num);
                    // remove by value drops only the first matching entry, so one copy of a
                    // duplicated path survives each lookup.
                    carPhotos.remove(path);
                }
                updateViewStatus();
                mAdapter.notifyDataSetChanged();
            }else{
                ArrayList<String> images = new ArrayList<>();
                images.addAll(data.getStringArrayListExtra("select_result"));
                // New paths go after the existing ones, in the order the selector returned them.
                carPhotos.addAll(images);
                updateViewStatus();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据上传图片数量更新按钮状态及显示内容
     */
    private void updateViewStatus(){
        // An empty list greys out and disables Save and shows the no-photo message; any photo
        // enables Save and hides the message.
        if (carPhotos.size()>0){
            right.setTextColor(getResources().getColor(R.color.text_18a0ff));
            right.setClickable(true);
            no_select_message.setVisibility(View.GONE);
        }else{
            right.setTextColor(getResources().getColor(R.color.text_999999));
            right.setClickable(false);
            no_select_message.setVisibility(View.VISIBLE);
        }
    }


}
