/*
 * Collects a user's identity verification input (a name, an 18-character ID number and photos for
 * four slots) and submits it to the server. Each slot button opens an explanatory dialog whose
 * confirm action opens the inherited picture picker and records the slot in whoImg.
 * onActivityResult then routes the inherited imagePath and bitmap into that slot. On submit, the
 * front and card photos are compressed on an I/O thread, and a signed multipart request is sent
 * only after both finish; a success code finishes the host activity with a result. It also loads a
 * tip text on creation, shows a service phone dialog on request, and handles back navigation
 * according to how it was launched.
 */
package com.pribedor.car.fragment.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Servicecall;
import com.pribedor.car.fragment.base.CameraPictureFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.BitmapCompressor;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;



/**
 * imagePath, albumAndCemara, showPoP, back and TAG are not declared here and come from
 * CameraPictureFragment; every clickable view in the layout is routed to this class's onClick.
 */
public class LoginAuthenticationFragment extends CameraPictureFragment implements View.OnClickListener {
    /**
     * Slot identifiers stored in whoImg so onActivityResult knows which photo a picked image
     * belongs to; whoImg starts at 0, which matches no case, so a result before any slot is chosen
     * changes nothing.
     */
    public static final int Image_posiTive = 1;
    public static final int Image_negaTiveImage = 2;
    public static final int Image_holdImage = 3;
    public static final int Image_cardImage = 4;
    /**
     * Argument key for the phone number, read back from the arguments when the upload is built.
     */
    private static final String PHONE = "phone";
    /**
     * First entry of the service contact list, kept after the service button's request succeeds.
     */
    Servicecall servicecall;
    private ImageView imaPositive, imgNegative, imgHold, imgCard;
    private ImageView negativeAddImg, positiveAddImg, holdAddImg, cardAddImg;
    private TextView holdTv, negativeTv, positiveTv, cardTv, authenticationTips;
    /**
     * Paths of the picked images, assigned only in onActivityResult; positivePath and cardPath
     * must be non-empty before submit is allowed.
     */
    private String cardPath, positivePath, negativePath, hodlPath;
    /**
     * Paths of the compressed copies, written by the compression steps on the I/O thread and read
     * when the multipart parts are built.
     */
    private String cardPathtemp, positivePathtemp, negativePathtemp, hodlPathtemp;
    private EditText etName, etId;
    /**
     * Reassigned on each submit and each service request; initData uses its own local instance
     * instead.
     */
    private HttpService service;
    private View view;
    /**
     * Slot that the next picked image fills, set by the slot dialogs' confirm handlers and read in
     * onActivityResult.
     */
    private int whoImg = 0;
    private String phone;

