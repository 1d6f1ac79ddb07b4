/*
 * Lists second-level categories, with each row built from a name TextView and a RadioButton that
 * both report to the one click listener passed in. Rows are told apart by view ids assigned per
 * position: the RadioButton gets position plus 1000 and the name gets position plus 2000.
 * Highlighting is driven from outside. The caller stores an id through setCheckedPosition or
 * setSelectedPosition, turns on the matching static flag, and getView then compares each row's
 * view ids with the stored values when it redraws.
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
 * 用于选择二级列表的适配器
 * 
 */
public class DeatilMyCategoryListViewAdapter extends BaseAdapter {
	public Vector<Category> category;
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Shared across calls, so it holds the holder of whichever row was built last.
	 */
	public ViewHolder holder;
	// 点击监听器的实例
	public View.OnClickListener listener;
	
	private ListView mylistView;
	
	/**
	 * Holds a name view id, not a row index, so it should be 2000 plus the row; -1 means no row.
	 */
	private int selectedPosition = -1;
	
	/**
	 * Holds a RadioButton id, so row 3 is chosen by storing 1003; -1 means no row.
	 */
	private int checkedPosition = -1;
	
	public boolean isFirstLoad = true;

	public DeatilMyCategoryListViewAdapter(Context context,
			Vector<Category> mycategory, ListView myListView, View.OnClickListener listener) {

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.category = mycategory;
		this.mylistView = myListView;
		this.listener = listener;
	}	
	
	/**
	 * Static, so the flag is shared by every instance of this adapter, and setting it through one
	 * adapter affects the others.
	 */
	public static boolean isSelected = false;
	
	public static boolean isChecked = false;
	
	public void setIsSelected(boolean selected ){
		
		isSelected = selected;
	}
	
	public void setIsChecked(boolean checked){
		
		isChecked = checked;
	}
	
	public void setSelectedPosition(int selectedPosition){
		
		this.selectedPosition = selectedPosition;
	}
	
	public void setCheckedPosition(int checkedPosition){
		
		this.checkedPosition = checkedPosition;
	}
	
    public void setIsFistLoad(boolean isFirstLoad){
    	
    	this.isFirstLoad = isFirstLoad;
    }
	@Override
	public int getCount() {
		return category.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = new ViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.detailmycategory_listview_detail, null);
			holder.detailMyCategoryName = (TextView) convertView
					.findViewById(R.id.mydetailcategory_tv);
			// Listeners are attached only when a view is inflated; recycled rows keep the ones
			// they already have.
			holder.detailMyCategoryName.setOnClickListener(listener);
			holder.my_rdBT = (RadioButton) convertView
					.findViewById(R.id.mycatogory_rb);
			holder.my_rdBT.setOnClickListener(listener);
			// 关联、绑定
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.detailMyCategoryName.setText(category.get(position)
				.getCategoryName());
		
		Category myCategory = category.elementAt(position);
        
		// 按位置给控件分配id，供点击时区分
		if (!myCategory.getCategoryName().equals("")
				&& myCategory != null) {

			// For example, row 3 gets RadioButton id 1003 and name id 2003, which is how a click
			// handler can tell which row and which control was tapped.
			holder.my_rdBT.setId(position + 1000);
			holder.detailMyCategoryName.setId(position + 2000);
		}
		// When both flags are off, neither block runs, and the row keeps the styling from the
		// layout or from its recycled view.
		if(checkedPosition != -1 && isChecked){
			if(holder.my_rdBT.getId()==checkedPosition){
				holder.my_rdBT.setBackgroundResource(R.drawable.choose_choose);
				holder.detailMyCategoryName.setBackgroundResource(R.drawable.choosebottom);
				holder.detailMyCategoryName.setTextColor(0xFFF18101);
			}else{
				
				holder.my_rdBT.setBackgroundResource(R.drawable.choose_unchoose);
				holder.detailMyCategoryName.setBackgroundResource(R.drawable.choosebottom_unchoose);
				holder.detailMyCategoryName.setTextColor(0xFF444444);
			}
		}
		// This block runs after the checked block, so it decides the name's look: with checked
		// 1003 and selected 2005, row 3's RadioButton stays chosen but its name is turned back to
		// unchosen.
		if(selectedPosition != -1 && isSelected ){
			if(holder.detailMyCategoryName.getId()==selectedPosition){
			    holder.detailMyCategoryName.setBackgroundResource(R.drawable.choosebottom);
			    holder.detailMyCategoryName.setTextColor(0xFFF18101);}
			else{
				
				holder.detailMyCategoryName.setBackgroundResource(R.drawable.choosebottom_unchoose);
				holder.detailMyCategoryName.setTextColor(0xFF444444);}
		}
		return convertView;
	}

	static class ViewHolder {

		public TextView detailMyCategoryName;
		public RadioButton my_rdBT;
	}

}
