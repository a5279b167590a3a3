/*
 * Wires a shared title bar inside a fragment's layout. setTitle fills in the title text and makes
 * the back arrow either pop one fragment or close the activity. The three getters look up optional
 * title-bar widgets, make them visible and hand them back to the subclass for further setup. Each
 * method takes the root view to search, so it can only run after that view has been inflated.
 */
package com.pribedor.car.fragment.base;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pribedor.car.R;

/**
 * Description: 父类
 */

public class BackBaseFragment extends BaseFragment {


    private TextView title;
    private ImageView back;

    public void setTitle(View v, String str_title) {

        title = (TextView) v.findViewById(R.id.publish_title);
        back = (ImageView) v.findViewById(R.id.publish_back);
        title.setText(str_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                // More than one back-stack entry means another fragment lies underneath to return
                // to; with one entry or none, the whole activity is finished instead.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

    }


    public TextView getRight(View v) {
        TextView manager_status = (TextView) v.findViewById(R.id.title_manager);
        if (manager_status.getVisibility() == View.GONE) {
            manager_status.setVisibility(View.VISIBLE);
        }
        return manager_status;
    }

    public ImageView getShare(View v) {
        ImageView share = (ImageView) v.findViewById(R.id.title_share);
        if (share.getVisibility() == View.GONE) {
            share.setVisibility(View.VISIBLE);
        }
        return share;
    }

    public Spinner getSpinner(View v) {
        Spinner  spins = (Spinner) v.findViewById(R.id.title_sp);
        spins.setVisibility(View.VISIBLE);
        return spins;
    }

}
