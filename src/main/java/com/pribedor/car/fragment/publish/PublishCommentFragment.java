/*
 * Lets the user edit a remark and writes it back into the commentTv of the fragment that opened
 * it, then leaves with back(). The find_source argument, and for "source" also the type argument,
 * choose which fragment gets the text. Any earlier text is prefilled, and the keyboard is hidden
 * before leaving.
 */
package com.pribedor.car.fragment.publish;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.bid.BidStartFragment;
import com.pribedor.car.utils.LogUtils;

/**
 * 添加备注信息
 */

public class PublishCommentFragment extends BackBaseFragment {
    private EditText et;

    /**
     * find_source must be non-null because the click handler switches on it. When it is "source",
     * type must be non-null as well.
     */
    public static PublishCommentFragment newInstance(String type, String findOrSource, String content) {
        PublishCommentFragment fg = new PublishCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("type", type);
        bundle.putString("find_source", findOrSource);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_comment, null);
        setTitle(view, "备注");
        et = (EditText) view.findViewById(R.id.publish_comment_et);
        String content = getArguments().getString("content");
        //空则不填写
        if (!TextUtils.isEmpty(content))
            et.setText(content);
        view.findViewById(R.id.publish_comment_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed before back() so it does not stay up after this fragment
                // is popped.
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) im.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                final String procedureStr = et.getText().toString();
                LogUtils.i(getArguments().getString("find_source") + " = " + getArguments().getString("type") + " " + procedureStr);

                // Target fragments are looked up by their simple class name as tag and cast
                // directly. Each must be registered in this FragmentManager under that tag when
                // the button is pressed.
                switch (getArguments().getString("find_source")) {
                    case "source":
                        // Every inner case returns right after back(). The "source" branch
                        // therefore never falls through into "type_bid", and back() runs once.
                        switch (getArguments().getString("type")) {
                            case "NormalComment":
                                PublishMainFragment publishMainFragment = (PublishMainFragment) getFragmentManager().findFragmentByTag(PublishMainFragment.class.getSimpleName());
                                publishMainFragment.commentTv.setText(procedureStr);
                                back();
                                return;
                            case "ParallelComment":
                                PublishParallelMainFragment publishParallelMainFragment = (PublishParallelMainFragment) getFragmentManager().findFragmentByTag(PublishParallelMainFragment.class.getSimpleName());
                                publishParallelMainFragment.commentTv.setText(procedureStr);
                                back();
                                return;
                            default:
                                back();
                                return;
                        }
                    // The bid case breaks out and reaches the single back() after the switch. Any
                    // other find_source only goes back, without writing the text anywhere.
                    case "type_bid":
                        BidStartFragment bidStartFragment = (BidStartFragment) getFragmentManager().findFragmentByTag(BidStartFragment.class.getSimpleName());
                        bidStartFragment.commentTv.setText(procedureStr);

                        break;
                    default:
                        break;
                }
                back();
            }
        });
        return view;
    }
}