    /**
     * The from value decides where the back button goes, and phone is sent with the verification
     * request.
     */
    public static Fragment newInstance(String phone, String from) {
        LoginAuthenticationFragment mFragment = new LoginAuthenticationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        bundle.putString("from", from);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_authentication, null);
        etName = (EditText) view.findViewById(R.id.login_authentication_name);
        etId = (EditText) view.findViewById(R.id.login_authentication_id);
        imaPositive = (ImageView) view.findViewById(R.id.login_authentication_positive_img);
        imgNegative = (ImageView) view.findViewById(R.id.login_authentication_negative_img);
        imgHold = (ImageView) view.findViewById(R.id.login_authentication_hold_img);
        imgCard = (ImageView) view.findViewById(R.id.login_authentication_card_img);
        negativeAddImg = (ImageView) view.findViewById(R.id.login_authentication_negative_add_img);
        positiveAddImg = (ImageView) view.findViewById(R.id.login_authentication_positive_add_img);
        holdAddImg = (ImageView) view.findViewById(R.id.login_authentication_hold_add_img);
        cardAddImg = (ImageView) view.findViewById(R.id.login_authentication_card_add_img);
        holdTv = (TextView) view.findViewById(R.id.login_authentication_hold_tv);
        negativeTv = (TextView) view.findViewById(R.id.login_authentication_negative_tv);
        positiveTv = (TextView) view.findViewById(R.id.login_authentication_positive_tv);
        cardTv = (TextView) view.findViewById(R.id.login_authentication_card_tv);
        TextView tvTitle = (TextView) view.findViewById(R.id.login_title);
        authenticationTips = (TextView) view.findViewById(R.id.authentication_tips);
        // These listeners route every action through onClick, which switches on the view id.
        view.findViewById(R.id.login_service).setOnClickListener(this);
        view.findViewById(R.id.login_authentication_positive).setOnClickListener(this);
        view.findViewById(R.id.login_authentication_negative).setOnClickListener(this);
        view.findViewById(R.id.login_authentication_hold).setOnClickListener(this);
        view.findViewById(R.id.login_authentication_card).setOnClickListener(this);
        view.findViewById(R.id.login_authentication_bt).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        view.findViewById(R.id.login_service).setOnClickListener(this);
        tvTitle.setText("个人认证");
        // The tips request is sent each time the view is created, not only on first attach.
        initData();
        return view;
    }

    /**
     * Fetches the verification tip; a code of "200" shows the returned msg, any other code hides
     * the tip view, and errors are ignored, so the view keeps whatever visibility the layout gives
     * it.
     */
    private void initData() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getAuthenticationTips(CarGlobalParams.u_id, "1.3.0", "a");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseEntity baseEntity) {
                if (baseEntity.code.equals("200")) {
                    authenticationTips.setVisibility(View.VISIBLE);
                    authenticationTips.setText(baseEntity.msg);
                } else {
                    authenticationTips.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Hides the soft keyboard before any action, using the root view's window token, so it is
        // not left over a dialog or picker.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (v.getId()) {

            case R.id.login_authentication_positive:
                LogUtils.i("身份证正面");
                // Each photo slot follows the same pattern: a dialog from the slot's layout whose
                // button with the given id closes the dialog, opens the picker and marks the slot.
                DialogUtils.showDialog(getActivity(), R.layout.authentication_positive, R.id.login_authentication_positive_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.disimiss();
                        showPoP(view);
                        // whoImg must hold this slot when onActivityResult runs, because that
                        // method picks the target slot from whoImg alone.
                        whoImg = Image_posiTive;
                    }
                });
                break;
            case R.id.login_authentication_negative:
                LogUtils.i("身份证反面");
                DialogUtils.showDialog(getActivity(), R.layout.authentication_negative, R.id.login_authentication_negative_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.disimiss();
                        showPoP(view);
                        whoImg = Image_negaTiveImage;
                    }
                });
                break;
            case R.id.login_authentication_hold:
                LogUtils.i("手持身份证");
                DialogUtils.showDialog(getActivity(), R.layout.authentication_hold, R.id.login_authentication_hold_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.disimiss();
                        showPoP(view);
                        whoImg = Image_holdImage;
                    }
                });
                break;
            case R.id.login_authentication_card:
                LogUtils.i("名片 正面");
                DialogUtils.showDialog(getActivity(), R.layout.authentication_card, R.id.login_authentication_card_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.disimiss();
                        showPoP(view);
                        whoImg = Image_cardImage;
                    }
                });
                break;
            case R.id.login_authentication_bt:
                // Both inputs are trimmed, so surrounding spaces neither count toward the length
                // check nor pass the empty checks.
                final String name = etName.getText().toString().trim();
                final String idstr = etId.getText().toString().trim();
                // The server time is read once so the signed map and the timestamp part carry the
                // same value.
                final String time = CarUtils.getServerTime();

                // Any length other than 18 opens the dialog, e.g. 17 characters or an empty field
                // (length 0); its first button clears the ID field and its second only closes the
                // dialog.
                if (idstr.length() > 18 || idstr.length() < 18) {


                    DialogUtils.showNotTitleDialogs(getActivity(), "身份证长度错误", "修改", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginAuthenticationFragment.this.etId.setText("");
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });


                } else {
                    // Checks run in order and the first failure shows a toast and stops the
                    // submit; only the front photo and the card photo are required here.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.shouToast(getContext(), "姓名不能为空!");
                    } else if (TextUtils.isEmpty(idstr)) {
                        ToastUtils.shouToast(getContext(), "身份证不能为空!");
                    } else if (TextUtils.isEmpty(positivePath)) {
                        ToastUtils.shouToast(getContext(), "正面照不能为空!");
                    } else if (TextUtils.isEmpty(cardPath)) {
                        ToastUtils.shouToast(getContext(), "名片不能为空!");
                    } else {
                        // The spinner cannot be dismissed by an outside touch and stays until the
                        // upload completes or either stage fails.
                        final ProgressDialog dialog = new ProgressDialog(getActivity());
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        service = HttpManager.doNetWork(HttpService.class);
                        // just emits the path once; map compresses it and keeps the result in a
                        // field, returning null because only the side effect is needed.
                        Observable<Void> positivePathOb = Observable.just(positivePath).map(new Func1<String, Void>() {
                            @Override
                            public Void call(String s) {
                                String target = BitmapCompressor.compressPicture(s);
                                positivePathtemp = target;
                                LogUtils.i("s = " + s + " positivePath = " + positivePath);
                                return null;
                            }
                        });

                        Observable<Void> cardPathOb = Observable.just(cardPath).map(new Func1<String, Void>() {
                            @Override
                            public Void call(String s) {
                                String target = BitmapCompressor.compressPicture(s);
                                cardPathtemp = target;
                                LogUtils.i("s = " + s + " cardPath = " + cardPath);
                                return null;
                            }
                        });


                        // merge completes only after both compression streams complete, so
                        // onCompleted always sees both temp paths assigned. subscribeOn keeps
                        // compression off the main thread, and observeOn delivers the callbacks on
                        // the main thread, where the dialog and toasts are touched.
                        Observable.merge(positivePathOb, cardPathOb).
                                subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {


                                        // The map holds the same five values that are sent as text
                                        // parts, and CarUtils.enstr turns it into the signature
                                        // part, so a change to one set of values must be made in
                                        // the other too.
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("appkey", "YOUR_APP_KEY");
                                        map.put("timestamp", time);
                                        map.put("username", name);
                                        // The phone number comes from the arguments given to
                                        // newInstance.
                                        phone = getArguments().getString("phone");
                                        map.put("phone", phone);
                                        map.put("ucardnum", idstr);

                                        // This log line prints the original paths; the request
                                        // below uses the compressed temp paths.
                                        LogUtils.i("positivePath = " + positivePath + " negativePath = " + negativePath + " hodlPath = " + hodlPath);

                                        // The front photo goes in the part named idcardin, using
                                        // the compressed file and its file name.
                                        File file = new File(positivePathtemp);
                                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        MultipartBody.Part positiveBody = MultipartBody.Part.createFormData("idcardin", file.getName(), requestFile);

                                        // The card photo goes in the part named usercard, built
                                        // the same way from its compressed file.
                                        File file1 = new File(cardPathtemp);
                                        requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
                                        MultipartBody.Part cardBody = MultipartBody.Part.createFormData("usercard", file1.getName(), requestFile);

                                        RequestBody appKey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                                        RequestBody timestamp = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                                        RequestBody username = RequestBody.create(MediaType.parse("multipart/form-data"), name);
                                        RequestBody phone = RequestBody.create(MediaType.parse("multipart/form-data"), getArguments().getString("phone"));
                                        RequestBody ucardnum = RequestBody.create(MediaType.parse("multipart/form-data"), idstr);
                                        RequestBody signature = RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(map));

                                        // Arguments are passed by position, so their order must
                                        // match the parameter order of HttpService.registerTwo.
                                        Observable<BaseEntity> registerTwo = service.registerTwo(positiveBody, cardBody, timestamp, signature, appKey, username, phone, ucardnum);
                                        registerTwo.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
                                            @Override
                                            public void onCompleted() {
                                                // The spinner is dismissed here on a normal finish
                                                // and in onError on failure.
                                                dialog.dismiss();

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();
                                                dialog.dismiss();
                                                Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();

                                            }

                                            @Override
                                            public void onNext(BaseEntity baseEntity) {
                                                LogUtils.i("Authentication:" + baseEntity.toString());

                                                // Code "200" sets activity result 1006 and closes
                                                // the host activity; any other code only shows a
                                                // toast, and the spinner is dismissed by
                                                // onCompleted.
                                                if (baseEntity.code.equals("200")) {
                                                    Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();


                                                    getActivity().setResult(1006);
                                                    getActivity().finish();
                                                } else {
                                                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();

                                                }

                                            }
                                        });

                                    }

                                    // A compression failure stops before any upload is built; the
                                    // spinner is dismissed and a toast is shown.
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                        Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();

                                    }

                                    // The emitted values are the nulls returned by the map steps,
                                    // so nothing is done per item.
                                    @Override
                                    public void onNext(Void aVoid) {

                                    }
                                });


                    }
                }
                break;
            case R.id.login_back:
                // from was set by newInstance: "from_regist" opens MainActivity with the extra
                // type_authentication and closes this activity, "from_person" calls the inherited
                // back(), and any other value does nothing.
                String from = getArguments().getString("from");
                switch (from) {
                    case "from_regist":
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("from", "type_authentication");
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case "from_person":
                        back();
                        break;
                }
                break;
            case R.id.login_service:
                service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.loginservicer();
                // data is converted by serializing it to a JSON string and parsing that string
                // back as a typed list of Servicecall.
                observable.map(new Func1<BaseEntity, List<Servicecall>>() {
                    @Override
                    public List<Servicecall> call(BaseEntity baseEntity) {
                        LogUtils.i(baseEntity.data + "客服电话状态");
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Servicecall>>() {
                        });
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new CarSubscriber<List<Servicecall>>(getActivity()) {
                            @Override
                            public void onNext(List<Servicecall> servicecalls) {
                                // Only the first entry is used, and its telphone is shown in the
                                // service dialog.
                                servicecall = servicecalls.get(0);
                                DialogUtils.showServiceDialog(getActivity(), servicecall.telphone);
                            }
                        });
                break;
        }
    }


    /**
     * The superclass runs first; then the inherited imagePath and albumAndCemara are read to fill
     * the slot named by whoImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG+requestCode);
        switch (whoImg) {
            case Image_posiTive:
                // For example, with whoImg 1 and a non-empty path, the placeholder icon and hint
                // are hidden, the bitmap is shown, and the path is stored as positivePath.
                if (!TextUtils.isEmpty(imagePath)) {

                    positiveAddImg.setVisibility(View.GONE);
                    positiveTv.setVisibility(View.GONE);
                    imaPositive.setImageBitmap(albumAndCemara);
                    positivePath = imagePath;
                    // imagePath is reset to an empty string so a later result with no new image
                    // fails the empty check and leaves the slots unchanged.
                    imagePath = "";
                }
                break;
            case Image_negaTiveImage:
                if (!TextUtils.isEmpty(imagePath)) {
                    negativeAddImg.setVisibility(View.GONE);
                    negativeTv.setVisibility(View.GONE);
                    imgNegative.setImageBitmap(albumAndCemara);
                    negativePath = imagePath;
                    imagePath = "";
                }
                break;
            case Image_holdImage:
                // The remaining slots follow the same steps with their own views and path fields.
                if (!TextUtils.isEmpty(imagePath)) {
                    holdAddImg.setVisibility(View.GONE);
                    holdTv.setVisibility(View.GONE);
                    imgHold.setImageBitmap(albumAndCemara);
                    hodlPath = imagePath;
                    imagePath = "";
                }
                break;
            case Image_cardImage:
                if (!TextUtils.isEmpty(imagePath)) {
                    cardAddImg.setVisibility(View.GONE);
                    cardTv.setVisibility(View.GONE);
                    imgCard.setImageBitmap(albumAndCemara);
                    cardPath = imagePath;
                    imagePath = "";
                }
                break;
        }

    }
}
