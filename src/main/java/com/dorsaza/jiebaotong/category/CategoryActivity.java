/*
 * Top-level category screen. On create it clears the two static vectors in GetCategoryListHander,
 * starts that handler on a new thread to fetch the level-one list, and shows the progress dialog.
 * When messageHandler receives CATEGORY_LEVEL_ONE_LIST, it copies both vectors, joins them into
 * one list, builds the adapter, wires item clicks, and then releases the handler. Tapping a row
 * highlights it and opens DetailCategoryActivity with the category's id and name. The back key
 * opens a custom exit dialog instead of leaving the screen.
 */
package com.dorsaza.jiebaotong.category;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.CategoryListViewAdapter;
import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;

public class CategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener  {

	private ListView categoryListView;

	private Vector<Category> categories = new Vector<Category>();

	private CategoryListViewAdapter categorAdapter;

	private Button back;
	private TextView title;
	private Button topButton;
	private boolean isHaveAdd = false;

	private GetCategoryListHander getCategoryListHander;

	public AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.topbar_title);
		title.setText("行业分类信息查询");
		topButton = (Button) findViewById(R.id.searcher);
		topButton.setVisibility(View.GONE);

		categoryListView = (ListView) findViewById(R.id.category_listview);

		// Returns the shared static instance, or creates one bound to this activity. release()
		// clears that instance, so the next call builds a fresh one.
		getCategoryListHander = GetCategoryListHander.getInstance(this);
		getFirstCategoryList();

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 重写系统的 onKeyDown(int keyCode, KeyEvent event)方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the exit dialog can appear; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();
			return true;

		} else {

			return super.onKeyDown(keyCode, event);

		}
	}

	private void showExitDialog() {

		// The custom layout is set on the dialog's window after show(), which replaces the default
		// alert content.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.show_exit_dialog);

		final ImageButton exit = (ImageButton) window
				.findViewById(R.id.exit_ok);
		final ImageButton cancel = (ImageButton) window
				.findViewById(R.id.exit_cancel);

		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_choose);
				cancel.setBackgroundResource(R.drawable.cancel_unchoose);
				// Confirming finishes this screen and then kills the whole process, so no other
				// activity of the app survives.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_unchoose);
				cancel.setBackgroundResource(R.drawable.cancel_choose);

				alertDialog.cancel();
			}
		});

	}

	private void getFirstCategoryList() {
		// Both vectors are replaced before the request because the handler only appends to them;
		// without this, a repeated load would duplicate every row.
		GetCategoryListHander.categories = new Vector<Category>();
		GetCategoryListHander.categories_Special = new Vector<Category>();
		getCategoryListHander
				.passAgreementValue(Protocol.CATEGORY_LEVEL_ONE_LIST);
		new Thread(getCategoryListHander).start();

		progressDialog.show();
	}

	@Override
	public void messageHandler(Message msg) {
		Vector<Category> categories_one;
		Vector<Category> categories_two;
		super.messageHandler(msg);
		switch (msg.what) {
		case Protocol.CATEGORY_LEVEL_ONE_LIST:
			progressDialog.dismiss();
			if (GetCategoryListHander.categories != null) {
				// These are shallow copies, so the merge below changes new vectors rather than the
				// handler's static ones.
				categories_one = coppyVector(GetCategoryListHander.categories);
				categories_two = coppyVector(GetCategoryListHander.categories_Special);
				categories.clear();
				// addVector appends the shorter list to the longer one, so the order depends on
				// their sizes. With 20 regular and 5 special categories, the regular ones come
				// first; with 3 regular and 5 special, the special ones lead.
				categories = addVector(categories_one, categories_two);

				categorAdapter = new CategoryListViewAdapter(this, categories,
						categoryListView);
				categoryListView.setAdapter(categorAdapter);
				categoryListView.setDivider(null);
				categoryListView.setOnItemClickListener(this);
			}
			// The handler is released whether or not a list arrived.
			getCategoryListHander.release();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Guards against positions outside the vector, such as those of header or footer rows.
		if (arg2 >= 0 && arg2 < categories.size()) {
			Category ct = categories.elementAt(arg2);
			changeTVBG(ct.getCategoryName(), arg2);
			getCategoryListHander.release();
			this.intent = new Intent(this, DetailCategoryActivity.class);
			this.intent.putExtra("selectedCategoryCode", ct.getCategoryId());
			this.intent.putExtra("selectedCategoryName", ct.getCategoryName());
			startActivity(intent);
		}
	}

	public void changeTVBG(String categoryName, int arg) {
		categorAdapter.setSelected(arg);
		categorAdapter.notifyDataSetChanged();
	}

	/**
	 * Mutates and returns whichever vector is larger; when both have the same size, v1 is returned
	 * with v2 appended.
	 */
	private Vector<Category> addVector(Vector<Category> v1, Vector<Category> v2) {
		if (v1.size() >= v2.size()) {

			for (int i = 0; i < v2.size(); i++) {
				v1.add(v2.get(i));
			}
			return v1;
		} else {
			for (int i = 0; i < v1.size(); i++) {
				v2.add(v1.get(i));
			}
			return v2;
		}
	}

	private Vector<Category> coppyVector(Vector<Category> categoryList) {
		Vector<Category> newCategoryList = new Vector<Category>();

		for (int i = 0; i < categoryList.size(); i++) {
			newCategoryList.add(categoryList.get(i));
		}

		return newCategoryList;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the handler again in case the screen closes before a reply or a row tap.
		getCategoryListHander.release();
	}

}
