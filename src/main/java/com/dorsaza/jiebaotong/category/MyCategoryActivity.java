/*
 * Shows the first-level categories the user can pick from when setting a preferred category. On
 * create it resets the static result vectors of GetCategoryListHander, starts that handler on a
 * new thread and shows the progress dialog. The reply arrives in messageHandler, which merges the
 * two returned vectors into one list for the adapter. Tapping a row highlights it and opens
 * SecondMyCategoryActivity with the row's name and id. The static MCA reference lets that next
 * screen close this one once a choice is saved.
 */
package com.dorsaza.jiebaotong.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.MyCategoryListViewAdapter;
import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;

/**
 * 设置我的类别界面
 *
 */
public class MyCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private GetCategoryListHander getCategoryListHander;//获取类别列表的处理器
	private TextView title;
	private Button topButton;
	private Vector<Category> categories = new Vector<Category>();
	private MyCategoryListViewAdapter categorAdapter;//类别适配器
	/**
	 * Set in onCreate so that SecondMyCategoryActivity can finish this screen after the user
	 * confirms a category.
	 */
	public static MyCategoryActivity MCA;
	
	private ListView categoryListView;
	private Button back;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		getCategoryListHander = GetCategoryListHander.getInstance(this);		
		topButton = (Button)findViewById(R.id.searcher);
		topButton.setVisibility(View.GONE);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		MCA = this;//当前类别活动
		//设置顶部标题
		title = (TextView)findViewById(R.id.topbar_title);
		title.setText("选择你喜欢的类别");
		//初始化布局
		initFirstLayout();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {		
		case R.id.back:
			this.finish();
			break;
		}
	}
	
	/**
	 * 初始化第一行类别表
	 */
	public void initFirstLayout() {
		//获取ListView
		categoryListView = (ListView)findViewById(R.id.mycategory_listview);
		//获取一级类别列表
		getFirstCategoryList();
	}
	
    /**
     * 获取一级类别
     */
    private void getFirstCategoryList(){
    	// Both static vectors are replaced before the thread starts, so the reply fills fresh
    	// lists instead of adding to a previous load.
    	GetCategoryListHander.categories = new Vector<Category>();
    	GetCategoryListHander.categories_Special = new Vector<Category>();
    	getCategoryListHander.passAgreementValue(Protocol.MY_CATEGORY_LEVEL_ONE_LIST);
    	new Thread(getCategoryListHander).start();
    	progressDialog.show();
    }
	 /**
     * 处理器
     */
    public void messageHandler(Message msg){
    	super.messageHandler(msg);
    	switch(msg.what){
    	case Protocol.MY_CATEGORY_LEVEL_ONE_LIST:    				
			progressDialog.dismiss();

			if(GetCategoryListHander.categories != null && GetCategoryListHander.categories_Special != null) {
				// Copies are taken because addVector appends into one of its arguments; merging
				// the originals would grow the handler's static vectors.
				Vector<Category> categories_one = coppyVector(GetCategoryListHander.categories);
				Vector<Category> categories_two = coppyVector(GetCategoryListHander.categories_Special);
				categories.clear();
				categories = addVector(categories_one, categories_two);

				categorAdapter = new MyCategoryListViewAdapter(this, categories, categoryListView);
				categoryListView.setAdapter(categorAdapter);
				// The click listener is attached only after an adapter exists, so changeTVBG can
				// rely on categorAdapter being set when a row is tapped.
				categoryListView.setOnItemClickListener(this);
			}
			categoryListView.setDivider(null);
			getCategoryListHander.release();
    		break;
    	}
    }
    
    /**
     *  listview item被点击后的响应事件
     */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// arg2 is the tapped row position; any position outside the merged list is ignored.
		if(arg2 >= 0 && (arg2 < categories.size())){
			Category ct = categories.elementAt(arg2);
			changeTVBG(arg2);//改变文字颜色
			getCategoryListHander.release();
			intent = new Intent(this, SecondMyCategoryActivity.class);
			intent.putExtra("selectedCategoryName", ct.getCategoryName());
			intent.putExtra("selectedCategoryId", ct.getCategoryId());
			startActivity(intent);
		}
		
	}
	  /**
     * 改变选中类别的文字颜色
     * @param arg
     */
	public void changeTVBG(int arg){
		categorAdapter.setSelected(arg);
		categorAdapter.notifyDataSetChanged();
	}
	/**
	 * 合并两个vector
	 * @param v1
	 * @param v2
	 * @return
	 */
	private Vector<Category> addVector(Vector<Category> v1, Vector<Category> v2) {
		// Appends the shorter vector to the end of the longer one, mutates it and returns it.
		// Example: 5 general and 2 special items give the 5 followed by the 2, but 2 general and 5
		// special give the 5 special followed by the 2 general. Row order therefore depends on the
		// sizes, and equal sizes keep v1 first.
		if(v1.size() >= v2.size()) {
			for(int i = 0; i < v2.size(); i++) {
				v1.add(v2.get(i));
			}
			return v1;
		} else {
			for(int i = 0; i < v1.size(); i++) {
				v2.add(v1.get(i));
			}
			return v2;
		}
	}
	
	/**
	 * Builds a new Vector holding the same Category references, so adding to the result leaves the
	 * source vector unchanged while the items themselves stay shared.
	 */
	private Vector<Category> coppyVector(Vector<Category> categoryList) {
		Vector<Category> newCategoryList = new Vector<Category>();
		for(int i = 0; i < categoryList.size(); i++) {
			newCategoryList.add(categoryList.get(i));
		}
		return newCategoryList;
	}
	protected void onDestroy(){
		super.onDestroy();
		// Released here as well, because the user may leave before the reply arrives.
		getCategoryListHander.release();
	}
	
}
