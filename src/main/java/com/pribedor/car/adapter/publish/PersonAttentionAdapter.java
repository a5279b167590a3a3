/*
 * Binds a list of followed users to rows showing avatar, display name, phone and star rating, with
 * an optional checkbox per row for multi-select. The adapter keeps its own copy of the PersonData
 * list. Next to it sit three position-keyed selection records: selected (every index mapped to
 * true or false), ckstate (only checked indices) and checkPositionlist (checked indices in the
 * order they were ticked). initData resets all three and seeds selected with false for each row,
 * so it runs after every change to the list. Tapping a row opens CompanyShopActivity for that
 * user, and setMode toggles checkbox visibility for every instance at once.
 */
package com.pribedor.car.adapter.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.entity.PersonData;
import com.pribedor.car.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注释：用户关注
 */

public class PersonAttentionAdapter extends BaseAdapter {
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    /**
     * Static, so the edit mode is shared by all instances of this adapter; it starts at NO_EDIT,
     * which hides the checkboxes.
     */
    private static int MODE = 1;
    /**
     * 可编辑状态
     */
    public static final int NO_EDIT = 1, EDIT = 0;

    private List<PersonData> datas = new ArrayList<>();

    /**
     * Copies the caller's list rather than keeping it. selected must exist before initData runs,
     * because initData fills it with one false entry per row.
     */
    public PersonAttentionAdapter(Context mContext, List<PersonData> persondatas) {
        datas.clear();
        selected = new HashMap<>();
        datas.addAll(persondatas);
        this.mContext = mContext;
        initData();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_CATEGORY;
    }

    @Override
    public String getItem(int position) {
        // Always null; rows are read through getFId or getItemobj instead.
        return null;
    }

    public String getFId(int position) {
        return datas == null || position < 0 || position > getCount() ? null : datas.get(position).f_id;
    }

    public PersonData getItemobj(int position) {
        return datas == null || position < 0 || position > getCount() ? null : datas.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds only checked positions: entries are removed on uncheck, unlike selected, which keeps
     * false values.
     */
    HashMap<Integer, Boolean> ckstate = new HashMap<>();
    private HashMap<Integer, Boolean> selected;
    // 用于标识选中条目的list
    private List<Integer> checkPositionlist = new ArrayList<>();

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.item_my_attention, null);
            viewHolder.heardPic = (CircleImageView) view.findViewById(R.id.detail_other_avatars);
            viewHolder.cName = (TextView) view.findViewById(R.id.detail_other_company_tv);
            viewHolder.cPhone = (TextView) view.findViewById(R.id.detail_company_phone_tv);
            viewHolder.cRatingBar = (RatingBar) view.findViewById(R.id.detail_other_ratingBar);
            viewHolder.cPoints = (TextView) view.findViewById(R.id.detail_other_ratingBar_tv);
            viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            viewHolder.ck = (CheckBox) view.findViewById(R.id.list_item_ck);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final PersonData data = getItemobj(i);

        ImageUtils.processAvatarImage(viewGroup.getContext(),data.u_headimg,viewHolder.heardPic);
        // Enterprise status "2" shows the business name; any other status shows the personal name.
        viewHolder.cName.setText(data.u_enterprise_statu.equals("2") ? data.u_business_name : data.u_name);
        viewHolder.cPhone.setText(data.u_tel);
        // user_star is a numeric string, e.g. "4.5" gives four and a half stars and the same text
        // beside the bar; Float.valueOf throws on a non-numeric value.
        viewHolder.cRatingBar.setRating(Float.valueOf(data.user_star));
        viewHolder.cPoints.setText(data.user_star);

        switch (MODE) {
            case EDIT:
                viewHolder.ck.setVisibility(View.VISIBLE);
                break;
            case NO_EDIT:
                viewHolder.ck.setVisibility(View.GONE);
                break;
        }

        // 监听checkBox并根据原来的状态来设置新的状态
        viewHolder.ck.setOnCheckedChangeListener(null);
        // The listener is cleared first so that restoring this row's state on a recycled CheckBox
        // does not fire the previous row's listener and overwrite that row's entries. Unboxing the
        // stored value needs an entry for every position, which initData provides.
        viewHolder.ck.setChecked(selected.get(i));
        viewHolder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                System.out.println("setOnCheckedChangeListener");
                if (b) {
                    ckstate.put(i, b);
                    if (!checkPositionlist.contains(i)) {
                        checkPositionlist.add(new Integer(i));
                    }

                } else {
                    ckstate.remove(i);
                    if (checkPositionlist.contains(i)) {
                        // Passing an Integer object calls List.remove(Object), which removes the
                        // value i; a bare int would call remove(int) and drop whatever entry sits
                        // at index i.
                        checkPositionlist.remove(new Integer(i));
                    }

                }
                // selected keeps false for unchecked rows, so getSelectedMap reports every row,
                // while ckstate and checkPositionlist hold only checked ones.
                selected.put(i, b);

            }
        });

        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String checkedId = data.u_id;
                // The target screen gets the user's u_id and whether the account is an enterprise
                // (status "2").
                Intent intent = new Intent(mContext, CompanyShopActivity.class);
                intent.putExtra("checkedId", checkedId);
                intent.putExtra("isCompany", data.u_enterprise_statu.equals("2"));
                mContext.startActivity(intent);

            }
        });


        return view;
    }

    static class ViewHolder {
        public CircleImageView heardPic;
        public TextView cName;
        public TextView cPhone;
        public RatingBar cRatingBar;
        public TextView cPoints;
        public LinearLayout ll_item;
        public CheckBox ck;
    }

    /**
     * Replaces the rows and clears every selection, since the old position keys would not match
     * the new list.
     */
    public void refreshData(List<PersonData> list) {
        this.datas.clear();
        this.datas.addAll(list);
        this.notifyDataSetChanged();
        initData();
    }

    public void setMode(int mode) {
        // Changing the static mode redraws this adapter's rows; other instances pick it up only on
        // their next redraw.
        MODE = mode;
        this.notifyDataSetChanged();
    }


    public void loadMore(List<PersonData> list) {
        this.datas.addAll(list);
        // Resets all selections, including those on rows that were already loaded, and reseeds
        // false for the enlarged list.
        initData();
        this.notifyDataSetChanged();
    }

    private void initData() {
        selected.clear();
        ckstate.clear();
        checkPositionlist.clear();
        for (int i = 0; i < datas.size(); i++) {
            selected.put(i, false);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later checks and can alter the adapter's
     * state through it.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return selected;
    }

    public void mapRemove(Integer key) {
        selected.remove(key);
    }

    /**
     * Live list of checked positions in the order they were ticked.
     */
    public List<Integer> getcheckPosition() {
        return checkPositionlist;
    }

}
