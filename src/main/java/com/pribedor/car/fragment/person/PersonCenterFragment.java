/*
 * Shows the signed-in user's profile screen inside a host activity, configured from two arguments:
 * an avatar string and a company flag. newInstance stores both in the argument bundle, and
 * onCreateView reads them back, hides the avatar row, the suggestion entry and the middle block
 * for company accounts, and wires every clickable row to the single onClick dispatcher. Most rows
 * push another fragment into the frg container, while back and logout finish the activity with a
 * result code. A new avatar comes through the base class's camera and album flow, after which
 * onActivityResult previews the picture and uploadAvatar compresses and posts it.
 */
package com.pribedor.car.fragment.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.CameraPictureFragment;
import com.pribedor.car.fragment.company.CompanyResetPwdFragment;
import com.pribedor.car.fragment.login.LoginRetrievePwdFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.BitmapCompressor;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonCenterFragment extends CameraPictureFragment implements View.OnClickListener {

    /**
     * Read once from the arguments in onCreateView; it chooses the company behaviour for back,
     * password change and logout, and decides which rows are shown.
     */
    private boolean isCompany;
    private CircleImageView avatarImg;
    /**
     * Root of the inflated layout, kept so initview and the avatar popup can reach it after
     * onCreateView returns.
     */
    private View view;

    /**
     * Packs both values into the argument bundle so they survive fragment re-creation; the
     * fragment reads them back only in onCreateView.
     */
    public static PersonCenterFragment newInstance(String avatar, boolean isCompany) {
        PersonCenterFragment fragment = new PersonCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PersonActivity.AVATAR, avatar);
        bundle.putBoolean(PersonActivity.ISCOMPANY, isCompany);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        view = inflater.inflate(R.layout.fragment_urse_info, null);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or given a bundle carrying these keys.
        isCompany = getArguments().getBoolean(PersonActivity.ISCOMPANY);
        view.findViewById(R.id.login_service).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.login_title)).setText("个人信息");
        avatarImg = (CircleImageView) view.findViewById(R.id.detail_urses_avatars);
        view.findViewById(R.id.rl_detail_urses_avatars).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        view.findViewById(R.id.publish_modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.publish_suggest_phone).setOnClickListener(this);
        view.findViewById(R.id.detail_urses_clear_cache).setOnClickListener(this);
        // Company accounts get no avatar row, suggestion entry or middle block; both branches set
        // visibility explicitly, so the layout's defaults do not matter.
        if (isCompany) {
            view.findViewById(R.id.rl_detail_urses_avatars).setVisibility(View.GONE);
            view.findViewById(R.id.publish_suggest_phone).setVisibility(View.GONE);
            view.findViewById(R.id.ll_middle).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_detail_urses_avatars).setVisibility(View.VISIBLE);
            view.findViewById(R.id.publish_suggest_phone).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_middle).setVisibility(View.VISIBLE);
        }
        String avatarStr = getArguments().getString(PersonActivity.AVATAR);
        ImageUtils.processAvatarImage(getActivity(), avatarStr, avatarImg);
        // Wires the remaining rows, relying on the view field already being assigned above.
        initview();
        return view;
    }


    private void initview() {
        view.findViewById(R.id.fragment_registered).setOnClickListener(this);
        view.findViewById(R.id.fragment_buy).setOnClickListener(this);
        view.findViewById(R.id.urse_about).setOnClickListener(this);
        view.findViewById(R.id.urse_logout).setOnClickListener(this);
    }


    /**
     * One listener serves every row and dispatches on view id; the parameter shadows the view
     * field, so the avatar case uses this.view to anchor the popup at the fragment's root.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.login_back:
                // Company users pop back within the host, while personal users end the activity
                // and hand result code 1006 to whoever started it.
                if (isCompany) {
                    back();
                } else {
                    getActivity().setResult(1006);
                    getActivity().finish();
                }
                break;
            case R.id.rl_detail_urses_avatars:
                LogUtils.i("修改头像");
                showPoP(this.view);
                break;
            case R.id.urse_logout:
               DialogUtils.showNotTitleDialogs(getActivity(), "您是否退出当前账号？", "是", "否", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i) {
                        // Push alias removal is skipped for company accounts; it parses the stored
                        // u_id as an int, so the value must be numeric at this point or parseInt
                        // throws NumberFormatException.
                        if(!isCompany){
                            JPushInterface.deleteAlias(PersonCenterFragment.this.getActivity(), Integer.parseInt(CarSharedPreferences.getValue("u_id")));
                        }
                       // The alias removal above must run before this line because it still reads
                       // u_id, which is blanked here along with the other stored session keys.
                       CarSharedPreferences.putValue("u_id", "");
                       CarSharedPreferences.putValue("phone", "");
                       CarSharedPreferences.putValue("su_code", "");
                       CarSharedPreferences.putValue("author_personal_status", "");
                       CarSharedPreferences.putValue("author_company_status", "");
                       CarSharedPreferences.putValue("is_member", "");
                       // Result code 1004 is returned instead of 1006, so the caller can tell a
                       // logout apart from a plain back.
                       getActivity().setResult(1004);
                       getActivity().finish();
                       dialogInterface.dismiss();
                   }
               }, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i) {
                       dialogInterface.dismiss();
                   }
               });
                break;
            case R.id.fragment_registered:
                addFragment(R.id.frg, new PersonRegisterProtocolFragment());
                break;
            case R.id.fragment_buy:
                addFragment(R.id.frg, new PersonBuyProtocolFragment());
                break;
            case R.id.urse_about:
                addFragment(R.id.frg, new PersonAboutFragment());
                break;
            case R.id.detail_urses_clear_cache:
                DialogUtils.showNotTitleDialogs(getActivity(), "是否要清除缓存!", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SystemClock.sleep(1000);
                        ToastUtils.shouToast(getContext(), "缓存清理成功");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.publish_suggest_phone:
                addFragment(R.id.frg, new PersonSuggestPhoneFragment());

                break;
            case R.id.publish_modify_pwd:
                // Password changes are routed by account type: companies get
                // CompanyResetPwdFragment through its factory, personal users get the login
                // retrieve-password screen.
                if (isCompany) {
                    addFragment(R.id.frg, CompanyResetPwdFragment.newInstance());
                } else {
                    addFragment(R.id.frg, new LoginRetrievePwdFragment());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imagePath and albumAndCemara are inherited fields; a non-empty path is the only signal
        // that a picture was picked, so a cancelled pick skips both preview and upload. The
        // preview is set before the request runs, so it stays visible even if the server call
        // fails.
        if (!TextUtils.isEmpty(imagePath)) {
            avatarImg.setImageBitmap(albumAndCemara);
            uploadAvatar();
        }
    }

    private void uploadAvatar() {
        // time is captured once and used both in the signed map and in the timestamp part, so the
        // signature and the timestamp that is sent agree.
        final String time = CarUtils.getServerTime();
        // Only appkey, phone and timestamp go into the map that CarUtils.enstr turns into the
        // signature; the image itself is not part of what is signed.
        final HashMap<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("phone", CarGlobalParams.phone);
        map.put("timestamp", time);
        // Compression runs on an IO thread, and the compressed file's path is then delivered on
        // the main thread.
        Observable.just(imagePath).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return BitmapCompressor.compressPicture(s);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The multipart request is built from the compressed path rather than the original
                // imagePath, and each text field is sent as its own part with the same form-data
                // media type.
                File file = new File(s);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part imgBody = MultipartBody.Part.createFormData("headerimg", file.getName(), requestFile);
                RequestBody appkeyBody = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                RequestBody timestamp = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                RequestBody phone = RequestBody.create(MediaType.parse("multipart/form-data"), CarGlobalParams.phone);
                RequestBody signature = RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(map));
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // Argument order follows HttpService.updaterAvatar: phone, app key, signature,
                // timestamp, then the image part.
                Observable<BaseEntity> observable = service.updaterAvatar(phone,appkeyBody,signature,timestamp,imgBody);
                // The request is again subscribed on IO and observed on main; CarSubscriber, built
                // with the activity, handles the other callbacks, and only a successful response
                // is logged here.
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtils.i(baseEntity.toString());
                    }
                });
            }
        });

    }
}
