/*
 * Binds a vector of categories to rows that each hold a name label and a radio button, and reuses
 * row views through a ViewHolder stored as the view's tag. Each bound row renumbers its button to
 * position+1000 and its label to position+2000. The highlight compares the button id with
 * checkedPosition, so callers must pass the checked value on that +1000 scale. Rows are recoloured
 * only after checkedPosition is set to something other than -1 and isChecked is true; isChecked is
 * static, so every instance shares it.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

/**
 * 用来填充item内容的
 */
public class ThirdMyCategoryListViewAdapter extends BaseAdapter {

	/** 该类所包含的内容列表 */
	public Vector<Category> category;
	/** 上下文语境 */
	public Context context;
	public LayoutInflater inflater;
	/** 父组件 */
	private ListView mylistView;
	/** 页面跳转、方法调用的监听类 */
	public View.OnClickListener listener;
	/**
	 * Static, so setIsChecked on one adapter changes the behaviour of every instance.
	 */
	public static boolean isChecked = false;
	/**
	 * -1 means nothing is chosen. Any other value is compared with the button ids, which are
	 * position+1000.
	 */
	private int checkedPosition = -1;// 被选中项id
	public boolean isFirstLoad = true;
	public ViewHolder holder;

	public ThirdMyCategoryListViewAdapter(Context context,
			Vector<Category> searchContent, ListView mylistView,
			View.OnClickListener listener) {
		// 从当前语境中得到一个LayoutInflater用于填充新的视图
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.category = searchContent;
		this.mylistView = mylistView;
		this.listener = listener;

	}

	@Override
	public int getCount() {
		return category.size();
	}

	public void setIsChecked(boolean checked) {
		isChecked = checked;
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}

	public void setIsFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	@Override
	public Object getItem(int position) {
		return category.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls
		// to findViewById() on each row.
		holder = new ViewHolder();

		if (convertView == null) {
			// 调用resource 所包含的布局定义的文件来填充视图
			convertView = inflater.inflate(
					R.layout.detailmycategory_listview_detail, null);

			holder.detailMyCategoryName = (TextView) convertView
					.findViewById(R.id.mydetailcategory_tv);
			holder.my_rdBT = (RadioButton) convertView
					.findViewById(R.id.mycatogory_rb);
			// The shared listener is attached only when a row is first inflated; recycled rows
			// keep it, and the listener can tell rows apart by the ids set below.
			holder.my_rdBT.setOnClickListener(listener);

			convertView.setTag(holder);

		} else {
			// 从返回的view中获取被保存的布局数据。
			holder = (ViewHolder) convertView.getTag();
		}

		holder.detailMyCategoryName.setText(category
				.get(position).getCategoryName());
		Category myCategory = category
				.elementAt(position);

		// A row with an empty name keeps whatever ids its view already had, from the layout or
		// from a previous position.
		if (!myCategory.getCategoryName().equals("")
				&& myCategory != null) {

			// For example, position 3 gives the button id 1003 and the label id 2003.
			holder.my_rdBT.setId(position + 1000);
			holder.detailMyCategoryName.setId(position + 2000);
		}

		// When this check is skipped, backgrounds and text colour are left untouched, so a
		// recycled view keeps the look of the row it last showed.
		if (checkedPosition != -1) {
			if (isChecked) {
				// With checkedPosition 1003, only the fourth row gets the chosen drawables and the
				// orange text; every other row gets the unchosen ones.
				if (holder.my_rdBT.getId() == checkedPosition) {
					holder.my_rdBT.setBackgroundResource(R.drawable.choose_choose);
					holder.detailMyCategoryName
							.setBackgroundResource(R.drawable.choosebottom);
					holder.detailMyCategoryName.setTextColor(0xFFF18101);
				} else {
					holder.my_rdBT.setBackgroundResource(R.drawable.choose_unchoose);
					holder.detailMyCategoryName
							.setBackgroundResource(R.drawable.choosebottom_unchoose);
					holder.detailMyCategoryName.setTextColor(0xFF444444);
				}
			}
		}
		return convertView;
	}

	/** 用来放控件 */
	static class ViewHolder {
		public TextView detailMyCategoryName;
		public RadioButton my_rdBT;

	}

}
