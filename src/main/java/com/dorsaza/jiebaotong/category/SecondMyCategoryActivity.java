/*
 * Lists the categories under the first-level category chosen in MyCategoryActivity and lets the
 * user either confirm one as a saved preference or open its subcategories in
 * ThirdMyCategoryActivity. On create it reads the chosen name and id from the intent, starts
 * NotFirstLevelCategoryListHander for that code and builds the two alert dialogs. The reply in
 * messageHandler fills the adapter and marks the entry already saved for the current slot, if
 * there is one. Row buttons report through onClick using view ids offset by 1000 or 2000.
 * Confirming writes the choice to shared preferences and to Data.myCategories, then closes this
 * screen and MyCategoryActivity.
 */
package com.dorsaza.jiebaotong.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.DeatilMyCategoryListViewAdapter;
import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;

/**
 * 我的类别二级目录，列出所选大类下的类别
 *
 */
public class SecondMyCategoryActivity extends BaseActivity {
	private TextView title;
	public static SecondMyCategoryActivity SMAC;
	private Button topButton;
	private Button back;
	private String getCategroyName;//接受跳转时返回的大类名称
	private int getCategroyCode;//接受跳转时返回的大类别代码
	
	private Button sure;
	private ListView detailMyCategoryListView;
	private DeatilMyCategoryListViewAdapter deatilMyCategoryListViewAdapter;

	public NotFirstLevelCategoryListHander notFirstLevelCategoryListHander;
	
	/**
	 * index1 is the list position chosen with a 1000-range button and stays -1 until one is
	 * pressed. index2 is the position last opened with a 2000-range button.
	 */
	private int index1 = -1;
	private int index2 = -1;
	private Category mySelectedCategory;//当前设置的类别
	private Vector<Category> category = new Vector<Category>();
	private AlertDialog noSelectedAlertDialog;
	private AlertDialog reinventAlertDialog;
	
