/*
 * Builds binary search requests for supply listings, posts them synchronously to Data.host, and
 * parses the replies into shared offer, relevance-name and ad lists. runTask clears the lists,
 * then picks a search method from the static currSearchType; each method writes a short protocol
 * code and a field layout, then reads back a short, a success flag, and either result records or
 * an error text. Success is signalled by sendMessage with the protocol code and this handler, so
 * receivers read the results through the getters. Callers set the query fields before runTask
 * runs.
 */
package com.dorsaza.jiebaotong.supply;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.AdObject;
import com.dorsaza.jiebaotong.structure.BaseObj;
import com.dorsaza.jiebaotong.structure.Offer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.base.BaseHander;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

public class SupplyHander extends BaseHander {
	/**
	 * Single shared instance; set by the constructor and dropped by release, so a getInstance call
	 * after release builds a fresh handler bound to the new activity.
	 */
	private static SupplyHander supplyHander;

	private List<Offer> offerData = new ArrayList<Offer>();

	private List<BaseObj> relevanceData = new ArrayList<BaseObj>(); // 相关数据

	private List<AdObject> adData = new ArrayList<AdObject>(); // 广告数据

	private int cityCode; // 城市区域

	private int categoryCode; // 类别编号

	private String adKeywords; // 关键字

	/**
	 * Only sent by price searches, as one byte; writeByte keeps the low 8 bits.
	 */
	private int priceType;

	private int gross; // 总数

	private byte userType; // 用户类型

	/**
	 * Page index sent with every search, always followed by Data.pageItemCount as the page size.
	 */
	private int pageNum;

	/**
	 * Must be non-null before any search runs, since every request writes it with writeUTF, which
	 * rejects null.
	 */
	private String keywords; // 搜索关键字

	private SupplyHander(BaseActivity activity) {
		super(activity);
		supplyHander = this;
		clear();
	}

	public byte getUserType() {
		return userType;
	}

	public void setUserType(byte userType) {
		this.userType = userType;
	}

	/**
	 * Empties the lists in place rather than replacing them, so references already handed out by
	 * the getters see the reset.
	 */
	private void clear() {
		relevanceData.clear();
		offerData.clear();
		adData.clear();
	}

