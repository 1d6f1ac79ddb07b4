/*
 * Second-level category screen. It reads the chosen parent's code and name from the launching
 * intent, shows the name as the title, and starts NotFirstLevelCategoryListHander on a new thread
 * with CATEGORY_LEVEL_TWO_LIST and that code. The reply arrives in messageHandler, which uses the
 * handler's static myCategories vector directly as the adapter's data when it is non-empty.
 * Tapping a row highlights it, releases the handler and opens SupplyActivity for a category
 * search, passing the row's name as the keyword and its id as the index.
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

import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.DetailCategoryListViewAdapter;
import com.dorsaza.jiebaotong.structure.Category;
import com.dorsaza.jiebaotong.supply.SupplyActivity;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;

public class DetailCategoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button back;
	private Button topButton;
	private TextView title;
	private ListView detailCategoryListView;

	private Vector<Category> category = new Vector<Category>();

	private DetailCategoryListViewAdapter detailCategoryAdapter;

	private NotFirstLevelCategoryListHander notFirstLevelCategoryListHander;

	private String selectedCategoryName;
	private int selectedCategoryCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailcategory);

		notFirstLevelCategoryListHander = NotFirstLevelCategoryListHander
				.getInstance(this);

		topButton = (Button) findViewById(R.id.searcher);
		topButton.setVisibility(View.GONE);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 获得意图Intent对象
		intent = getIntent();

		// Falls back to code 0 when the extra is absent.
		selectedCategoryCode = this.intent.getIntExtra("selectedCategoryCode",
				0);
		selectedCategoryName = this.intent
				.getStringExtra("selectedCategoryName");

		title = (TextView) findViewById(R.id.topbar_title);
		title.setText(selectedCategoryName);
		detailCategoryListView = (ListView) findViewById(R.id.detailcategory_listview);

		getDetialCategoryList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getDetialCategoryList() {
		// A new vector is assigned before each request so the handler fills an empty list.
		NotFirstLevelCategoryListHander.myCategories = new Vector<Category>();
		notFirstLevelCategoryListHander
				.passAgreementValue(Protocol.CATEGORY_LEVEL_TWO_LIST);
		notFirstLevelCategoryListHander
				.passCategroyCode(selectedCategoryCode);
		new Thread(notFirstLevelCategoryListHander).start();
		progressDialog.show();
	}

	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);

		switch (msg.what) {

		case Protocol.CATEGORY_LEVEL_TWO_LIST:
			progressDialog.dismiss();
			// When the reply holds no categories, no adapter is set and the list stays empty.
			if (NotFirstLevelCategoryListHander.myCategories.size() > 0) {
				// This is not a copy: the screen shares the static vector object, and the
				// reassignment in getDetialCategoryList swaps the static field without clearing
				// this reference.
				category = NotFirstLevelCategoryListHander.myCategories;
				detailCategoryAdapter = new DetailCategoryListViewAdapter(this,
						category, detailCategoryListView);
				detailCategoryListView.setAdapter(detailCategoryAdapter);

				detailCategoryListView.setDivider(null);
				detailCategoryListView.setOnItemClickListener(this);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg2 >= 0 && arg2 < category.size()) {
			Category ct = category.elementAt(arg2);
			changeTVBG(ct.getCategoryName(), arg2);
			notFirstLevelCategoryListHander.release();
			this.intent = new Intent(this, SupplyActivity.class);
			// MyConstant.SEARCHTYPE_CATEGORY tells SupplyActivity which kind of search to run,
			// with the keyword and index passed next.
			this.intent.putExtra("Activity", MyConstant.SEARCHTYPE_CATEGORY);
			this.intent.putExtra("keyWord", ct.getCategoryName());
			this.intent.putExtra("index", ct.getCategoryId());

			startActivity(this.intent);

		}
	}

	public void changeTVBG(String categoryName, int arg) {
		detailCategoryAdapter.setSelected(arg);
		detailCategoryAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared handler when the screen closes, so the next getInstance creates a
		// new one.
		notFirstLevelCategoryListHander.release();
	}

}
