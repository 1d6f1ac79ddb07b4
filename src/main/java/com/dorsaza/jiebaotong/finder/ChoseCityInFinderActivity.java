/*
 * Lists provinces with their cities in an expandable list and returns the one the user picks to
 * the screen that started it. The starting intent can carry an earlier selection, which is handed
 * to the adapter. It can also carry a page number that chooses between the full city list and the
 * main one. Tapping a city, or a province that has no cities, puts its name and code into the
 * result and closes the screen.
 */
package com.dorsaza.jiebaotong.finder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.ChoseCityInFinderExpandableListAdapter;
import com.dorsaza.jiebaotong.structure.City;
import com.dorsaza.jiebaotong.structure.Province;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;

public class ChoseCityInFinderActivity extends BaseActivity {

	private ChoseCityInFinderExpandableListAdapter ccifeAdapter;
	private Vector<Province> provinceList = new Vector<Province>();
	private City selectedCity = new City();
	private String selectedName = "";
	private int selectedCode = 0;
	private Button back;
	private int pageNumber;

	// 定义列表
	private ExpandableListView cityExpandableListView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 加载布局
		setContentView(R.layout.chosecity);

		intent = this.getIntent();

		// 接收上一页面传送过来的标题和编号（如果存在）
		selectedName = intent.getStringExtra("selectedName");
		// A code of 0 means there is no earlier selection, so selectedCity stays an empty City.
		selectedCode = intent.getIntExtra("selectedCode", 0);
		// 如果有已选中的项传过来则做初始化
		if (selectedCode != 0) {
			selectedCity.setCityName(selectedName);
			selectedCity.setCityCode(selectedCode);
		}

		// 接收页面索引编号以确定是否要显示全省范围
		pageNumber = intent.getIntExtra("pageNumber", 0);

		// 根据数据载入重要城市还是全部城市
		if (pageNumber == MyConstant.FINDER_PAGE_NUMBER) {
			// FINDER_PAGE_NUMBER lists all cities; any other value lists only the main ones. The
			// shared Data list is used directly, not copied.
			provinceList = Data.citys_all;
		} else {
			provinceList = Data.citys;
		}

		// 创建适配器实例
		ccifeAdapter = new ChoseCityInFinderExpandableListAdapter(this,
				provinceList, selectedCity);

		cityExpandableListView = (ExpandableListView) findViewById(R.id.myExpandableListView);
		// 设置分割线
		Drawable gd = getResources().getDrawable(R.drawable.city_line);
		Drawable cd = getResources().getDrawable(R.drawable.citysecond_line);
		cityExpandableListView.setDivider(gd);
		cityExpandableListView.setChildDivider(cd);
		// 设置没有缩进效果的光杆级组项
		cityExpandableListView.setGroupIndicator(null);
		// 不显示子项指示器
		cityExpandableListView.setChildIndicator(null);
		// 滚动条不自动隐藏
		cityExpandableListView.setScrollbarFadingEnabled(false);
		// 设置适配器
		cityExpandableListView.setAdapter(ccifeAdapter);

		// 处理组项被单击事件的方法
		cityExpandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// 只有在当前组项下无子节点时才使此项可选中，返回一个标记给前台页面
						if (provinceList.get(groupPosition).getProvinceCity()
								.size() == 0) {
							// A province with no cities is itself selectable and returns the
							// province name and code; a province with cities only expands.
							SendChosedResut(provinceList.get(groupPosition)
									.getProvinceName(), provinceList
									.get(groupPosition).getProvinceCode());
						}
						// Returning false lets the list still expand or collapse the group as
						// usual.
						return false;
					}
				});

		// 处理子项被单击事件的方法
		cityExpandableListView
				.setOnChildClickListener(new OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The clicked City object is taken straight from the shared list.
						selectedCity = provinceList.get(groupPosition)
								.getProvinceCity().get(childPosition);
						SendChosedResut(selectedCity.getCityName(),
								selectedCity.getCityCode());
						return false;
					}
				});
	}

	// 保留方法
	@Override
	public void onClick(View v) {
	}

	// 传值返回函数，将当前选中的城市返回给前台
	public void SendChosedResut(String selectedName, int selectedCode) {
		// The extra keys match what MyFinderActivity reads in onActivityResult, and the result
		// code is RESULT_OK on every path.
		Intent intent = new Intent();
		intent.putExtra("selectedName", selectedName);
		intent.putExtra("selectedCode", selectedCode);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
}
