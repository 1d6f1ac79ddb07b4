/*
 * Shows a paged list of business services for one city and one service kind, both taken from the
 * launching intent's extras. initData maps the kind name to a type number, sets up the list with a
 * footer row and requests page 1 through a new OnlineBusServListViewHander on a worker thread.
 * Each reply arrives in messageHandler and is appended to datas, the Vector the adapter reads.
 * Scrolling to the footer either asks for the next page or, once all totalCount items are loaded,
 * removes the footer.
 */
package com.dorsaza.jiebaotong.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.BussinessSecondListAdapter;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.structure.BussinessService;

import java.util.Iterator;
import java.util.Vector;

import org.dorsaza.base.BaseActivity;

public class OnlineBusServListViewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private String title = "";
	private ListView buss_ServSecondList;
	private BussinessSecondListAdapter bussListAdapter;
	private int cityCode;
	private byte buss_type;
	/**
	 * Next page to request. It starts at 1 and grows by one each time the footer is reached with
	 * items still missing.
	 */
	private int page = 1;
	private RelativeLayout footerView;
	/**
	 * Server-side item total, refreshed from the handler with every reply and compared with
	 * datas.size() to stop paging.
	 */
	private int totalCount;
	private boolean islastRow = false;
	/**
	 * Shared with the adapter, which reads it directly, so rows are added to this Vector and the
	 * adapter is only notified.
	 */
	private Vector<BussinessService> datas = new Vector<BussinessService>();
	private OnlineBusServListViewHander onlineBusServListViewHander;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_servicelist);

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		initData();
	}

	public void onDestroy() {
		super.onDestroy();
		OnlineBusServListViewHander.getInstance(this).release();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			findViewById(R.id.back).startAnimation(Data.myAnimation_Scale);
			finish();
		}

	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// 跳转页面
		if (pos >= 0 && pos < datas.size()) {
			BussinessService bobj = datas.elementAt(pos);
			bundle = new Bundle();
			bundle.putString("type", "bussiness");
			bundle.putParcelable("buss_Obj", bobj);
			intent = new Intent(this, DetailsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: a first visible row of 10 plus 8 visible rows equals 18 total, so the end is
		// reached. The flag is acted on only when scrolling stops.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			islastRow = true;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (islastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			islastRow = false;
			// getCount includes the footer, so this holds only when the footer row itself is
			// visible.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Example: with 40 of 45 items loaded, page goes up by one and another request is
				// sent. At 45 or more, the footer is removed and no further requests start from
				// here.
				if (datas.size() >= totalCount) {
					buss_ServSecondList.removeFooterView(footerView);
				} else {
					progressDialog.show();
					page++;
					getBussOnlineList();
				}
			}
		}
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String flag = bundle.getString("business_kind");
		cityCode = bundle.getInt("cityCode");
		// Each of the twelve known kind names maps to a type from 0 to 11 and becomes the title.
		// Any other name leaves the title empty and the type at 0.
		if (flag.equals("工商注册")) {
			title = flag;
			buss_type = 0;
		} else if (flag.equals("物流快递")) {
			title = flag;
			buss_type = 1;
		} else if (flag.equals("印刷包装")) {
			title = flag;
			buss_type = 2;
		} else if (flag.equals("法律咨询")) {
			title = flag;
			buss_type = 3;
		} else if (flag.equals("会计审计")) {
			title = flag;
			buss_type = 4;
		} else if (flag.equals("商标专利")) {
			title = flag;
			buss_type = 5;
		} else if (flag.equals("担保保险")) {
			title = flag;
			buss_type = 6;
		} else if (flag.equals("广告媒体")) {
			title = flag;
			buss_type = 7;
		} else if (flag.equals("设计策划")) {
			title = flag;
			buss_type = 8;
		} else if (flag.equals("设备租赁")) {
			title = flag;
			buss_type = 9;
		} else if (flag.equals("展览展示")) {
			title = flag;
			buss_type = 10;
		}else if(flag.equals("二手交易")){
			title = flag;
			buss_type = 11;
		}

		((TextView) findViewById(R.id.toptitle)).setText(title);
		initListview();
		getBussOnlineList();

	}

	/**
	 * 初始化页面
	 */
	private void initListview() {
		// Cleared before the adapter is bound to it, so the list starts empty.
		datas.removeAllElements();
		footerView = (RelativeLayout) inflater.inflate(R.layout.listfooter,
				null);
		footerView.setClickable(false);
		buss_ServSecondList = (ListView) this
				.findViewById(R.id.buss_serv_secondList);
		// The footer is added before setAdapter, which older ListView versions require.
		buss_ServSecondList.addFooterView(footerView);
		buss_ServSecondList.setDivider(getResources().getDrawable(
				R.drawable.line));
		buss_ServSecondList.setItemsCanFocus(true);
		bussListAdapter = new BussinessSecondListAdapter(this, datas);
		buss_ServSecondList.setAdapter(bussListAdapter);
		buss_ServSecondList.setOnItemClickListener(this);
		buss_ServSecondList.setOnScrollListener(this);
	}

	/**
	 * 获取在线业务的列表
	 */
	private void getBussOnlineList() {
		progressDialog.show(); 
		// A new handler is built for each request, so this field points at the latest request's
		// handler, whose totalCount messageHandler reads.
		onlineBusServListViewHander = new OnlineBusServListViewHander(this);
		onlineBusServListViewHander.passValue(cityCode, buss_type);
		onlineBusServListViewHander.passPage(page);
		new Thread(onlineBusServListViewHander).start();
	}

	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch (msg.what) {
		case Protocol.BUSINESS_SERVICE_LIST:
			totalCount = onlineBusServListViewHander.getTotalCount();
			@SuppressWarnings("unchecked")
			Vector<BussinessService> obj = (Vector<BussinessService>) msg.obj;
			Iterator<BussinessService> it = obj.iterator();
			while (it.hasNext()) {
				// Replies are appended rather than swapped in, so pages accumulate in the order
				// they arrive.
				datas.add(it.next());
			}
			bussListAdapter.notifyDataSetChanged();
			progressDialog.dismiss(); 
			break;
		}
	}
}
