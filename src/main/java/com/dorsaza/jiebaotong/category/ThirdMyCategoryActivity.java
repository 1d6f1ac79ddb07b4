/*
 * Lets the user pick a third-level category for one of the saved "my category" slots. onCreate
 * reads a parent category code from the intent and starts the shared
 * NotFirstLevelCategoryListHander on a background thread. The list comes back through
 * messageHandler, which builds the adapter and pre-checks the row matching slot
 * Data.MYCATEGORY_NUMBER of Data.myCategories. Row clicks reach onClick with view ids from 1000 to
 * 1999 and set index1. The confirm button refuses a name already held in any slot; otherwise it
 * stores the pick in SharedPreferences and Data.myCategories, raises
 * MyConstant.MyCategory_IsChanged and closes this screen and both earlier category screens.
 */
package com.dorsaza.jiebaotong.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dorsaza.jiebaotong.adapter.ThirdMyCategoryListViewAdapter;
import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpListener;

/**
 * 
 * Description: 我的分类第3级别
 */
public class ThirdMyCategoryActivity extends BaseActivity {

	private Button sure;
	private ListView detailMyCategoryListView;
	private int selectedCategoryCode;
	private String selectedCategoryName;
	private TextView title;
	private Button topButton;
	// 返回键
	private Button back;
	private AlertDialog noSelectedAlertDialog;
	private AlertDialog reinventAlertDialog;
	// "his" until the list arrives
	private String hisCategoryName = "his";
	/**
	 * Position of the tapped row, or -1 until a row is tapped; a pre-checked row from loading does
	 * not set it.
	 */
	private int index1 = -1;
	private NotFirstLevelCategoryListHander notFirstLevelCategoryListHander;
	/**
	 * Replaced by the handler's static list when the list message arrives; empty until then.
	 */
	private Vector<Category> category = new Vector<Category>();
	private ThirdMyCategoryListViewAdapter thirdMyCategoryListViewAdapter;
	/**
	 * Single object reused on each confirm, filled with the tapped row's id and name, then stored
	 * into the slot.
	 */
	private Category mySelectedCategory;
	private AlertDialog myAlertDialog;
	/**
	 * Row index of the slot's current category in the loaded list, or -1 if it is not in it.
	 */
	private int exsitPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailmycategory);
		notFirstLevelCategoryListHander = NotFirstLevelCategoryListHander
				.getInstance(this);
		initLayout();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mydetailcategory_sure:
			// Nothing tapped: if the slot's current name was found in the list, the only checked
			// row is the one already saved, so confirming it would duplicate it.
			if (index1 == -1) {
				if (!hisCategoryName.equals("his")) {
					reinventAlertDialog.show();
				} else {
					noSelectedAlertDialog.show();
				}
			} else {
				// isExist checks every slot, including the one being edited, so choosing the
				// category the slot already holds also shows the duplicate dialog.
				if (isExist(category.get(index1).getCategoryName())) {
					reinventAlertDialog.show();
				} else {

					mySelectedCategory.setCategoryId(category.get(index1)
							.getCategoryId());
					mySelectedCategory.setCategoryName(category.get(index1)
							.getCategoryName());

					// The slot is written before any screen closes, and the flag set next tells
					// other screens to reload.
					modifyMyCategory(Data.MYCATEGORY_NUMBER,
							mySelectedCategory);

					MyConstant.MyCategory_IsChanged = true;
					// Closes the earlier category screens through their static instance
					// references, so the user returns past the whole chain.
					MyCategoryActivity.MCA.finish();
					SecondMyCategoryActivity.SMAC.finish();
					finish();
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			// Any other click comes from a list row, whose view id the adapter encodes as 1000
			// plus its position.
			thirdMyCategoryListViewAdapter.setIsFirstLoad(false);
			if (v.getId() >= 1000 && v.getId() < 2000) {
				// For example, id 1003 gives index1 = 3, while the adapter is handed the full id
				// 1003.
				index1 = v.getId() % 1000;
				thirdMyCategoryListViewAdapter.setCheckedPosition(v.getId());
				thirdMyCategoryListViewAdapter.setIsChecked(true);
				thirdMyCategoryListViewAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 
	 * Description:修改我的类别并将其缓存
	 * 
	 * @param whichCategory
	 */
	public void modifyMyCategory(int whichCategory, Category categroy) {
		// Slots 0, 1 and 2 use keys ending one, two and three; any other slot writes nothing to
		// preferences but still replaces that index of Data.myCategories.
		SharedPreferences settings = getSharedPreferences("myCategory", MODE_PRIVATE);
		SharedPreferences.Editor myEditor = settings.edit();

		switch (whichCategory) {
		case 0:
			myEditor.putString("my_categoryName_one", categroy
					.getCategoryName());
			myEditor.putInt("my_categoryId_one", categroy.getCategoryId());

			break;
		case 1:
			myEditor.putString("my_categoryName_two", categroy
					.getCategoryName());
			myEditor.putInt("my_categoryId_two", categroy.getCategoryId());
			break;
		case 2:
			myEditor.putString("my_categoryName_three", categroy
					.getCategoryName());
			myEditor.putInt("my_categoryId_three", categroy.getCategoryId());
			break;
		default:
			break;
		}

		// commit writes synchronously before the in-memory list is updated.
		myEditor.commit();
		Data.myCategories.set(whichCategory, categroy);
	}

	/**
	 * 
	 * Description:请选择一个类别弹框
	 */
	public void creatNoSlectedAlterDialog() {
		noSelectedAlertDialog = new AlertDialog.Builder(this).setTitle(
				"请选择一个类别").setCancelable(false).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						noSelectedAlertDialog.dismiss();
					}
				}).create();
	}

	/**
	 * Description:已存在相同设置，请重新选择
	 */
	public void creatReinventAlertDialog() {
		reinventAlertDialog = new AlertDialog.Builder(this).setTitle(
				"已存在相同设置，请重新选择").setCancelable(false).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						reinventAlertDialog.dismiss();
					}
				}).create();
	}

	/**
	 * 
	 * Description:是否存在相同类别存在相同置位true,否则为false
	 * 
	 * @param name
	 * @return
	 */
	public boolean isExist(String name) {
		// Trims only the stored names, not name; the loop never breaks, so any single match gives
		// true.
		boolean tag = false;
		for (int i = 0; i < Data.myCategories.size(); i++) {
			if (name.equals(Data.myCategories.get(i).getCategoryName()
					.trim()))
				tag = true;
		}
		return tag;
	}

	public int getExsitPosition() {
		// Scans the whole list, so with duplicate names the last match wins; -1 if none matches.
		int position = -1;
		for (int i = 0; i < category.size(); i++) {
			if (category.get(i).getCategoryName().trim().equals(
					Data.myCategories.get(Data.MYCATEGORY_NUMBER)
							.getCategoryName().trim()))
				position = i;
		}
		return position;
	}

	public String getExsitCategoryName() {
		// Returns the slot's trimmed name if some list entry matches it, else the "his" marker
		// that onClick treats as no match.
		String name = "his";
		for (int i = 0; i < category.size(); i++) {
			if (category.get(i).getCategoryName().trim().equals(
					Data.myCategories.get(Data.MYCATEGORY_NUMBER)
							.getCategoryName().trim()))
				name = Data.myCategories.get(Data.MYCATEGORY_NUMBER)
						.getCategoryName().trim();
		}
		return name;
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		topButton = (Button) findViewById(R.id.searcher);
		topButton.setVisibility(View.GONE);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		mySelectedCategory = new Category();

		// intent is a field inherited from BaseActivity.
		intent = getIntent();
		selectedCategoryCode = intent.getIntExtra("selectedCategoryCode", 0);
		selectedCategoryName = intent.getStringExtra("selectedCategoryName");

		title = (TextView) findViewById(R.id.topbar_title);
		title.setText(selectedCategoryName);

		sure = (Button) findViewById(R.id.mydetailcategory_sure);
		sure.setOnClickListener(this);

		detailMyCategoryListView = (ListView) this
				.findViewById(R.id.mydetailcategory_listview);

		// Only starts the request; the rows arrive later in messageHandler.
		getFirstCategoryList();

		detailMyCategoryListView.setDivider(null);

		creatNoSlectedAlterDialog();
		creatReinventAlertDialog();

		// One shared dialog whose message is set per error; its button calls dialogButtonEvent.
		alertDialog = new AlertDialog.Builder(this).setTitle("").setCancelable(
				false).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialogButtonEvent();
					}
				}).create();
	}

	private void getFirstCategoryList() {

		// 把旧的对象释放
		NotFirstLevelCategoryListHander.myCategories = new Vector<Category>();
		// Protocol and parent code must be set before the thread starts, because the handler runs
		// with whatever it holds then.
		notFirstLevelCategoryListHander.passAgreementValue(Protocol.MY_CATEGORY_LEVEL_THREE_LIST);
		notFirstLevelCategoryListHander.passCategroyCode(selectedCategoryCode);
		new Thread(notFirstLevelCategoryListHander).start();
		// Dismissed in messageHandler on a network error, a server error or the list reply.
		progressDialog.show();
	}

	/**
	 * 
	 * 消息监听器
	 */
	@Override
	public void messageHandler(Message msg) {
		switch (msg.what) {

		// 未找到网络
		case HttpListener.EVENT_NETWORD_ERROR:
			progressDialog.dismiss();
			alertDialog.setMessage("未找到网络！");
			alertDialog.show();
			break;
		// 显示错误信息
		case MessageType.MESSAGE_TYPE_ERROR_INFO:
			progressDialog.dismiss();
			String errorInfo = String.valueOf(msg.obj);
			alertDialog.setMessage(errorInfo);
			alertDialog.show();
			break;
		// 类别列表
		case Protocol.MY_CATEGORY_LEVEL_THREE_LIST:
			// Takes over the handler's static list directly, so category and the handler share the
			// same Vector.
			if (NotFirstLevelCategoryListHander.myCategories != null) {
				category = NotFirstLevelCategoryListHander.myCategories;
				hisCategoryName = getExsitCategoryName();
				thirdMyCategoryListViewAdapter = new ThirdMyCategoryListViewAdapter(
						this, category, detailMyCategoryListView, this);
				detailMyCategoryListView
						.setAdapter(thirdMyCategoryListViewAdapter);
			}

			// Uses the same 1000 offset as row view ids so the adapter can compare its checked id
			// with each row.
			exsitPosition = getExsitPosition();
			if (exsitPosition != -1) {
				thirdMyCategoryListViewAdapter
						.setCheckedPosition(1000 + exsitPosition);
				thirdMyCategoryListViewAdapter.setIsChecked(true);
				thirdMyCategoryListViewAdapter.notifyDataSetChanged();
			}

			// Handler released once its result is consumed; onDestroy releases it again.
			notFirstLevelCategoryListHander.release();
			progressDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		notFirstLevelCategoryListHander.release();
	}
}
