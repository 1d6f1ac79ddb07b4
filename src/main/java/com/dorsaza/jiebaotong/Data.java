/*
 * Holds the client's process-wide static state: version and upgrade flags, server host, login and
 * user data, located and current cities, region and industry lists, ads, business cards, saved
 * categories and the search finder. initXMLAraeData and initXMLCategoryData rebuild the region and
 * industry vectors by pull-parsing the bundled assets area.xml and category.xml through
 * getProvince and getSector. getMyCategory copies values from the private myCategory preferences
 * into myCategories, myFinder and currentCity. All members are static, so every screen reads and
 * writes the same copies.
 */
package com.dorsaza.jiebaotong;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;
import android.view.animation.Animation;

import com.dorsaza.jiebaotong.structure.AdObject;
import com.dorsaza.jiebaotong.structure.BaseObj;
import com.dorsaza.jiebaotong.structure.BussinessCard;
import com.dorsaza.jiebaotong.structure.Category;
import com.dorsaza.jiebaotong.structure.City;
import com.dorsaza.jiebaotong.structure.Finder;
import com.dorsaza.jiebaotong.structure.Province;
import com.dorsaza.jiebaotong.structure.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class Data {
	
	public static final short APP_VERSION = 1; 
	
	public static final String channel = "dorsaza";
	
	/*********************  版本升级信息  *********************/
	public static boolean isNewVersion = false;
	public static String NEWVERSION_LOADADDRESS = "";
	public static String NEWVERSION_CONTENT = "";
	
	/*********************  通信数据  *********************/
	public static String host = "http://203.0.113.10:12366" ;
	public static final int pageItemCount = 10;	
	public static final String CONNECT_EMPTY = "未找到网络！";
	
	/*********************  用户信息  *********************/
	public static byte loginState = 0;
	public static String userId = "0";
	public static byte approveState;
	public static User user = new User();
	

	/*********************  定位城市信息  *********************/
	public static City locationCity = new City();
	public static String longitude = "";	
	public static String latitude = "";	
	public static City gps_city = new City();
	public static String gps_ProvinceName = "";
	public static City currentCity = new City();	//当前的城市
	
	/*********************  分类信息  *********************/	
	public static int choseSearchType = 0;
	public static int tradeIndexNumber;
	public static int MYCATEGORY_NUMBER = -1;
	
	public static Vector<Province> citys= new Vector<Province>();//地区
	public static Vector<Province> citys_all= new Vector<Province>();//地区(全国+地区)
	public static Vector<BaseObj> businessTypes = new Vector<BaseObj>();//行业类别
	
	/*********************  首页滚动图片  *********************/
	public static Vector<AdObject> adImages = new Vector<AdObject>();
	
	/*********************  名片夹  *********************/
	public static BussinessCard bussinessCard = new BussinessCard();
	/*********************  我的分类   *********************/
	public static final String MY_CATEGORY = "myCategory";
	public static Vector<Category> myCategories = new Vector<Category>();
	
	/*********************  记忆查询   *********************/
	public static final String FINDER_FILE = "history";
	public static Finder myFinder = new Finder();	//搜索器
	
	public static final String COLLECT_FILE = "collect";	//收藏
	public static final String USER = "user"; 	//用户
	
	/*********************  动画   *********************/
	public static Animation myAnimation_Scale;
	
	/**
	 * Clears both region vectors, then assigns freshly parsed ones, so code still holding the old
	 * vector objects sees them empty. Any exception from opening or parsing is printed and not
	 * rethrown, leaving citys and citys_all in whatever state was reached.
	 */
	public static void initXMLAraeData(Context context){
		InputStream instream = null;
		try {
			citys.removeAllElements();
			citys_all.removeAllElements();
			instream = context.getAssets().open("area.xml");//打开xml文件
			citys = getProvince(instream);//获取得到province类实体集合
			Province province = new Province();//创建一个province类
			province.setProvinceName("全国");// 设置province类的ProvinceName属性
			province.setProvinceCode(101);// 设置province类的ProvinceCode属性
			// The stream is rewound and parsed a second time, so citys_all gets its own Province
			// and City objects. After the 全国 entry with code 101 is inserted at index 0, citys_all
			// is one element longer than citys.
			instream.reset();
			citys_all = getProvince(instream);//获取得到province类实体集合
			citys_all.insertElementAt(province, 0);// 把此province加到集合的首位置
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}//try 
		
	}
	
	
	
	/**将XML文件解析成Province实体类集合**/
	public static Vector<Province> getProvince(InputStream inputStream) throws Exception{
		// Created on the START_DOCUMENT event, which a pull parser reports first after setInput,
		// so provinces is non-null once the loop runs.
		Vector<Province> provinces=null;//全国省份集合
		Province province = null;
		City city = null;
		XmlPullParser parser = Xml.newPullParser(); //pull解析器
		parser.setInput(inputStream, "UTF-8");//设置解析xml文件，还有解析编码
		
		int event = parser.getEventType();//事件类型：开始 文档 结束 ...
		int proviceTotalCount = 0;
		
		while(event != XmlPullParser.END_DOCUMENT){
			
			switch(event){
			
			case XmlPullParser.START_DOCUMENT:
				provinces = new Vector<Province>();//初始化provinces（注意：此处解析完后没有对provinces进行处理，应该在调用方法的地方进行处理）
				break;
			case XmlPullParser.START_TAG:
				if("Province".equals(parser.getName())){
					
					province = new Province();
					// Attributes are read by position: the first must be the name and the second
					// an integer code. A non-numeric code throws NumberFormatException, which ends
					// the whole parse.
					province.setProvinceName(parser.getAttributeValue(0));
					province.setProvinceCode(Integer.parseInt(parser.getAttributeValue(1)));
					proviceTotalCount++;			
					
				}else if(province!=null){
					
					 // Inside a Province, an Area tag starts a city, Name fills it, and Code
					 // finishes it and adds it, so Name must come before Code. For example
					 // <Area><Name>A</Name><Code>5</Code></Area> adds city A with code 5.
					 if("Area".equals(parser.getName())) {
						city = new City();
					} else if("Name".equals(parser.getName())) {
						// nextText also consumes the closing tag, so the switch never sees END_TAG
						// for Name or Code.
						city.setCityName(parser.nextText());
					} else if("Code".equals(parser.getName())) {
						city.setCityCode(Integer.parseInt(parser.nextText()));
						province.getProvinceCity().add(city);
						city = null;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if("Province".equals(parser.getName())){
					// A province joins the result only at its closing tag, after all its cities
					// were added.
					provinces.add(province);
					province = null;
				}
				break;
			}//switch
			
			event = parser.next();
		}//while
		
		return provinces;
	}

	/**
	 * Replaces businessTypes with the categories parsed from category.xml. On failure the
	 * exception is printed and businessTypes stays empty from the clear.
	 */
	public static void initXMLCategoryData(Context context){
		InputStream instream = null;
		try {
			businessTypes.removeAllElements();
			instream = context.getAssets().open("category.xml");//打开xml文件
			businessTypes = getSector(instream);//获取得到行业类别集合
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}//try 
	}
	
	
	public static Vector<BaseObj> getSector(InputStream inputStream) throws Exception{
		Vector<BaseObj> tempV = null;
		BaseObj bySector = null;
		XmlPullParser parser = Xml.newPullParser(); //pull解析器
		parser.setInput(inputStream, "UTF-8");//设置解析xml文件，还有解析编码
		int event = parser.getEventType();//事件类型：开始 文档 结束 ...
		while(event != XmlPullParser.END_DOCUMENT){
			switch(event){
				case XmlPullParser.START_DOCUMENT:
					tempV = new Vector<BaseObj>();//初始化tempV（注意：此处解析完后没有对tempV进行处理，应该在调用方法的地方进行处理）
					break;
				case XmlPullParser.START_TAG:
					// Name and Code set fields on the object opened by the latest Category tag, so
					// they must appear inside a Category. Each category is appended at its closing
					// tag.
					if("Category".equals(parser.getName())){						
						bySector = new BaseObj();						
					}else if("Name".equals(parser.getName())){ 
						bySector.setName(parser.nextText());//获得名称文本
					}else if("Code".equals(parser.getName())){
						int id = Integer.parseInt(parser.nextText());
						bySector.setId(id);
					}
					break;
				case XmlPullParser.END_TAG:
					if("Category".equals(parser.getName())){
						tempV.add(bySector);
						bySector = null;
					}			
					break;
				} 
			event = parser.next();
		}
		return tempV;
	}
	

	/**
	 * Appends three entries to myCategories on every call without clearing, so a second call
	 * leaves six. Missing keys read as "" and 0.
	 */
	public static void getMyCategory(Context context) {
		Category category = new Category();
		SharedPreferences settings = context.getSharedPreferences(MY_CATEGORY, Context.MODE_PRIVATE);
		category.setCategoryName(settings.getString("my_categoryName_one", ""));
		category.setCategoryId(settings.getInt("my_categoryId_one", 0));
		myCategories.add(category);

		category = new Category();
		category.setCategoryName(settings.getString("my_categoryName_two", ""));
		category.setCategoryId(settings.getInt("my_categoryId_two", 0));
		myCategories.add(category);

		category = new Category();
		category.setCategoryName(settings.getString("my_categoryName_three", ""));
		category.setCategoryId(settings.getInt("my_categoryId_three", 0));
		myCategories.add(category);

		// The search city is restored from cityName and cityId, defaulting to an empty name and
		// code 0.
		City city = new City();
		city.setCityName(settings.getString("cityName", ""));// 当前城市
		city.setCityCode(settings.getInt("cityId", 0));// 当前城市id
		myFinder.setSearchCity(city);

		// The stored int is narrowed to a byte, so values above 127 wrap; for example, 200 becomes
		// -56.
		myFinder.setUserType((byte) settings.getInt("userType", 0)); // 用户身份

		City hisCity = new City();
		hisCity.setCityName(settings.getString("hisCityName", "")); // 数据城市
		hisCity.setCityCode(settings.getInt("hisCityCode", 0)); // 数据城市

		// currentCity is updated in place rather than replaced, so any holder of the shared object
		// sees the restored name and code.
		currentCity.setCityName(settings.getString("hisCityName", "")); // 数据城市
		currentCity.setCityCode(settings.getInt("hisCityCode", 0)); // 数据城市
	}
	
}
