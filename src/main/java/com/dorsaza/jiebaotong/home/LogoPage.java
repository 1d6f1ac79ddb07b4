/*
 * Acts as the splash screen: it copies the saved credentials into Data.user, then starts the
 * shared LogoHander with login type 0 on a new thread. That thread calls loadData back before
 * posting Protocol.LOGIN. messageHandler answers that message by releasing the handler, opening
 * MyActivityGroup and finishing.
 */
package com.dorsaza.jiebaotong.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.HistoryManager;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.location.MyLocation;

public class LogoPage extends BaseActivity {

	private static final long SPLASHTIME = 3000;
	private static final int STOPSPLASH = 0x0000;
	private static final int LoadData = 1000;
	private boolean canFinish = false;
	private boolean haveLoadedData = false;
	private boolean stopSplash = false;
	private SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logpage);
		initData();
		getLoginInf();
	}
	
	/**
	 * 初始化当前城市
	 */
	private void iniCurrentCity(){
		// Only an empty name is replaced, so a city already chosen survives; the fallback uses the
		// beijing string with code 101101.
		if(Data.currentCity.getCityName().equals("")){
			Data.currentCity.setCityName(getResources().getString(R.string.beijing));
			Data.currentCity.setCityCode(101101);
		}
	}

	@Override
	public void onClick(View arg0) {
	
	}
	
	/**
	 * 加载当前程序需要的数据
	 */
	public void loadData(){
		
		// Runs on LogoHander's worker thread after a successful login. The GPS step below calls
		// getCityCode, which scans Data.citys, so that list must already be filled by then.
		HistoryManager.readHistory();
		EnshrineManager.readEnshrine();
		Data.initXMLAraeData(this);
		Data.initXMLCategoryData(this);
		Data.getMyCategory(this);
		iniCurrentCity();
		MyLocation myLocation = new MyLocation(this);
		myLocation.start();
		Data.gps_city.setCityName(myLocation.getCity());
		Data.gps_ProvinceName = myLocation.getProvince();
		// The GPS city code is looked up only when both names came back non-null; otherwise it
		// keeps its previous value.
		if(Data.gps_ProvinceName != null && Data.gps_city.getCityName() != null){
			Data.gps_city.setCityCode(getCityCode(Data.gps_ProvinceName.trim(), Data.gps_city.getCityName().trim()));
		}
		
		haveLoadedData = true;
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initData(){
		try {
			// Missing keys read as empty strings, and those are what LogoHander then sends for the
			// login.
			settings = getSharedPreferences("user", MODE_PRIVATE);
			Data.user.userName = settings.getString("userName", "");
			Data.user.passWord = settings.getString("userPassword", "");
			Data.user.mobilePhone = settings.getString("userMobilePhone", "");
			Data.user.email = settings.getString("userEmail", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void stopLogo(){
		// Clears the static handler so that a later getInstance builds a fresh one bound to a live
		// activity.
		LogoHander.getInstance(this).release();
		intent = new Intent(this, MyActivityGroup.class);
		startActivity(intent);
		finish();
	}
	
	public void getLoginInf(){
		LogoHander lh = LogoHander.getInstance(this);	
		//参数1为不需要加载图片和城市信息
		lh.changeLoginType((byte)0);
		// The handler runs off the UI thread, and its results come back through messageHandler.
		new Thread(lh).start();
	}
	
	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch(msg.what){
		case Protocol.LOGIN:
			stopLogo();
			LogoHander.getInstance(this).release();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogoHander.getInstance(this).release();
	}
	
/**
 * Example: a matching province with an empty city list returns its province code at once.
 * Otherwise one of its cities must equal the trimmed name; if none does, the scan moves on to
 * later provinces and ends at -1.
 */
public int getCityCode(String privinceNameIn, String cityNameIn){
		
		int result = -1;
		for(int i=0; i<Data.citys.size(); i++){
			if(privinceNameIn.equals(Data.citys.get(i).getProvinceName().trim())){
				if(Data.citys.get(i).getProvinceCity().size() == 0){
					result = Data.citys.get(i).getProvinceCode();
					return result;
				}
				for(int j=0; j<Data.citys.get(i).getProvinceCity().size(); j++){
					if(cityNameIn.equals(Data.citys.get(i).getProvinceCity().get(j).getCityName().trim())){
						result = Data.citys.get(i).getProvinceCity().get(j).getCityCode();
						return result;
					}
				}
			}
		}
		return result;
	}

}