	/**
	 * The activity argument only matters on the first call; later calls return the existing
	 * instance unchanged.
	 */
	public static SupplyHander getInstance(BaseActivity activity) {
		if (supplyHander == null) {
			supplyHander = new SupplyHander(activity);
		}
		return supplyHander;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public String getAdKeywords() {
		return adKeywords;
	}

	public void setAdKeywords(String adKeywords) {
		this.adKeywords = adKeywords;
	}

	public int getGross() {
		return gross;
	}

	public void setGross(int gross) {
		this.gross = gross;
	}

	public List<Offer> getOfferData() {
		return offerData;
	}

	/**
	 * Keeps the caller's list itself, so the next clear() in runTask empties that list too; the
	 * same holds for the relevance and ad setters.
	 */
	public void setOfferData(List<Offer> tempList) {
		this.offerData = tempList;
	}

	public List<BaseObj> getRelevanceData() {
		return relevanceData;
	}

	public void setRelevanceData(List<BaseObj> relevanceData) {
		this.relevanceData = relevanceData;
	}

	public List<AdObject> getAdData() {
		return adData;
	}

	public void setAdData(List<AdObject> adData) {
		this.adData = adData;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * Static, so the chosen search type is shared by every reader; it must be set before runTask,
	 * which dispatches on it.
	 */
	public static int currSearchType;
	public static final int DEFAULT_SEARCH = 0; // 默认搜索

	public static final int ADSEARCH = 1; // 广告搜索

	public static final int PRICE_SEARCH = 2; // 价格搜索

	public static final int TRADE_SEARCH = 3; // 行业搜索

	public static final int NEW_SEARCH = 4; // 新品搜索

	public static final int FINDER_SEARCH = 5; // 目录条件搜索

	public static final int HISTORY_SEARCH = 6; // 历史供应信息

	public static final int ELSE_SEARCH = 7; // 其他的请求形式都重定向到 dafaultSearch() 中

	public static final byte SHOW_ALL = 0; // 显示全部信息

	public static final byte ONLY_PRICE = 2; // 只显示有价格的

	@Override
	public void runTask() {
		// Clearing first makes each run replace earlier results instead of appending to them.
		clear();
		switch (currSearchType) {
		// Both types call defaultSearch but with different protocol codes, and ELSE_SEARCH also
		// changes the request body inside writePublicData.
		case DEFAULT_SEARCH:
		case ELSE_SEARCH:
			defaultSearch(currSearchType == ELSE_SEARCH ? Protocol.KEYWORD_SEARCH_MY_CATEGORY_LIST
					: Protocol.KEYWORD_SEARCH_SUPPLY_LIST); // 默认搜索
			break;
		case ADSEARCH:
			adSearch(Protocol.ADVANCED_SEARCH_SUPPLY_LIST);
			break;
		case PRICE_SEARCH:
			priceSearch(Protocol.PRICE_SIFT_SUPPLY_LIST);
			break;
		case TRADE_SEARCH:
			tradeSearch(Protocol.BUSINESS_INDEX_SUPPLY_LIST);
			break;
		case NEW_SEARCH:
			newSearch(Protocol.SEARCH_NEW_SUPPLY_LIST); // 新品搜索
			break;
		case FINDER_SEARCH:
			finderSearch(Protocol.FINDER_SIFT_SUPPLY_LIST);
			break;
		case HISTORY_SEARCH:
			// Any currSearchType outside 0 to 7 matches no case, so no request is made and the
			// lists stay empty.
			historySearch(Protocol.SEARCH_RECORD_SUPPLY_LIST);
			break;
		}
	}

	/**
	 * Sends the common fields plus adKeywords, and reads the same full reply as defaultSearch:
	 * offers, relevance names and ads.
	 */
	private void historySearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			requestProtocol(dos, protocol);
			writePublicData(dos, true, false);

			// Blocks until the reply arrives; when it returns null, nothing is parsed and no
			// message is sent from here.
			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			// If the activity is null by the time the reply arrives, the reply is dropped without
			// parsing or any message.
			if (activity == null)
				return;
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// The leading short of the reply is read and ignored; only the boolean after it
				// decides success or failure.
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					readDefaultSupply(dis);
					sendMessage(protocol, this);
				} else {
					noResultHandle(dis);
				}
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 没有搜索结果时的处理
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public void noResultHandle(DataInputStream dis) throws IOException {
		// On a false success flag the reply carries one UTF string, forwarded as the error text.
		String msg = dis.readUTF();
		sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
	}

	/**
	 * 默认搜索 主页默认搜索 2001
	 * 
	 * @param protocol
	 */
	public void defaultSearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			requestProtocol(dos, protocol);
			// No adKeywords and no price byte: the body is user id, city or category code,
			// keywords, page number and page size.
			writePublicData(dos, false, false);

			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					readDefaultSupply(dis);
					sendMessage(protocol, this);
				} else {
					noResultHandle(dis);
				}
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			if (dos != null) {
				try {
					dos.close();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取默认搜索返回的推荐
	 * 
	 * @param dis
	 * @throws IOException
	 */
	private void readDefaultSupply(DataInputStream dis) throws IOException {
		// Reply order after the success flag: the offer block, an int count of relevance names,
		// then a flag byte where only 1 means an ad block follows.
		readSupplyOffer(dis);
		int relevanceCount = dis.readInt();
		for (int i = 0; i < relevanceCount; i++) {
			BaseObj relevance = new BaseObj();
			relevance.setName(dis.readUTF());
			relevanceData.add(relevance);
		}
		if (dis.readByte() == 1) {
			// Signed byte, so at most 127 ads are read and a negative count reads none.
			byte adCount = dis.readByte(); // 读取广告图片数量
			Log.i("BJW", "广告图片数量: " + adCount);
			for (int i = 0; i < adCount; i++) {
				byte[] imageData = readImageData(dis);
				Bitmap bt = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				// Each ad is an image block followed by its link text as UTF.
				String adUrl = dis.readUTF();
				AdObject ao = new AdObject(bt, adUrl);
				adData.add(ao);
			}
		}
	}

	/** -------------------------------- ads ------------------------------- **/
	/**
	 * 广告搜索 GuanggaoSearch 2012
	 * 
	 * @param protocol
	 */
	public void adSearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			requestProtocol(dos, protocol);
			// haveKeywords is true, so adKeywords follows the keywords in the request body.
			writePublicData(dos, true, false);

			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					// This search and the price, trade and new searches read only the offer block,
					// with no relevance names or ads.
					readSupplyOffer(dis);
					sendMessage(protocol, this);
				} else {
					noResultHandle(dis);
				}
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** -------------------------------- Price ------------------------------- **/
	/**
	 * 价格搜索 2014
	 * 
	 * @param protocol
	 */
	public void priceSearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			requestProtocol(dos, protocol);
			// Example body when currSearchType is PRICE_SEARCH: short protocol, UTF userId, int
			// cityCode, UTF keywords, byte priceType, int pageNum, int page size.
			writePublicData(dos, false, true);

			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					readSupplyOffer(dis);
					sendMessage(protocol, this);
				} else {
					noResultHandle(dis);
				}
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** -------------------------------- trade ------------------------------- **/
	// 只选择行业来搜索 2015
	public void tradeSearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			requestProtocol(dos, protocol);
			// Same request body as defaultSearch; only the protocol code differs.
			writePublicData(dos, false, false);

			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					readSupplyOffer(dis);
					sendMessage(protocol, this);
				} else {
					noResultHandle(dis);
				}
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** -------------------------------- new ------------------------------- **/
	// 最新产品 2017
	public void newSearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			requestProtocol(dos, protocol);
			writePublicData(dos, false, false);

			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					readSupplyOffer(dis);
					sendMessage(protocol, this);
				} else {
					noResultHandle(dis);
				}
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 通过给定地区和类别来查找 2019
	private void finderSearch(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Uses its own layout instead of writePublicData: user id, cityCode, userType byte,
			// keywords, page number and page size; categoryCode and adKeywords are not sent.
			requestProtocol(dos, protocol);
			writeUserCity(dos);
			dos.writeByte(userType);
			dos.writeUTF(keywords);
			dos.writeInt(pageNum);
			dos.writeInt(Data.pageItemCount);
			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					readSupplyOffer(dis);
					sendMessage(protocol, this);
				} else
					noResultHandle(dis);// 搜索没有结果 返回的不能完全反映错误类型
				dis.close();
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the body shared by most searches; the field order has to match what the server reads
	 * for each protocol code.
	 */
	private void writePublicData(DataOutputStream dos, boolean haveKeywords,
			boolean isPriceSearch) throws IOException {
		// ELSE_SEARCH sends categoryCode where the other types send cityCode; keywords follow in
		// both cases.
		if (currSearchType != ELSE_SEARCH) {
			writeUserCity(dos);
			dos.writeUTF(keywords);
		} else { // 类别搜索
			dos.writeUTF(Data.userId);
			dos.writeInt(categoryCode);
			dos.writeUTF(keywords);
			Log.i("BJW", "categoryCode: " + categoryCode);
			Log.i("BJW", "keywords: " + keywords);
		}
		if (haveKeywords) {
			// 书写广告搜索关键字
			dos.writeUTF(adKeywords);
		}
		if (isPriceSearch) {
			// 是否益输出有报价的报价
			dos.writeByte(priceType);
		}

		// Paging fields always close the body, after any optional ad keyword or price byte.
		dos.writeInt(pageNum);
		Log.i("BJW", "页数: " + pageNum);
		dos.writeInt(Data.pageItemCount);
	}

	private void writeUserCity(DataOutputStream dos) throws IOException {
		Log.i("BJW", "userId: " + Data.userId);
		dos.writeUTF(Data.userId);
		dos.writeInt(cityCode);
	}

	/**
	 * Reads gross, the total match count, then the number of records actually in this reply; each
	 * record is int id, UTF name, area, company, date, price, units, then an image block.
	 */
	private void readSupplyOffer(DataInputStream dis) throws IOException {
		gross = dis.readInt();
		int count = dis.readInt();
		Log.i("BJW", "总数: " + gross);
		Log.i("BJW", "下发数量: " + count);
		for (int i = 0; i < count; i++) {
			Offer offer = new Offer();
			offer.setId(dis.readInt());
			// Every offer parsed here is marked as type 1.
			offer.setType(1);
			offer.setName(dis.readUTF());
			offer.setArea(dis.readUTF());
			offer.setCompany(dis.readUTF());
			offer.setDate(dis.readUTF());
			String price = dis.readUTF();
			String units = dis.readUTF();
			// Price and units are joined with a slash, so "12" and "kg" give "12/kg".
			offer.setPrice(price + "/" + units);
			byte[] imageData = readImageData(dis);
			offer.setIcon(BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length));
			offerData.add(offer);
		}
	}

	/**
	 * Reads an int length and then exactly that many bytes. The length is checked against the
	 * bytes still available: with 5 bytes left, a length of 8 throws IOException before
	 * allocating, and a negative length throws too; a length of 0 gives an empty array.
	 */
	private byte[] readImageData(DataInputStream dis) throws IOException {
		int length = dis.readInt();
		if (length < 0 || length > dis.available()) {
			throw new IOException("Invalid image data length: " + length);
		}
		byte[] imageData = new byte[length];
		dis.readFully(imageData);
		return imageData;
	}

	@Override
	public void release() {
		super.release();
		// Clearing the static reference makes the next getInstance create a new handler instead of
		// returning this released one.
		supplyHander = null;
	}

	/** 请求协议 **/
	private void requestProtocol(DataOutputStream dos, short protocol)
			throws IOException {
		// Every request starts with the protocol code as a two-byte short.
		dos.writeShort(protocol);

	}
}
