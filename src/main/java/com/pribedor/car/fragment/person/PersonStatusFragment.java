/*
 * Shows the choice between enterprise and personal authentication. Picking one pushes the matching
 * login fragment into the container R.id.frg, with the global phone number and "from_person". The
 * back button acts on the "from" argument set in newInstance. Coming from registration, it opens
 * MainActivity with a "type_authentication" marker and closes this activity. Otherwise it returns
 * result code 1006 to the activity that started this one.
 */
package com.pribedor.car.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.login.LoginAuthenticationFragment;
import com.pribedor.car.fragment.login.LoginEnterPriseFragment;

/**
 * 认证信息
 */

public class PersonStatusFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PersonStatusFragment.class.getSimpleName();
    private View view;
    private LinearLayout enterpriseLayout;
    private LinearLayout personLayout;

    /**
     * fromWhere ends up in the "from" argument. Only the value "from_regist" changes the back
     * behaviour.
     */
    public static PersonStatusFragment newInstance(String fromWhere) {
        Bundle args = new Bundle();
        args.putString("from", fromWhere);
        PersonStatusFragment fragment = new PersonStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_urse_authentication, null);
        TextView titleTv = (TextView) view.findViewById(R.id.login_title);
        titleTv.setText("认证信息");
        enterpriseLayout = (LinearLayout) view.findViewById(R.id.person_status_enterprise_layout);
        enterpriseLayout.setOnClickListener(this);
        personLayout = (LinearLayout) view.findViewById(R.id.person_status_person_layout);
        personLayout.setOnClickListener(this);
        view.findViewById(R.id.login_service).setVisibility(View.GONE);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                // getArguments() is read without a null check, so this fragment must be created
                // through newInstance. The null check on "from" covers a null fromWhere, which
                // then takes the result-code branch.
                if(getArguments().get("from")!=null && getArguments().get("from").equals("from_regist")){
                    //跳转至主页
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("from","type_authentication");
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    // Code 1006 is set on the activity before finishing, so the caller sees it in
                    // onActivityResult.
                    getActivity().setResult(1006);
                    getActivity().finish();
                }
                break;
            case R.id.person_status_enterprise_layout:
                // addFragment places the new screen in R.id.frg. The "from_person" marker is
                // passed alongside the current phone number.
                addFragment(R.id.frg, LoginEnterPriseFragment.newInstance(CarGlobalParams.phone,"from_person"));
                break;
            case R.id.person_status_person_layout:
                addFragment(R.id.frg, LoginAuthenticationFragment.newInstance(CarGlobalParams.phone,"from_person"));
                break;
        }
    }
}
