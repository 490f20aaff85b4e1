/*
 * Fills a fixed menu list with six entries, each a title from TITLE and an icon from LOGO at the
 * same index. getView reuses row views through a holder stored in the view's tag and hides the
 * divider on the last entry. It shows an unread dot on the first two entries when their stored
 * counts are above zero.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;

public class AdapterMine extends BaseAdapter {

	/**
	 * TITLE and LOGO are parallel arrays and must keep the same length and order, because getCount
	 * uses TITLE's length to index both.
	 */
	private final String[] TITLE = { "我的钱包", "消息中心", "推送设置", "清除缓存", "美活锁屏密码", "关于美活" };
	private final int[] LOGO = { R.drawable.mine_ic_left_qianbao, R.drawable.mine_ic_left_xiaoxi,
			R.drawable.mine_ic_left_tuisong, R.drawable.mine_ic_left_huancun, R.drawable.mine_ic_left_suo,
			R.drawable.mine_ic_left_gaunyu };

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the most recently bound row; each getView call overwrites it.
	 */
	ViewHolder holder;

	public AdapterMine(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return TITLE.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item objects; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_mine, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.unread = (ImageView) convertView.findViewById(R.id.unread);
			holder.line = (View) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(TITLE[position]);
		holder.logo.setImageResource(LOGO[position]);
		// With six entries, only position 5 loses its divider.
		holder.line.setVisibility(position == TITLE.length - 1 ? View.GONE : View.VISIBLE);
		if (position == 0) {
			// Position 0 reads the bill count and position 1 the system message count, and a count
			// of zero or less hides the dot. Every other row always hides it.
			holder.unread.setVisibility(UnreadPrefrences.getMineBill() <= 0 ? View.GONE : View.VISIBLE);
		} else if (position == 1) {
			holder.unread.setVisibility(UnreadPrefrences.getMineSysMsg() <= 0 ? View.GONE : View.VISIBLE);
		} else {
			holder.unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView title;
		private ImageView logo;
		private ImageView unread;
		private View line;
	}

}