	private String hisCategoryName = "his";//已设置的类别名称, "his" until the list arrives
	/**
	 * Position in category of the entry whose trimmed name matches the saved category for the
	 * current slot, or -1 when none matches.
	 */
	private int exsitPosition = -1;//已存在的类别位置
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailmycategory);
		initLayout();
	}

	public void onClick(View v) {
		int i = v.getId();
		switch (i) {		
			case R.id.back:
				this.finish();
				break;
			case R.id.mydetailcategory_sure:
				// Nothing tapped yet. If the saved category appears in this list, confirming it
				// again counts as a duplicate; otherwise the user is asked to pick one.
				if(index1 == -1 ) {
					if(!hisCategoryName.equals("his")) {
						reinventAlertDialog.show();
					}else {
						noSelectedAlertDialog.show();
					}
				
				}else {	
					// A name already held by any slot in Data.myCategories is rejected, so the
					// same category cannot be saved in two slots.
					if(isExist(category.get(index1).getCategoryName())) {
						reinventAlertDialog.show();				
					} else {
						mySelectedCategory.setCategoryId(category.get(index1).getCategoryId());
						mySelectedCategory.setCategoryName(category.get(index1).getCategoryName());	
						// Data.MYCATEGORY_NUMBER selects which slot is being edited.
						modifyMyCategory (Data.MYCATEGORY_NUMBER, mySelectedCategory);
						MyConstant.MyCategory_IsChanged = true;
						this.finish();
						// Also closes the first-level screen, so the user returns past both
						// screens.
						MyCategoryActivity.MCA.finish();
					}
					
				}
				break;
			default:	
				deatilMyCategoryListViewAdapter.setIsFistLoad(false);
				// View ids encode both the action and the row: 1000 plus a position marks that row
				// as chosen, and 2000 plus a position opens its subcategories. Example: id 1003
				// sets index1 to 3, and id 2005 opens the third level for position 5.
				if (i >= 1000 && i < 2000) {
					//按钮
					index1 =  i % 1000;
					
					deatilMyCategoryListViewAdapter.setCheckedPosition(i);
					deatilMyCategoryListViewAdapter.setIsChecked(true);
					deatilMyCategoryListViewAdapter.setIsSelected(false);
					deatilMyCategoryListViewAdapter.notifyDataSetChanged();	
					
				} else if (i >= 2000 && i < 3000) {
					index2 =  i % 2000;
					deatilMyCategoryListViewAdapter.setSelectedPosition(i);
					deatilMyCategoryListViewAdapter.setIsSelected(true);
					deatilMyCategoryListViewAdapter.notifyDataSetChanged();					
					// Clearing the singleton lets the next getInstance call build a handler bound
					// to whichever activity asks next.
					notFirstLevelCategoryListHander.release();
					
					//跳转到三级界面
					intent = new Intent(this, ThirdMyCategoryActivity.class);
					intent.putExtra("selectedCategoryName", category.get(index2).getCategoryName());
					intent.putExtra("selectedCategoryCode", category.get(index2).getCategoryId());
					startActivity(intent);
				}
				break;
		}
	}	

	protected void onPause() {
		super.onPause();
	}
	/**
	 * 修改自己的设置
	 * @param whichCategory
	 * @param categroy
	 */
	public void modifyMyCategory (int whichCategory, Category categroy) {
		//储存自己的设置的类别,实现持久化
		SharedPreferences settings = getSharedPreferences("myCategory", MODE_PRIVATE); 
		SharedPreferences.Editor myEditor = settings.edit(); 
		// Slots 0, 1 and 2 each have their own name and id keys. Any other slot writes nothing to
		// the preferences but is still set in Data.myCategories below.
		switch (whichCategory) {
		case 0:
			myEditor.putString("my_categoryName_one", categroy.getCategoryName()); 
			myEditor.putInt("my_categoryId_one", categroy.getCategoryId());
			break;
		case 1:
			myEditor.putString("my_categoryName_two", categroy.getCategoryName()); 
			myEditor.putInt("my_categoryId_two", categroy.getCategoryId());
			break;
		case 2:
			myEditor.putString("my_categoryName_three", categroy.getCategoryName()); 
			myEditor.putInt("my_categoryId_three", categroy.getCategoryId());
			break;
		default:
			break;	
		}	
				
		// commit writes synchronously, so the preference is stored before the screens finish.
		myEditor.commit();
		//更新选择的类别
		Data.myCategories.set(whichCategory, categroy);
	
	}
	/**
	 * 创建未选择的提示框
	 */
	public void creatNoSlectedAlterDialog() {
		// Not cancelable, so only the OK button closes it; the same holds for the duplicate dialog
		// below.
		noSelectedAlertDialog = new AlertDialog.Builder(this)
		.setTitle("请选择一个类别")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				noSelectedAlertDialog.dismiss();

			}
		}).create();
	}
	/**
	 * 创建重新选择提示框
	 */
	public void creatReinventAlertDialog() {
		reinventAlertDialog = new AlertDialog.Builder(this)
		.setTitle("已存在相同设置，请重新选择")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				reinventAlertDialog.dismiss();
			}
		}).create();
	}
	/**
	 * 判断点击新的类别是否在已选中的类别中存在
	 * @param name//表示当前点击选择的类别名称
	 * @return
	 */
	public boolean isExist(String name) {
		boolean tag = false;
		// Checks every slot without stopping early and returns true if any saved name equals name
		// exactly, with no trimming, unlike the two lookups below.
		for(int i = 0; i < Data.myCategories.size(); i++) {
			if(name.equals(Data.myCategories.get(i).getCategoryName())) {
				tag = true;
			}
		}
		return tag;
	}
	
	public String getExsitCategoryName() {
		// Returns the trimmed saved name when some row matches it after trimming, or else the
		// "his" marker, which onClick reads as no saved category in this list.
		String name = "his";
		for(int i = 0; i < category.size(); i++) {
			if(category.get(i).getCategoryName().trim().equals(Data.myCategories.get(Data.MYCATEGORY_NUMBER).getCategoryName().trim())){
				name = Data.myCategories.get(Data.MYCATEGORY_NUMBER).getCategoryName().trim();
			}
			
		}
		return name;
	}
	
	/**
	 * 获取已设置类别在列表中的位置
	 * @return
	 */
	public int getExsitPosition() {
		// When names are duplicated, the last matching position wins.
		int position = -1;
		for(int i = 0; i < category.size(); i++) {
			if(category.get(i).getCategoryName().trim().equals(Data.myCategories.get(Data.MYCATEGORY_NUMBER).getCategoryName().trim())){
				position = i;
			}			
		}
		return position;
	}
	/**
	 * 初始化布局文件
	 */
	private void initLayout() {
		// Gets the shared handler; onDestroy releases it so that a later screen gets a new one.
		notFirstLevelCategoryListHander = NotFirstLevelCategoryListHander.getInstance(this);
		topButton = (Button)findViewById(R.id.searcher);
		topButton.setVisibility(View.GONE);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		SMAC = this;
		
		mySelectedCategory = new Category();//存储自己的设置
		//获取跳转所带的参数，并显示在文本框上
		intent = getIntent();
		// A missing extra gives 0, which is then sent as the category code.
		getCategroyCode = intent.getIntExtra("selectedCategoryId", 0);//默认为0
		getCategroyName = intent.getStringExtra("selectedCategoryName");
		
		title = (TextView)findViewById(R.id.topbar_title);
		title.setText(getCategroyName);
		
		sure = (Button)findViewById(R.id.mydetailcategory_sure);
		sure.setOnClickListener(this);
		
		//获取ListView
		detailMyCategoryListView = (ListView)findViewById(R.id.mydetailcategory_listview);
		//获取下级类别列表
		getFirstCategoryList();
		
		//创建选择提示框
		creatNoSlectedAlterDialog();
		//创建重新选择提示框
		creatReinventAlertDialog();
		
	}
	
	/**
     * 获取所选大类下的类别列表
     */
    private void getFirstCategoryList(){
    	// Reset before starting because the handler only appends to this vector.
    	NotFirstLevelCategoryListHander.myCategories = new Vector<Category>();
    	notFirstLevelCategoryListHander.passAgreementValue(Protocol.MY_CATEGORY_LEVEL_TWO_LIST);
    	notFirstLevelCategoryListHander.passCategroyCode(getCategroyCode);
    	new Thread(notFirstLevelCategoryListHander).start();
    	progressDialog.show();
    }
    
	 /**
     * 处理器
     */
    public void messageHandler(Message msg){
    	super.messageHandler(msg);
    	switch(msg.what){
    	case Protocol.MY_CATEGORY_LEVEL_TWO_LIST://二级和三级类别列表
			if(NotFirstLevelCategoryListHander.myCategories != null){
				// Uses the handler's static vector directly, not a copy.
				category = NotFirstLevelCategoryListHander.myCategories;
				exsitPosition = getExsitPosition();//获取已存在的类别
				hisCategoryName = getExsitCategoryName();
				deatilMyCategoryListViewAdapter = new DeatilMyCategoryListViewAdapter(this, category, detailMyCategoryListView, this);
				detailMyCategoryListView.setAdapter(deatilMyCategoryListViewAdapter);
				
			}			
			detailMyCategoryListView.setDivider(null);
			// Pre-marks the saved entry as checked by passing its position in the 1000 range,
			// matching the ids onClick expects. index1 is left at -1, so confirming without a tap
			// takes the duplicate path.
			if(exsitPosition != -1) {
				deatilMyCategoryListViewAdapter.setCheckedPosition(exsitPosition + 1000);//已存在的点击为红色标识
				deatilMyCategoryListViewAdapter.setIsChecked(true);
				deatilMyCategoryListViewAdapter.setIsSelected(false);
				deatilMyCategoryListViewAdapter.notifyDataSetChanged();	
			}
			progressDialog.dismiss();
    		break;	    	
    	}
    }
    
    protected void onDestroy(){
    	super.onDestroy();
    	notFirstLevelCategoryListHander.release();
    }
	
}
