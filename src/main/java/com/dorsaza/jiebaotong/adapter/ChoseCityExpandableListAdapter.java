/*
 * Feeds an ExpandableListView with provinces as groups and each province's cities as children,
 * read directly from provinceList on every call. Group and child rows share one ViewHolder type
 * that is created when a layout is first inflated and then recovered from the view tag when the
 * view is recycled. Any row whose name equals curruntCityName gets the highlight text colour, and
 * every other row gets the plain colour. A province with no cities is drawn as a single row and
 * matched by its own name. A province that has cities instead shows a background that depends on
 * whether it is expanded.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Province;

import java.util.Vector;

/**
 * 用于选择城市页面中可伸缩的列表适配器
 * 
 */
public class ChoseCityExpandableListAdapter extends BaseExpandableListAdapter {

	public String[] groups;
	public String[][] children;
	/**
	 * Assigned by reference in the constructor, so group and child counts follow whatever the
	 * caller later puts into this Vector once the list redraws.
	 */
	public Vector<Province> provinceList;
	public LayoutInflater mInflater;
	/**
	 * Compared with equals in both row builders, so it must be non-null before the list draws any
	 * row.
	 */
	private String curruntCityName;

	// ListView组中元素
	public static class ViewHolder {
		/**
		 * Only getGroupView fills provienceBr and only getChildView fills cityBt, so each holder
		 * has just one of the two set.
		 */
		TextView provienceBr;
		TextView cityBt;
	}

	public ChoseCityExpandableListAdapter(Context context,
			Vector<Province> provinceList, String currentCityName) {
		this.provinceList = provinceList;
		mInflater = LayoutInflater.from(context);
		this.curruntCityName = currentCityName;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return provinceList.get(groupPosition).getProvinceCity()
				.get(childPosition);
	}

	/**
	 * A child's id is its position inside its own province, so the third city of any province gets
	 * id 2.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return provinceList.get(groupPosition).getProvinceCity().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The TextView is looked up only when a fresh view is inflated; a recycled view brings its
		// holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.expandablelistview_child_detail, null);
			holder.cityBt = (TextView) convertView.findViewById(R.id.chid_cityname);
			// 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cityBt
				.setText(provinceList.get(groupPosition)
						.getProvinceCity().get(childPosition).getCityName());
		// Both branches set the colour because a recycled view keeps the colour of the row it last
		// showed; the two branches apply the same background, so only the text colour differs.
		if (curruntCityName.equals(holder.cityBt.getText())) {
			holder.cityBt.setBackgroundResource(R.drawable.citysecond_linehight);
			holder.cityBt.setTextColor(0xFFF18101);
			
		}else{
			
			holder.cityBt.setBackgroundResource(R.drawable.citysecond_linehight);
			holder.cityBt.setTextColor(0xFF666666);
		}
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// A group's id is its index in provinceList.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.expandablelistview_detail,
					null);
			holder.provienceBr = (TextView) convertView
					.findViewById(R.id.proviencename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 如果该省下没有子节点
		if (provinceList.get(groupPosition).getProvinceCity().size() == 0) {
			// A province without cities stands in for a city row, so its name is checked against
			// the current city name and can be highlighted.
			if(curruntCityName.equals(provinceList.get(groupPosition).getProvinceName())){
				holder.provienceBr.setTextColor(0xFFF18101);
			}else{
			    holder.provienceBr.setTextColor(0xFF666666);
			}
			holder.provienceBr
					.setBackgroundResource(R.drawable.city_linehight);
			holder.provienceBr.setText(provinceList.get(groupPosition)
					.getProvinceName());

		} else {
			// For a province with cities, the background reflects the isExpanded flag the list
			// passes in on each redraw.
			if (isExpanded) {
				holder.provienceBr.setText(provinceList.get(groupPosition)
						.getProvinceName());
				holder.provienceBr
						.setBackgroundResource(R.drawable.citysecond_across);
			} else if (!isExpanded) {
				holder.provienceBr.setText(provinceList.get(groupPosition)
						.getProvinceName());
				holder.provienceBr
						.setBackgroundResource(R.drawable.citysecond);
			}
			// Provinces that have cities are never highlighted, and the colour is reset here in
			// case a recycled view still carries the highlight.
			holder.provienceBr.setTextColor(0xFF666666);

		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child-click listener.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
