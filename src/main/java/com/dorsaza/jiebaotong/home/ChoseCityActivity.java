/*
 * Lets the user pick a city from an expandable list of provinces and their cities. The pick
 * becomes the global Data.currentCity, is saved to SharedPreferences, and RESULT_OK is returned
 * before the screen finishes. A province with no child cities can be picked directly by tapping
 * its group row. The screen also finishes whenever it is paused.
 */
package com.dorsaza.jiebaotong.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.ChoseCityExpandableListAdapter;
import com.dorsaza.jiebaotong.structure.City;
import com.dorsaza.jiebaotong.structure.Province;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;

public class ChoseCityActivity extends BaseActivity {
	private ExpandableListView cityExpandableListView;
	private ChoseCityExpandableListAdapter choseCityAdapter;
	private Button back;
	private String ChosedResult = "";
	private Vector<Province> provinceList = new Vector<Province>();
	private String curruntCityName = "";// 当前城市名字

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chosecity);

		// 获取当前的城市名字
		if (Data.currentCity.getCityName() != null) {
			this.curruntCityName = Data.currentCity.getCityName();
		}

		// 引入省份信息到数据源
		this.provinceList = Data.citys;

		// 引用可扩展列表控件
		this.cityExpandableListView = (ExpandableListView) this
				.findViewById(R.id.myExpandableListView);
		// provinceList is the same Vector object as Data.citys, not a copy, so the adapter and
		// both listeners read the same data.
		this.choseCityAdapter = new ChoseCityExpandableListAdapter(this,
				this.provinceList, this.curruntCityName);

		// 修改分隔条
		Drawable gd = getResources().getDrawable(R.drawable.city_line);
		Drawable cd = getResources().getDrawable(R.drawable.citysecond_line);
		this.cityExpandableListView.setDivider(gd);
		this.cityExpandableListView.setChildDivider(cd);

		// 消除扩展列表的指示器
		this.cityExpandableListView.setGroupIndicator(null);
		// With both indicators cleared, rows show no expand arrows.
		this.cityExpandableListView.setChildIndicator(null);

		// 消除滚轮自动隐藏功能
		this.cityExpandableListView.setScrollbarFadingEnabled(false);

		this.cityExpandableListView.setAdapter(choseCityAdapter);

		this.cityExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// 没有下属城市的省级项直接作为所选城市
						if (Data.citys.get(groupPosition).getProvinceCity()
								.size() == 0) { // 特别大城市
							// A province with zero cities stands in as a city: its name and code
							// are copied into a new City.
							City curruntCity = new City();
							curruntCity.setCityName(Data.citys
									.get(groupPosition).getProvinceName());
							curruntCity.setCityCode(Data.citys
									.get(groupPosition).getProvinceCode());

							Data.currentCity = curruntCity;

							modifyHistoryCity(Data.citys.get(groupPosition)
									.getProvinceName(), Data.citys.get(
									groupPosition).getProvinceCode());
							SendChosedResut();
						}
						// Returning false lets the list also run its default expand or collapse
						// for the group.
						return false;
					}
				});
		this.cityExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The City object from the list itself becomes Data.currentCity, and no
						// copy is made.
						Data.currentCity = provinceList.get(groupPosition)
								.getProvinceCity().get(childPosition);
						modifyHistoryCity(provinceList.get(groupPosition)
								.getProvinceCity().get(childPosition)
								.getCityName(), provinceList
								.get(groupPosition).getProvinceCity().get(
										childPosition).getCityCode());

						SendChosedResut();
						return false;
					}

				});
	}

	public void SendChosedResut() {
		Intent intent = new Intent();
		intent.setClass(ChoseCityActivity.this, MyActivityGroup.class);
		intent.putExtra("chosedResult", this.ChosedResult);

		// setClass only names a component; the intent is used here as result data and does not
		// launch MyActivityGroup.
		this.setResult(RESULT_OK, intent);
		finish();
	}

	protected void onPause() {
		// Leaving the foreground for any reason ends this screen, so it is never resumed.
		finish();

		super.onPause();
	}

	public void onClick(View arg0) {

	}
   //记录历史城市，写入SharedPreferences
	public void modifyHistoryCity(String cityName, int cityCode) {

	      // commit writes synchronously, and its boolean result is ignored. Each pick replaces the
	      // previously stored name and code.
	      SharedPreferences settings=getSharedPreferences("myCategory",MODE_PRIVATE);
		  SharedPreferences.Editor myEditor=settings.edit();
		  myEditor.putString("hisCityName", cityName);
		  myEditor.putInt("hisCityCode", cityCode);
		  myEditor.commit();
	}
}
