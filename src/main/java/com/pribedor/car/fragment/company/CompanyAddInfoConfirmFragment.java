/*
 * Displays one employee's avatar, name, phone and company for confirmation, reading a
 * CompanyEmployeeInfo passed in through the fragment arguments. The confirm button just returns to
 * the previous screen.
 */
package com.pribedor.car.fragment.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.CompanyEmployeeInfo;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.utils.ImageUtils;

public class CompanyAddInfoConfirmFragment extends BackBaseFragment implements View.OnClickListener {
    private View view;
    private ImageView company_add_info_pic;
    private TextView company_add_info_name, company_add_info_phone, company_add_info_company;

    /**
     * Passes the employee record into the fragment by storing it under "employeeInfo" in the
     * arguments, which also keeps it when the fragment is recreated.
     */
    public static CompanyAddInfoConfirmFragment newInstance(CompanyEmployeeInfo itemBean) {
        Bundle args = new Bundle();
        args.putSerializable("employeeInfo", itemBean);
        CompanyAddInfoConfirmFragment fragment = new CompanyAddInfoConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_add_info_confirm, null);
        setTitle(view, "员工信息");
        company_add_info_pic = (ImageView) view.findViewById(R.id.company_add_info_pic);
        company_add_info_name = (TextView) view.findViewById(R.id.company_add_info_name);
        company_add_info_phone = (TextView) view.findViewById(R.id.company_add_info_phone);
        company_add_info_company = (TextView) view.findViewById(R.id.company_add_info_company);
        view.findViewById(R.id.company_add_info_commit).setOnClickListener(this);
        initView();
        return view;
    }

    /**
     * Reads the record back from the arguments, so the fragment must be created through
     * newInstance. The views must already be looked up, which is why onCreateView calls this last.
     */
    private void initView() {
        CompanyEmployeeInfo itemBean = (CompanyEmployeeInfo)getArguments().getSerializable("employeeInfo");
        ImageUtils.processAvatarImage(getActivity(), itemBean.u_headimg, company_add_info_pic);
        company_add_info_name.setText(itemBean.u_name);
        company_add_info_phone.setText(itemBean.u_tel);
        company_add_info_company.setText(itemBean.u_business_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_add_info_commit:
                // Confirming sends no request; it only goes back.
                back();
                break;
        }
    }
}
