/*
 * Runs the app's home screen, whose single layout holds two pages: a transition search page and
 * the main page with city, search, category shortcuts and an ad area.
 * BaoJiaWangApp.transilitionLayoutVisible picks the page. onResume shows the transition page once
 * and clears that flag; otherwise it shows the main page, starts a MyThread and may offer to
 * switch to the GPS city. Clicks go through onClick, which opens other screens or search results
 * from the shared Data state (current city, search type, saved categories). Ads rotate in a
 * ViewFlipper: MyThread sends a message every 3 seconds, the handler advances the flipper on the
 * UI thread, and swipes handled by myOnTouchListener move it and restart the period through the
 * shared flag.
 */
package com.dorsaza.jiebaotong.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorsaza.jiebaotong.BaoJiaWangApp;
import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.category.MyCategoryActivity;
import com.dorsaza.jiebaotong.collect.MyEnshrineActivity;
import com.dorsaza.jiebaotong.finder.MyFinderActivity;
import com.dorsaza.jiebaotong.matching.QuickMatchActivity;
import com.dorsaza.jiebaotong.selectandpurchase.SelectAndPurchaseActivity;
import com.dorsaza.jiebaotong.shop.MyShopViewActivity;
import com.dorsaza.jiebaotong.supply.SupplyActivity;

import org.dorsaza.base.BaseActivity;

/**
 * 首页
 */

