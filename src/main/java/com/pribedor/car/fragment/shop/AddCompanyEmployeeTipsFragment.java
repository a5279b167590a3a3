/*
 * Shows a short tips screen titled for adding employees. Its one button opens
 * CompanyAddPersonalActivity and then calls the inherited back(). newInstance takes no arguments,
 * so this fragment reads no Bundle.
 */
package com.pribedor.car.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyAddPersonalActivity;
import com.pribedor.car.fragment.base.BackBaseFragment;

/**
 * 添加企业员工的说明, 去添加
 */
public class AddCompanyEmployeeTipsFragment extends BackBaseFragment implements View.OnClickListener {

    public static AddCompanyEmployeeTipsFragment newInstance() {
        return new AddCompanyEmployeeTipsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_employee_tips, null);
        setTitle(view, "添加员工");
        view.findViewById(R.id.add_employee_bt).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starting the activity comes before back(), so the new screen is already requested
            // when this fragment leaves.
            case R.id.add_employee_bt:
                startActivity(new Intent(getActivity(), CompanyAddPersonalActivity.class));
                back();
                break;
        }
    }
}
