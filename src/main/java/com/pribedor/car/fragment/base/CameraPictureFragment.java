/*
 * Lets a subclass obtain one picture from the gallery or the camera. showPoP opens a bottom popup
 * whose first two buttons check storage and camera permissions on API 23 and above; each either
 * starts its picker or requests the permissions, and onRequestPermissionsResult resumes the same
 * action once they are granted. Results arrive in onActivityResult, which decodes and rotates the
 * image, scales it toward 1200 by 900 and leaves it in albumAndCemara for the subclass, with the
 * source path in imagePath. The camera path writes its photo to cemarafile, so that field must
 * still be set when the result returns. The popup also dims the activity window while it is shown.
 */
package com.pribedor.car.fragment.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public abstract class CameraPictureFragment extends BaseFragment {

    /**
     * Request codes for startActivityForResult; the permission requests use 1004 for the camera
     * and 1005 for the gallery instead.
     */
    public static final int REQUEST_CODE_CAMERA = 22;//相机
    public static final int REQUEST_CODE_ALBUM = 23;//相册

    /**
     * Result bitmap, replaced on each successful pick; null until the first one.
     */
    protected Bitmap albumAndCemara = null;
    private PopupWindow popupWindow;
    private File cemarafile;

    /**
     * Set on each successful capture and on every gallery result that carries data.
     */
    protected String imagePath = "";

    protected void showPoP(View v) {
        View conentView = View.inflate(CarGlobalParams.app, R.layout.phone_camera, null);
        popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btPhone = (Button) conentView.findViewById(R.id.car_phone);
        Button btCamera = (Button) conentView.findViewById(R.id.car_camera);
        Button btCancel = (Button) conentView.findViewById(R.id.car_phone_camera_cancel);

        // The phone-labelled button opens the gallery. From API 23 it needs both permissions
        // already granted; otherwise it asks for them under code 1005, and picture() then runs
        // from onRequestPermissionsResult.
        btPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查是否有权限 6.0系统添加
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermissionResult = ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    int cameraPermissionResult = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");

                    if (storagePermissionResult == PackageManager.PERMISSION_GRANTED && cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
                        picture();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1005);
                    }
                } else {

                    //5.0 系统没有权限处理
                    picture();

                }

            }
        });

        // The camera button makes the same check but uses code 1004 and requestCamera().
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查是否有权限 6.0系统添加
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermissionResult = ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    int cameraPermissionResult = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");


                    if (storagePermissionResult == PackageManager.PERMISSION_GRANTED && cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {

                        requestCamera();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1004);
                    }
                } else {

                    //5.0 系统没有权限处理
                    requestCamera();
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // 设置弹窗动画出现消失动画
        ColorDrawable dw = new ColorDrawable(0x5E000000);

        // Setting a background drawable lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.pop_albumAndcamera_anim);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // 背景透明度
        backgroundAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    private void picture() {

        Intent photo = new Intent(Intent.ACTION_PICK);
        photo.setType("image/*");
        startActivityForResult(photo, REQUEST_CODE_ALBUM);

        popupWindow.dismiss();
    }

    private void requestCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is created before the launch and passed as EXTRA_OUTPUT, so the camera writes
        // the full image there rather than into the result intent; onActivityResult reads the
        // image back through this field.
        cemarafile = ImageUtils.createFile(getActivity());
        LogUtils.i("cemarafile = " + cemarafile);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cemarafile));
        startActivityForResult(camera, REQUEST_CODE_CAMERA);
        popupWindow.dismiss();
    }

    /**
     * 手机屏幕背景 默认为1
     */
    protected void backgroundAlpha(float bgAlpha) {
        // Changes alpha on the activity window's own attributes, so the whole screen dims, not
        // just this fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG + ":接收相机或相册返回");
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // A cancelled capture, or a missing file reference, leaves the previous bitmap and
                // path untouched.
                if (resultCode != Activity.RESULT_OK || cemarafile == null) {
                    break;
                }
                LogUtils.i("cemarafile = " + cemarafile.getPath());
                if (cemarafile.exists()) {
                    String str_path = cemarafile.getPath();
                    // The rotated bitmap decoded from the file path is scaled by resizeBitmap
                    // toward 1200 by 900; imagePath gets the absolute path, which can differ from
                    // getPath() for a relative file.
                    albumAndCemara = ImageUtils.resizeBitmap(ImageUtils.rotaingImage(str_path), 1200, 900);
                    imagePath = cemarafile.getAbsolutePath();
                }
                break;

            case REQUEST_CODE_ALBUM:
                // Unlike the camera case, resultCode is not checked here; a cancelled pick
                // normally returns null data, which the null test skips.
                ContentResolver resolver = getActivity().getContentResolver();
                if (null != data) {
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    // The content Uri is turned into a filesystem path so that the same path-based
                    // rotate helper serves both sources; imagePath is set even when decoding then
                    // yields null.
                    imagePath = UriUtils.getRealPathFromUri(getActivity(), originalUri);
                    Bitmap photo = ImageUtils.rotaingImage(imagePath);
                    if (photo != null) {
                        albumAndCemara = ImageUtils.resizeBitmap(photo, 1200, 900);
                        // The decoded original is recycled once the scaled result has been stored.
                        photo.recycle();
                    }
                }
                break;

        }
        LogUtils.i("imagePath = " + imagePath);
    }



    /**
     * Writes the bitmap as a quality-100 JPEG into a car folder on external storage, named by the
     * 14-digit yyyyMMddhhmmss timestamp plus .jpg, and returns the full path. It returns an empty
     * string when external storage is not mounted, and still returns the path if opening the file
     * fails.
     */
    private String savePic(Bitmap bitmap) {
        String filename = "";
        // 文件保存
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 获取系统时间
            CharSequence res = DateFormat.format("yyyyMMddhhmmss",
                    Calendar.getInstance(Locale.CHINA));

            String fileName = res + ".jpg";
            File sdDir = null;
            sdDir = new File(Environment.getExternalStorageDirectory().getPath() + "/car/");
            // mkdirs creates any missing parent folders; its result is not checked, so a failure
            // shows up as FileNotFoundException below.
            if (!sdDir.exists()) {
                // 检查图片存放的文件夹是否存在，不存在的话帮助创建
                sdDir.mkdirs();// mkdirs()创建文件夹的意思
            }
            filename = sdDir.getPath() + "/" + fileName;
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(filename);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flushes and closes in finally, so the stream is released even if compress throws
                // an unchecked exception.
                if (fout != null) {
                    try {
                        fout.flush();
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return filename;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1004:
                // The camera needs both grants; results follow the order of the request array,
                // storage first and then camera.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    DialogUtils.showPositTiveDialog(getActivity(), "提示", "您拒绝了系统授权摄像头权限和本地存储功能,将不能使用拍照进行个人认证." +
                                    "您还可以通过相册进行个人认证." +
                                    "或通过以下操作开启权限：设置/应用/车商一家/权限/相机  设置/应用/车商一家/权限/存储",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Closing the dialog also closes the popup, which restores the
                                    // window alpha through its dismiss listener.
                                    popupWindow.dismiss();
                                }
                            });

                }
                break;
            case 1005:
                // Only the first result, storage, is checked here, even though camera permission
                // was requested as well.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picture();
                } else {
                    DialogUtils.showPositTiveDialog(getActivity(), "提示", "您拒绝了本地存储功能,将不能使用相册功能" +
                                    ",请授权照相或通过以下操作开启权限：设置/应用/车商一家/权限/相机  设置/应用/车商一家/权限/存储",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });

                }
                break;
            default:

        }
    }
}
