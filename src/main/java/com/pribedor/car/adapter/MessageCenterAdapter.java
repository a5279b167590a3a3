/*
 * Shows message rows with icon, title, content, time and an unread dot, and in edit mode a
 * checkbox per row for multi-select. Checkbox state is kept per position in selected, with checked
 * rows mirrored into ckstate and checkPositionlist, and refreshData and loadMore keep selected
 * sized to the list. Row taps reach this adapter's onClick, which passes the position, message id
 * and current mode to the InnerItemOnclickListener, so that listener must be set before any row is
 * tapped.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.MessageListData;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心 适配器
 */
public class MessageCenterAdapter extends BaseAdapter implements View.OnClickListener {

	/** 编辑模式 可以多选删除消息 */
	public static final int EDIT = 0;	
	/** 不可编辑模式 可以查看消息 */
	public static final int NO_EDIT = 1;
	/** 不可点击的条目类型 */
	private static final int TYPE_CATEGORY = 0;
	private List<MessageListData> messageDatas = new ArrayList<MessageListData>();
	/**
	 * Static, so the mode is shared by every instance and setMode on one changes what all of them
	 * draw.
	 */
	private static int MODE = NO_EDIT;
	private List<Integer> checkPositionlist = new ArrayList<Integer>();
	private Context mContext;
	/**
	 * Needs an entry for every position, since getView unboxes selected.get(position) when setting
	 * the checkbox.
	 */
	private HashMap<Integer, Boolean> selected;
	HashMap<Integer, Boolean> ckstate = new HashMap<>();
	InnerItemOnclickListener innerItemOnclickListener;

	public MessageCenterAdapter(Context context, List<MessageListData> messageListData) {
		this.messageDatas = messageListData;
		mContext = context;
		selected = new HashMap<Integer, Boolean>();
		initData();
	}

	@Override
	public int getCount() {
		return messageDatas.size();
	}

	@Override
	public MessageListData getItem(int position) {
		return messageDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// m_id must be a decimal long string, otherwise parseLong throws.
		return Long.parseLong(messageDatas.get(position).m_id);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),R.layout.fragment_messages_list_item,null);

			viewHolder.ck = (CheckBox) convertView.findViewById(R.id.list_item_ck);
			viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			viewHolder.messageIcon = (ImageView) convertView.findViewById(R.id.message_icon);
			viewHolder.messageTitle = (TextView) convertView.findViewById(R.id.message_title);
			viewHolder.messageContent = (TextView) convertView.findViewById(R.id.message_content);
			viewHolder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.ivMessageUnread = (ImageView) convertView.findViewById(R.id.iv_message_unread);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageListData messageListData = messageDatas.get(position);
		// m_read_status "0" shows the dot; any other value uses INVISIBLE, which keeps the dot's
		// space in the row.
		viewHolder.ivMessageUnread.setVisibility(messageListData.m_read_status.equals("0") ? View.VISIBLE : View.INVISIBLE);
		ImageUtils.processImage(mContext,messageListData.mt_headimg,viewHolder.messageIcon);
		viewHolder.messageTitle.setText(messageListData.m_title);
		viewHolder.messageContent.setText(messageListData.m_content);
		viewHolder.messageTime.setText(messageListData.m_add_time);

		switch (MODE) {
		case EDIT:
			viewHolder.ck.setVisibility(View.VISIBLE);
			break;
		case NO_EDIT:
			viewHolder.ck.setVisibility(View.GONE);
			break;
		}

		// A recycled checkbox still carries the previous row's listener; removing it first stops
		// setChecked from writing this row's state under the old position.
		viewHolder.ck.setOnCheckedChangeListener(null);
		viewHolder.ck.setChecked(selected.get(position));
		viewHolder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				System.out.println("setOnCheckedChangeListener");
				// Checked positions go into ckstate and, only once, into checkPositionlist;
				// unchecking removes them from both.
				if (isChecked) {
					ckstate.put(position, isChecked);
					if (!checkPositionlist.contains(position)) {
						checkPositionlist.add(new Integer(position));
					}
				} else {
					ckstate.remove(position);
					if (checkPositionlist.contains(position)) {
						// new Integer makes remove(Object) run, deleting the value position
						// instead of the element at index position.
						checkPositionlist.remove(new Integer(position));
					}
				}
				selected.put(position, isChecked);
			}
		});
		// The tag carries the position to onClick, since one listener serves all rows.
		viewHolder.ll_item.setTag(position);
		viewHolder.ll_item.setOnClickListener(this);
		return convertView;
	}



	public void refreshData(List<MessageListData> datas) {
		this.messageDatas.clear();
		this.messageDatas.addAll(datas);
		notifyDataSetChanged();
		// Rebuilds selected with false for each new position, so earlier checks are dropped.
		initData();
	}

	/**
	 * 将某条信息设为已读
	 * @param index
	 */
	public void setReaded(int index){
		// "1" hides the unread dot on the next draw.
		this.messageDatas.get(index).m_read_status = "1";
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		MODE = mode;
		notifyDataSetChanged();
	}

	public void loadMore(List<MessageListData> datas) {
		this.messageDatas.addAll(datas);
		// Only positions not yet in the map get false, so checks on earlier rows survive a load.
		for (int i = 0; i < messageDatas.size(); i++) {
			if (!selected.containsKey(i)) {
				selected.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getSelectedMap() {
		return selected;
	}

	private void initData() {
		selected.clear();
		for (int i = 0; i < messageDatas.size(); i++) {
			selected.put(i, false);
		}

	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_CATEGORY;
	}
	static class ViewHolder {
		public CheckBox ck;
		public LinearLayout ll_item;
		public ImageView messageIcon;
		public TextView messageTitle;
		public TextView messageContent;
		public TextView messageTime;
		public ImageView ivMessageUnread;
	}

	@Override
	public void onClick(View v) {
		innerItemOnclickListener.itemClick(v,(int)v.getTag(),messageDatas.get((int)v.getTag()).m_id,MODE);
	}

	public void setInnerItemOnclickListener(InnerItemOnclickListener innerItemOnclickListener) {
		this.innerItemOnclickListener = innerItemOnclickListener;
	}

	public interface InnerItemOnclickListener {
		void itemClick(View v, int position,String messageId,int currentMode);
	}
}