public class HomePageActivity extends BaseActivity implements
		OnLongClickListener, OnClickListener {
	/** 过渡页布局 **/
	private Button transition_choseCity, transition_chosekinds,
			transition_search_bt;
	private EditText transition_keyWords;
	/** 主页布局 **/
	private Button index_chosekins, city, choseCity_bt, select, businessService,
			supei, my_Enshrine, myCategory_one, myCategory_two,
			myCategory_three, myShop, my_finder;
	private EditText keyWord_et;
	private ImageView adImageBT;

	private int adNumber;// 广告条数
	private TextView myCategoryName_one, myCategoryName_two,
			myCategoryName_three;
	private AlertDialog myAlertDialog, changeCurruntCity;
	private ViewFlipper myFlipper;
	private LayoutInflater myInflater;
	private RelativeLayout indexLayout_rl;// 一张大图的导航页
	private Button search_supply, search_purchase;
	/**
	 * Labels for the search type. Index 0 is used when Data.choseSearchType is 0 (supply) and
	 * index 1 for any other value.
	 */
	private String[] searchKinds = { "搜供应", "搜采购" };
	private LinearLayout indexLayout_ll;// 过渡导航页
	private ImageButton mySelectRecord;
	/**
	 * Shared with the rotation thread. When true, MyThread records a new start time in time, so
	 * the next ad change comes a full 3 seconds later. It is volatile so the loop sees writes made
	 * on the UI thread.
	 */
	public volatile boolean flag = true;
	public long time = 0;
	/**
	 * Loop condition for every MyThread. onPause clears it and the MyThread constructor sets it
	 * again.
	 */
	public volatile boolean blnRun = true;
	/**
	 * The rotation thread currently in charge. A running MyThread leaves its loop once this field
	 * points to another thread.
	 */
	private volatile Thread myThread;
	/**
	 * Built on the UI thread without a looper argument, so handleMessage runs there. The rotation
	 * thread only sends what=1 messages, which advance the ad and restart the period; it never
	 * touches views itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				showNext();
				flag = true;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// Both pages live in R.layout.index. When the transition flag is set, the transition page
		// replaces the main page; otherwise visibility stays as the layout defines until onResume
		// sets it.
		indexLayout_rl = (RelativeLayout) findViewById(R.id.index_layout_one);
		indexLayout_ll = (LinearLayout) findViewById(R.id.index_include_layout);
		if (BaoJiaWangApp.transilitionLayoutVisible) {
			indexLayout_ll.setVisibility(View.VISIBLE);
			indexLayout_rl.setVisibility(View.GONE);
		}
		initTransitionLayout();
		// Binds the main page views, fills the ad area and builds the city-switch dialog.
		// onResume, which runs after onCreate, relies on city, index_chosekins and
		// changeCurruntCity being set here.
		initHomepageLayout();

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, and each branch reuses the inherited intent field.
		// All three city buttons open ChoseCityActivity for a result, which onActivityResult
		// handles.
		switch (v.getId()) {
		case R.id.index_city_bt2:
			intent = new Intent(this, ChoseCityActivity.class);
			startActivityForResult(intent, MyConstant.CITY_REQUESTCODE);
			break;
		case R.id.index_city_bt:
			intent = new Intent(this, ChoseCityActivity.class);
			startActivityForResult(intent, MyConstant.CITY_REQUESTCODE);
			break;
		case R.id.index_kinds_bt:
			buildAlertDialog(this);
			break;
		case R.id.index_search_bt:
			// A blank or whitespace-only keyword shows a message through the inherited alertDialog
			// instead of starting a search.
			if (keyWord_et.getText().toString().trim().equals("")) {
				alertDialog.setMessage("请输入搜索关键字");
				alertDialog.show();
			} else {
				startSearch(false);
			}
			break;
		case R.id.index_myfinder:// 我搜索的
			intent = new Intent(this, MyFinderActivity.class);
			intent.putExtra("pageNumber", MyConstant.FINDER_PAGE_NUMBER);
			startActivityForResult(intent, MyConstant.MyFinder);
			break;
		case R.id.my_enshrine_bt:// 我收藏的
			intent = new Intent(this, MyEnshrineActivity.class);
			startActivity(intent);
			break;
		case R.id.configuration_bt:
			intent = new Intent(this, QuickMatchActivity.class);
			startActivity(intent);
			break;
		case R.id.index_BusinessService_bt:
			intent = new Intent(this, BusinessServiceViewActivity.class);
			startActivity(intent);
			break;
		case R.id.index_myshop:
			intent = new Intent(this, MyShopViewActivity.class);
			startActivity(intent);
			break;
		case R.id.index_mycategory_one:
			// A slot whose label still reads the default 我的类别 has no category yet. Its slot number
			// goes into Data.MYCATEGORY_NUMBER for MyCategoryActivity, and onResume can later
			// redraw that slot. Otherwise entry 0 of Data.myCategories is searched as a category
			// in the current city.
			if (myCategoryName_one.getText().equals("我的类别")) {
				Data.MYCATEGORY_NUMBER = 0;
				intent = new Intent(this, MyCategoryActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, SupplyActivity.class);
				intent.putExtra("Activity", MyConstant.SEARCHTYPE_CATEGORY);
				intent.putExtra("keyWord", Data.myCategories.get(0)
						.getCategoryName());
				intent.putExtra("index", Data.myCategories.get(0)
						.getCategoryId());
				intent.putExtra("cityCode", Data.currentCity.getCityCode());
				startActivity(intent);
			}
			break;
		case R.id.index_mycategory_two:
			// Same as the first slot, using slot number and list index 1.
			if (myCategoryName_two.getText().equals("我的类别")) {
				Data.MYCATEGORY_NUMBER = 1;
				intent = new Intent(this, MyCategoryActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, SupplyActivity.class);
				intent.putExtra("Activity", MyConstant.SEARCHTYPE_CATEGORY);
				intent.putExtra("keyWord", Data.myCategories.get(1)
						.getCategoryName());
				intent.putExtra("index", Data.myCategories.get(1)
						.getCategoryId());
				intent.putExtra("cityCode", Data.currentCity.getCityCode());
				startActivity(intent);
			}

			break;
		case R.id.index_mycategory_three:
			// Same as the first slot, using slot number and list index 2.
			if (myCategoryName_three.getText().equals("我的类别")) {
				Data.MYCATEGORY_NUMBER = 2;
				intent = new Intent(this, MyCategoryActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, SupplyActivity.class);
				intent.putExtra("Activity", MyConstant.SEARCHTYPE_CATEGORY);
				intent.putExtra("keyWord", Data.myCategories.get(2)
						.getCategoryName());
				intent.putExtra("index", Data.myCategories.get(2)
						.getCategoryId());
				intent.putExtra("cityCode", Data.currentCity.getCityCode());
				startActivity(intent);
			}
			break;
		case R.id.search_record:
			intent = new Intent(this, SearchHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.transitionpage_chosecity_bt:
			intent = new Intent(this, ChoseCityActivity.class);
			startActivityForResult(intent, MyConstant.CITY_REQUESTCODE);
			break;
		case R.id.transitionpage_kinds_bt:
			buildAlertDialog(this);
			break;
		case R.id.transition_search_bt:
			if (transition_keyWords.getText().toString().trim().equals("")) {
				alertDialog.setMessage("请输入搜索关键字");
				alertDialog.show();
			} else {
				BaoJiaWangApp.transilitionLayoutVisible = false;
				startSearch(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按当前搜索类型打开供应或采购的搜索结果页
	 * 
	 * @param isTransition
	 *            关键字是否取自过渡页的输入框
	 */
	private void startSearch(boolean isTransition) {
		// Search type 0 opens SupplyActivity and any other value opens SelectAndPurchaseActivity.
		// Both receive SEARCHTYPE_SUPPLY as the Activity extra.
		if (Data.choseSearchType == 0) {
			intent = new Intent(this, SupplyActivity.class);
		} else {
			intent = new Intent(this, SelectAndPurchaseActivity.class);
		}
		intent.putExtra("Activity", MyConstant.SEARCHTYPE_SUPPLY);
		intent.putExtra("keyWord",
				isTransition ? transition_keyWords.getText().toString()
						: keyWord_et.getText().toString());
		// Keyword searches pass -1 as index, whereas category clicks in onClick pass the category
		// id.
		intent.putExtra("index", -1);
		intent.putExtra("cityCode", Data.currentCity.getCityCode());
		startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on any category slot opens MyCategoryActivity for that slot whatever its
		// label, so a slot that already holds a category can still be changed.
		switch (v.getId()) {
		case R.id.index_mycategory_one:
			Data.MYCATEGORY_NUMBER = 0;
			intent = new Intent(this, MyCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.index_mycategory_two:
			Data.MYCATEGORY_NUMBER = 1;
			intent = new Intent(this, MyCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.index_mycategory_three:
			Data.MYCATEGORY_NUMBER = 2;
			intent = new Intent(this, MyCategoryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The long press is consumed, so the button's click does not run when the finger lifts.
		return true;
	}

	/**
	 * Touch x positions for swipe tracking: lastX is the previous sample and curX the current one.
	 */
	int lastX;
	int curX;

	/**
	 * Called by both the timer and a rightward swipe. It animates with the push_right pair and
	 * steps the flipper to its previous child, which ViewFlipper wraps to the last child when at
	 * the first.
	 */
	private void showNext() {
		myFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		myFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		myFlipper.showPrevious();
	}

	/**
	 * Called for a leftward swipe. It uses the push_left animations and steps to the flipper's
	 * next child, wrapping to the first after the last.
	 */
	private void showPre() {
		myFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		myFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		myFlipper.showNext();
	}

	/**
	 * Net horizontal movement in pixels since the last ACTION_DOWN; positive values mean the
	 * finger moved right.
	 */
	private int totalMove = 0;
	/**
	 * Starts true and is cleared by the first ACTION_DOWN, so the reset in the move branch only
	 * takes effect if a move arrives before any down.
	 */
	private boolean firstDown = true;
	int duration = 150;

	/** 广告ImageView的监听事件 **/
	OnTouchListener myOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns true only on an ACTION_UP that ends a swipe. That consumes the event, so the
			// ImageView's own click handling does not open the ad link after a swipe. Down and
			// move events return false and reach the view as usual.
			boolean result = false;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				totalMove = 0;
				firstDown = false;
				break;
			case MotionEvent.ACTION_UP:
				// Example: down at x=200, then moves to 230 and 260, gives totalMove 30+30=60,
				// which is above 50, so showNext runs. Setting flag restarts the 3-second timer,
				// so an automatic change does not follow right after the swipe.
				if (totalMove > 50) {
					result = true;

					flag = true;
					totalMove = 0;
					showNext();

				}
				// Leftward example: down at 200, then moves to 180 and 120, gives -20-60=-80,
				// whose magnitude is over 50, so showPre runs. A net move of 50 or less in either
				// direction changes nothing.
				if (totalMove < 0) {
					if (Math.abs(totalMove) > 50) {
						result = true;
						flag = true;
						totalMove = 0;
						showPre();
					}
				}

				break;
			case MotionEvent.ACTION_MOVE:
				if (firstDown) {
					curX = (int) event.getX();
					totalMove = 0;
					firstDown = false;
				}
				// Each move adds the distance since the previous sample, so the sum is the net
				// displacement from the down point.
				curX = (int) event.getX();
				int deltaX = curX - lastX;
				totalMove += deltaX;
				lastX = curX;

				break;

			}
			return result;
		}
	};

	@Override
	public void onResume() {
		// On the main page, while LogoPageNeedToSee is set, this asks MyActivityGroup.MAG to show
		// the home page and then clears the flag, so it happens once.
		if (!BaoJiaWangApp.transilitionLayoutVisible && MyConstant.LogoPageNeedToSee) {
			MyActivityGroup.MAG.showHomePage();
			MyConstant.LogoPageNeedToSee = false;
		}
		// The transition page lasts for one resume only. Clearing the flag here means the next
		// resume shows the main page and starts ad rotation.
		if (BaoJiaWangApp.transilitionLayoutVisible) {
			indexLayout_ll.setVisibility(View.VISIBLE);
			indexLayout_rl.setVisibility(View.GONE);
			BaoJiaWangApp.transilitionLayoutVisible = false;
		} else {
			// Each main page resume starts a fresh rotation thread after onPause has stopped the
			// previous loop.
			myThread = new Thread(new MyThread());
			myThread.start();
			indexLayout_ll.setVisibility(View.GONE);
			indexLayout_rl.setVisibility(View.VISIBLE);
			// The switch prompt appears only when a GPS city name exists, differs from the current
			// city, and has a code other than -1 or 0. If the names match, the request is dropped.
			// If they differ but the code is -1 or 0, needCityChange stays set and the check
			// repeats on the next resume.
			if (BaoJiaWangApp.needCityChange
					&& Data.gps_city.getCityName() != null) {
				if (!Data.gps_city.getCityName().equals(
						Data.currentCity.getCityName().trim())
						&& Data.gps_city.getCityCode() != -1
						&& Data.gps_city.getCityCode() != 0) {
					changeCurruntCity.show();
					BaoJiaWangApp.needCityChange = false;
				} else if (Data.gps_city.getCityName().trim()
						.equals(Data.currentCity.getCityName().trim())) {
					BaoJiaWangApp.needCityChange = false;
				}
			}
		}
		// When MyCategory_IsChanged is set and a slot number is recorded, only that slot is
		// redrawn. Both values are then reset, so later resumes skip this step.
		if (MyConstant.MyCategory_IsChanged
				&& Data.MYCATEGORY_NUMBER != -1) {
			changeMyCategeroyBG(Data.MYCATEGORY_NUMBER);
			Data.MYCATEGORY_NUMBER = -1;
			MyConstant.MyCategory_IsChanged = false;
		}
		// The city may have been changed on another screen.
		initCityName();
		// Relabels the search type buttons on both pages so they match Data.choseSearchType.
		if (Data.choseSearchType == 0) {
			index_chosekins.setText(searchKinds[0]);
			transition_chosekinds.setText(searchKinds[0]);
		} else {
			index_chosekins.setText(searchKinds[1]);
			transition_chosekinds.setText(searchKinds[1]);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored; any returned intent for the city request just redisplays
		// Data.currentCity as it now stands.
		if (data != null) {
			switch (requestCode) {
			case MyConstant.CITY_REQUESTCODE:
				city.setText(Data.currentCity.getCityName());

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Stops every rotation loop, so no ad messages are sent while the screen is paused.
		blnRun = false;
		super.onPause();
	}

	/**
	 * @param size
	 *            广告数量
	 */
	public void addADView(int size) {
		// Adds one ImageView per ad to the flipper, in list order. For size 3 the flipper holds
		// children 0 to 2, matching the Data.adImages indices.
		for (int i = 0; i < size; i++) {
			// A final copy of i is captured because the click listener needs its own ad's index
			// after the loop has moved on.
			final int adNumber = i;
			ImageView ad = new ImageView(this);
			ad.setImageBitmap(Data.adImages.get(i).getAdImage());
			myFlipper.addView(ad);
			ad.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An ad with a blank URL does nothing when tapped. Otherwise its URL is opened
					// with ACTION_VIEW.
					if (!Data.adImages.get(adNumber).getAdUrl().trim()
							.equals("")) {
						Uri uri = Uri.parse(Data.adImages.get(adNumber)
								.getAdUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}
			});
			// All ads share one touch listener, so the swipe state is common to every child.
			ad.setOnTouchListener(myOnTouchListener);
		}
	}

	/**
	 * @param context
	 *            搜供应、搜采购切换的dialog
	 */
	private void buildAlertDialog(Context context) {
		// Creates a new dialog on each call and shows it before its window receives the custom
		// layout. The two buttons are then looked up in that window.
		myAlertDialog = new AlertDialog.Builder(HomePageActivity.this).create();
		myAlertDialog.show();
		Window window = myAlertDialog.getWindow();
		window.setContentView(R.layout.hopage_dialog);

		search_supply = (Button) window
				.findViewById(R.id.indexdialog_searchkinds_one);
		search_supply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Data.choseSearchType = 0;
				index_chosekins.setText(searchKinds[0]);
				transition_chosekinds.setText(searchKinds[0]);
				changeDialogItemBG(Data.choseSearchType);
				myAlertDialog.dismiss();
			}
		});
		search_purchase = (Button) window
				.findViewById(R.id.indexdialog_searchkinds_two);
		search_purchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Data.choseSearchType = 1;
				index_chosekins.setText(searchKinds[1]);
				transition_chosekinds.setText(searchKinds[1]);
				changeDialogItemBG(Data.choseSearchType);
				myAlertDialog.dismiss();
			}
		});
		// Highlights the current type when the dialog opens. Each button's listener repeats this
		// before dismissing.
		changeDialogItemBG(Data.choseSearchType);
	}

	private void changeDialogItemBG(int type) {
		// Type 0 highlights the supply button; any other value highlights the purchase button.
		if (type == 0) {
			search_supply.setBackgroundResource(R.drawable.city_across);
			search_purchase
					.setBackgroundResource(R.drawable.citysecond_linehight);
		} else {
			search_supply
					.setBackgroundResource(R.drawable.citysecond_linehight);
			search_purchase.setBackgroundResource(R.drawable.city_across);
		}
	}

	/**
	 * 退出软件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed and replaced by the exit prompt, so it never closes this screen
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		// Replaces the inherited alertDialog field. The empty-keyword checks in onClick show their
		// message through whichever dialog that field then holds.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.show_exit_dialog);
		final ImageButton exit = (ImageButton) window.findViewById(R.id.exit_ok);
		final ImageButton cancel = (ImageButton) window.findViewById(R.id.exit_cancel);

		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_choose);
				cancel.setBackgroundResource(R.drawable.cancel_unchoose);
				// Finishing and then killing the process ends the app at once, including any
				// rotation thread still looping.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_unchoose);
				cancel.setBackgroundResource(R.drawable.cancel_choose);
				alertDialog.cancel();
			}
		});
	}

	/**
	 * 新版本提示框
	 */
	private void showNewVersionDialog() {
		// The positive button opens Data.NEWVERSION_LOADADDRESS in a viewer. Both buttons clear
		// Data.isNewVersion, so a later initHomepageLayout does not offer the update again.
		alertDialog = new AlertDialog.Builder(this).setTitle("").setCancelable(
				true).setMessage(Data.NEWVERSION_CONTENT).setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Uri uri = Uri.parse(Data.NEWVERSION_LOADADDRESS);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						Data.isNewVersion = false;
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				Data.isNewVersion = false;
			}
		}).create();
		alertDialog.show();
	}

	/**
	 * @param which
	 *            更改我的类别的显示画面
	 */
	public void changeMyCategeroyBG(int which) {
		// Does nothing while Data.myCategories is empty; otherwise the list must have at least
		// which+1 entries. An empty name draws the slot gray and leaves its label unchanged. A
		// non-empty name draws it blue and shows the name. Slot numbers outside 0 to 2 are
		// ignored.
		if (Data.myCategories.size() != 0) {
			switch (which) {
			case 0:
				if (Data.myCategories.get(0).getCategoryName().equals("")) {
					myCategory_one
							.setBackgroundResource(R.drawable.mycategory_gray);
				} else {
					myCategory_one
							.setBackgroundResource(R.drawable.mycategory_blue);
					myCategoryName_one.setText(Data.myCategories.get(0)
							.getCategoryName());
				}
				break;
			case 1:
				if (Data.myCategories.get(1).getCategoryName().equals("")) {
					myCategory_two
							.setBackgroundResource(R.drawable.mycategory_gray);
				} else {
					myCategory_two
							.setBackgroundResource(R.drawable.mycategory_blue);
					myCategoryName_two.setText(Data.myCategories.get(1)
							.getCategoryName());
				}
				break;
			case 2:
				if (Data.myCategories.get(2).getCategoryName().equals("")) {
					myCategory_three
							.setBackgroundResource(R.drawable.mycategory_gray);
				} else {
					myCategory_three
							.setBackgroundResource(R.drawable.mycategory_blue);
					myCategoryName_three.setText(Data.myCategories.get(2)
							.getCategoryName());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示城市名称
	 */
	private void initCityName() {
		city.setText(Data.currentCity.getCityName());
	}

	/** 初始化过渡页 **/
	private void initTransitionLayout() {
		transition_choseCity = (Button) findViewById(R.id.transitionpage_chosecity_bt);
		transition_choseCity.setOnClickListener(this);
		transition_chosekinds = (Button) findViewById(R.id.transitionpage_kinds_bt);
		transition_chosekinds.setOnClickListener(this);
		transition_keyWords = (EditText) findViewById(R.id.transition_select_et);
		transition_search_bt = (Button) findViewById(R.id.transition_search_bt);
		transition_search_bt.setOnClickListener(this);
	}

	/** 初始化主页 **/
	private void initHomepageLayout() {
		keyWord_et = (EditText) findViewById(R.id.index_select_et);
		index_chosekins = (Button) findViewById(R.id.index_kinds_bt);
		index_chosekins.setOnClickListener(this);
		city = (Button) findViewById(R.id.index_city_bt);
		city.setOnClickListener(this);
		choseCity_bt = (Button) findViewById(R.id.index_city_bt2);
		choseCity_bt.setOnClickListener(this);
		// Must come after the lookup of city above, because initCityName writes to that button.
		initCityName();
		select = (Button) findViewById(R.id.index_search_bt);
		select.setOnClickListener(this);
		my_finder = (Button) findViewById(R.id.index_myfinder);
		my_finder.setOnClickListener(this);
		my_Enshrine = (Button) findViewById(R.id.my_enshrine_bt);
		my_Enshrine.setOnClickListener(this);
		supei = (Button) findViewById(R.id.configuration_bt);// 快速配货
		supei.setOnClickListener(this);
		businessService = (Button) findViewById(R.id.index_BusinessService_bt);
		businessService.setOnClickListener(this);

		myCategory_one = (Button) findViewById(R.id.index_mycategory_one);
		myCategory_one.setOnClickListener(this);
		myCategory_one.setOnLongClickListener(this);
		myCategory_two = (Button) findViewById(R.id.index_mycategory_two);
		myCategory_two.setOnClickListener(this);
		myCategory_two.setOnLongClickListener(this);
		myCategory_three = (Button) findViewById(R.id.index_mycategory_three);
		myCategory_three.setOnClickListener(this);
		myCategory_three.setOnLongClickListener(this);
		myShop = (Button) findViewById(R.id.index_myshop);
		myShop.setOnClickListener(this);
		myCategoryName_one = (TextView) findViewById(R.id.index_mycategory_tv_one);
		myCategoryName_two = (TextView) findViewById(R.id.index_mycategory_tv_two);
		myCategoryName_three = (TextView) findViewById(R.id.index_mycategory_tv_three);

		adImageBT = (ImageView) findViewById(R.id.index_ad_imagebt);
		adImageBT.setOnClickListener(this);

		mySelectRecord = (ImageButton) findViewById(R.id.search_record);
		mySelectRecord.setOnClickListener(this);
		myInflater = LayoutInflater.from(this);
		myFlipper = (ViewFlipper) findViewById(R.id.my_flipper);
		// With zero or one ad, the flipper is hidden and adImageBT shows either a placeholder or
		// that ad's bitmap, and no flipper children are added. Two or more ads go into the flipper
		// for rotation.
		if (Data.adImages.size() == 0 || Data.adImages.size() == 1) {
			myFlipper.setVisibility(View.GONE);
			adImageBT.setVisibility(View.VISIBLE);
			if (Data.adImages.size() == 0) {
				adImageBT.setBackgroundResource(R.drawable.zanwuguanggao);
			} else if (Data.adImages.size() == 1) {
				Bitmap myBitmap = Data.adImages.get(0).getAdImage();
				BitmapDrawable bd = new BitmapDrawable(myBitmap);
				adImageBT.setImageDrawable(bd);
			}
		} else {
			addADView(Data.adImages.size());
		}
		// The message reads the GPS city name once, when the layout is built. Confirm copies the
		// GPS name and code into Data.currentCity, updates the city button and stores the pair.
		// Cancel only clears needCityChange. Because setCancelable is false, the dialog cannot be
		// dismissed any other way.
		changeCurruntCity = new AlertDialog.Builder(this).setTitle("")
				.setMessage("是否切换到：" + Data.gps_city.getCityName())
				.setCancelable(false).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								BaoJiaWangApp.needCityChange = false;
								Data.currentCity.setCityName(Data.gps_city
										.getCityName());
								Data.currentCity.setCityCode(Data.gps_city
										.getCityCode());
								city.setText(Data.currentCity.getCityName());
								modifyHistoryCity(Data.gps_city.getCityName(),
										Data.gps_city.getCityCode());
							}

						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								BaoJiaWangApp.needCityChange = false;
								dialog.cancel();
							}
						}).create();

		// Draws all three slots at start-up; onResume later redraws only a slot that has changed.
		changeMyCategeroyBG(0);
		changeMyCategeroyBG(1);
		changeMyCategeroyBG(2);

		// The rotation thread is started by onResume when the main page shows; a second one here
		// would change the ad twice each period.
		if (Data.isNewVersion) {
			showNewVersionDialog();
		}
	}

	/**
	 * 切换城市后，改变对应的SharedPreferences中的数据
	 */
	public void modifyHistoryCity(String cityName, int cityCode) {
		// commit() writes synchronously and its boolean result is not checked.
		SharedPreferences settings = getSharedPreferences("myCategory", MODE_PRIVATE);
		// Stores the chosen city under the keys hisCityName and hisCityCode in the myCategory
		// preferences file.
		SharedPreferences.Editor myEditor = settings.edit();
		myEditor.putString("hisCityName", cityName);
		myEditor.putInt("hisCityCode", cityCode);
		myEditor.commit();
	}

	public class MyThread implements Runnable {
		/**
		 * Resets the shared flags before the thread starts, so the first ad change comes 3 seconds
		 * after it starts.
		 */
		public MyThread() {
			flag = true;
			blnRun = true;
		}

		@Override
		public void run() {
			// Every MyThread shares blnRun, so onPause stops all running rotation threads at once.
			// The constructor sets it back to true, so a thread built after onPause runs again; one
			// that a quicker resume has replaced in myThread stops too.
			while (blnRun && myThread == Thread.currentThread()) {
				try {
					// When flag has been set by the handler, a swipe or the constructor, the loop
					// records a new start time once and then clears the flag until the next
					// change.
					if (flag) {
						time = System.currentTimeMillis();
						flag = false;
					}
					// Once 3000 ms have passed, one message is sent and the period restarts.
					if (System.currentTimeMillis() - time >= 3000) {// 每隔3秒换一张广告图片
						Message message = new Message();
						message.what = 1;
						// A what value of 1 is the only one the handler acts on.
						handler.sendMessage(message);
						flag = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
