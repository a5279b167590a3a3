/*
 * Full-screen pager that shows one Image per page and keeps the checked pages as a set of indexes
 * into images. onCreate reads the mode flags from the Intent. It then fills images either from the
 * device MediaStore, after storage permission is granted, or from the Serializable lists in the
 * extras, checking each image whose path appears in the selected list. Every page change, toggle
 * and load ends in updateStatus, which redraws the counter, checkbox and confirm label from that
 * set. confirm turns the set into the result.
 */
package com.pribedor.car.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribedor.car.R;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片预览:逐张翻看图片,可勾选/取消勾选后确定
 * - openPhoto(ImageSelectorUtils)打开时翻看手机里的图片,确定后返回所选路径(select_result)
 * - openActivityBackData打开时翻看已选照片,确定后返回 is_confirm=true 和取消勾选的照片位置(deleteList)
 * - openActivity打开时只查看
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package-private extra keys, shared with ImageSelectorUtils. The result intent also uses
     * KEY_IS_CONFIRM.
     */
    static final String KEY_FROM_DEVICE = "from_device";
    static final String KEY_IMAGES = "images";
    static final String KEY_SELECT_IMAGES = "select_images";
    static final String KEY_IS_SINGLE = "is_single";
    static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    static final String KEY_POSITION = "position";
    static final String KEY_SHOW_SELECT = "show_select";
    static final String KEY_IS_CONFIRM = "is_confirm";

    /**
     * Only used to match the storage-permission callback in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 0x11;

    private ViewPager pager;
    private TextView indexTv, confirmTv;
    private CheckBox selectCk;

    /**
     * List order is page order, and selected stores positions in this list.
     */
    private List<Image> images = new ArrayList<>();
    //已勾选的位置
    private Set<Integer> selected = new HashSet<>();
    private boolean isSingle;
    /**
     * Defaults to 0 when the extra is absent, and then toggleSelect adds nothing unless isSingle
     * is true.
     */
    private int maxSelectCount;
    private boolean isShowSelect;
    /**
     * Chooses which result confirm builds: unchecked positions or checked paths.
     */
    private boolean isConfirm;

    /**
     * 查看图片
     *
     * @param isShowSelect 是否显示勾选
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, ArrayList<Image> selectImages,
                                    boolean isSingle, int maxSelectCount, int position, boolean isShowSelect) {
        activity.startActivity(buildIntent(activity, images, selectImages, isSingle, maxSelectCount, position, isShowSelect, false));
    }

    /**
     * 查看已选照片,确定后把取消勾选的位置返回给requestCode
     *
     * @param isConfirm 确定时返回 is_confirm 和 deleteList
     */
    public static void openActivityBackData(Activity activity, ArrayList<Image> images, ArrayList<Image> selectImages,
                                            boolean isSingle, int maxSelectCount, int position,
                                            boolean isShowSelect, boolean isConfirm, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, images, selectImages, isSingle, maxSelectCount, position, isShowSelect, isConfirm),
                requestCode);
    }

    /**
     * ArrayList and Image are both Serializable, so the lists go into the Intent as Serializable
     * extras.
     */
    private static Intent buildIntent(Activity activity, ArrayList<Image> images, ArrayList<Image> selectImages,
                                      boolean isSingle, int maxSelectCount, int position, boolean isShowSelect, boolean isConfirm) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_SELECT_IMAGES, selectImages);
        intent.putExtra(KEY_IS_SINGLE, isSingle);
        intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SHOW_SELECT, isShowSelect);
        intent.putExtra(KEY_IS_CONFIRM, isConfirm);
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        pager = (ViewPager) findViewById(R.id.preview_pager);
        indexTv = (TextView) findViewById(R.id.preview_index);
        confirmTv = (TextView) findViewById(R.id.preview_confirm);
        selectCk = (CheckBox) findViewById(R.id.preview_select);
        findViewById(R.id.preview_back).setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        selectCk.setOnClickListener(this);

        Intent intent = getIntent();
        isSingle = intent.getBooleanExtra(KEY_IS_SINGLE, false);
        // Read before any images load, so the confirm label already shows the limit on first draw.
        maxSelectCount = intent.getIntExtra(KEY_MAX_SELECT_COUNT, 0);
        isShowSelect = intent.getBooleanExtra(KEY_SHOW_SELECT, false);
        isConfirm = intent.getBooleanExtra(KEY_IS_CONFIRM, false);
        confirmTv.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);
        selectCk.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);

        // Registered before any adapter is set, so the counter and checkbox follow each swipe.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStatus();
            }
        });

        // Device mode ignores the image and position extras and always starts at page 0.
        if (intent.getBooleanExtra(KEY_FROM_DEVICE, false)) {
            //手机里的图片,需要读取存储的权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadDeviceImages();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            }
        } else {
            List<Image> list = (List<Image>) intent.getSerializableExtra(KEY_IMAGES);
            List<Image> selectList = (List<Image>) intent.getSerializableExtra(KEY_SELECT_IMAGES);
            // Selection is matched by path, not by object. For example, images [a, b, c] with
            // selected [c] gives selected = {2}.
            Set<String> selectPaths = new HashSet<>();
            if (selectList != null) {
                for (Image image : selectList) {
                    selectPaths.add(image.getPath());
                }
            }
            images.addAll(list);
            for (int i = 0; i < images.size(); i++) {
                if (selectPaths.contains(images.get(i).getPath())) {
                    selected.add(i);
                }
            }
            // Opens at the requested page, 0 when no position is given.
            showImages(intent.getIntExtra(KEY_POSITION, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Only one permission is requested, so the first result decides. On denial the
            // activity closes with no result set.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDeviceImages();
            } else {
                ToastUtils.shouToast(this, "没有读取相册的权限");
                finish();
            }
        }
    }

    /**
     * 读取手机里的图片,新的在前
     */
    private void loadDeviceImages() {
        // The cursor reads columns by index, so the order here must match the getString(0),
        // getLong(1) and getString(2) calls below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty, and the counter then shows "0/0".
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new Image(cursor.getString(0), cursor.getLong(1), cursor.getString(2)));
            }
            cursor.close();
        }
        showImages(0);
    }

    /**
     * The adapter is replaced each time. updateStatus is called directly so the labels are right
     * even when no page-change event fires.
     */
    private void showImages(int position) {
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(position);
        updateStatus();
    }

    /**
     * 刷新页码、当前图片的勾选和确定按钮上的张数
     */
    private void updateStatus() {
        int current = pager.getCurrentItem();
        // Example: 3 images on the first page with selected {2} and a limit of 9 show "1/3", an
        // unchecked box and "确定(1/9)".
        indexTv.setText(images.isEmpty() ? "0/0" : (current + 1) + "/" + images.size());
        // A CheckBox click flips the box by itself. Resetting it from selected here undoes that
        // flip when toggleSelect refused to add, such as at the limit.
        selectCk.setChecked(selected.contains(current));
        confirmTv.setText("确定(" + selected.size() + "/" + maxSelectCount + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_back:
                finish();
                break;
            case R.id.preview_select:
                toggleSelect(pager.getCurrentItem());
                break;
            case R.id.preview_confirm:
                confirm();
                break;
        }
    }

    /**
     * The bounds check makes a click with no images do nothing. Clicking a checked page unchecks
     * it; in single mode a new check replaces the old one; otherwise a new check is refused once
     * the set reaches maxSelectCount. For example, with a limit of 3 and 3 checked, only the toast
     * appears.
     */
    private void toggleSelect(int position) {
        if (position < images.size()) {
            if (selected.contains(position)) {
                selected.remove(position);
            } else if (isSingle) {
                selected.clear();
                selected.add(position);
            } else if (selected.size() >= maxSelectCount) {
                ToastUtils.shouToast(this, "最多只能选择" + maxSelectCount + "张");
            } else {
                selected.add(position);
            }
        }
        // Runs on every path, including the refused ones, so the checkbox is put back in line with
        // selected.
        updateStatus();
    }

    private void confirm() {
        Intent data = new Intent();
        if (isConfirm) {
            //返回取消勾选的照片位置
            ArrayList<String> deleteList = new ArrayList<>();
            // Positions are returned as strings under "deleteList". For example, 4 images with {0,
            // 2} checked give ["1", "3"].
            for (int i = 0; i < images.size(); i++) {
                if (!selected.contains(i)) {
                    deleteList.add(String.valueOf(i));
                }
            }
            data.putExtra(KEY_IS_CONFIRM, true);
            data.putStringArrayListExtra("deleteList", deleteList);
        } else {
            //返回所选图片的路径
            ArrayList<String> paths = new ArrayList<>();
            // Paths follow page order, not the order they were checked in.
            for (int i = 0; i < images.size(); i++) {
                if (selected.contains(i)) {
                    paths.add(images.get(i).getPath());
                }
            }
            data.putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, paths);
        }
        // The result is set only here. Back and permission denial finish without RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Builds one ImageView per page and loads its path with Glide. The view is also the page key,
     * so isViewFromObject compares by identity and destroyItem removes that same view.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PreviewActivity.this).load(images.get(position).getPath()).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
