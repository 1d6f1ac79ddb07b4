/*
 * Runs one quick-match request on a worker thread. It writes the user id, current city code, mode
 * and keywords into a binary request, posts it, and parses the reply into Offer objects whose
 * layout depends on the mode. Mode 1 reads supply records that each carry an image, and any other
 * mode reads purchase records. The list, or the server's error text, goes back to the activity
 * through sendMessage. One instance is shared through a static field until release clears it.
 */
package com.dorsaza.jiebaotong.matching;

import android.graphics.BitmapFactory;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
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
import org.dorsaza.base.MainApp;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

public class QuickMatchHander extends BaseHander {
	private static QuickMatchHander quickMatchHander;

	// 记录快速匹配类别，1:购买;2:提供。
	private byte quickType;
	private String keywords;
	
	/**
	 * Private, so instances come only from getInstance, which keeps the first activity passed
	 * until release.
	 */
	private QuickMatchHander(final BaseActivity activity) {
		super(activity);
		quickMatchHander = this;
	}

	public static QuickMatchHander getInstance(final BaseActivity activity) {
		if (quickMatchHander == null) {
			quickMatchHander = new QuickMatchHander(activity);
		}

		return quickMatchHander;
	}

	public void release() {
		super.release();
		quickMatchHander = null;
	}

	public byte getQuickType() {
		return quickType;
	}

	public void setQuickType(byte quickType) {
		this.quickType = quickType;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	@Override
	public void runTask() {
		quickMatch();
	}

	public void quickMatch() {
		
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			// tips: 方法id
			requestProtocol(dos, Protocol.MATCHING_LIST);

			// tips: 传递的参数
			dos.writeUTF(Data.userId);
			// After the short protocol id the request holds a UTF user id, an int city code, a
			// byte mode and UTF keywords. Keywords must be set before the task runs, since
			// writeUTF needs a non-null string.
			dos.writeInt(Data.currentCity.getCityCode());
			dos.writeByte(quickType);
			dos.writeUTF(keywords);
			
			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(Data.host,
					"POST", null, baos.toByteArray()), true, this);

			// A null reply sends nothing here; onError has already told the activity.
			if (data != null) {
				
				final ByteArrayInputStream bais = new ByteArrayInputStream(data);
				final DataInputStream dis = new DataInputStream(bais);
				// The reply's leading short is read and ignored. A success flag follows, then
				// either a record count or a UTF error text.
				dis.readShort();
				final boolean result = dis.readBoolean();

				if (result) {   // tips: 成功
					
					final int count = dis.readInt();   // 获取结果数量
					final List<Offer> tempList = new ArrayList<Offer>();
					if(quickType == 1){
						readSupplyOffer(dis, count, tempList);
					}else{
						readPurchaseOffer(dis, count, tempList);
					}
					sendMessage(Protocol.MATCHING_LIST, tempList);   // 发消息处理数据
					dis.close();
					bais.close();
					

				} else {
					noResultHandle(dis);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		}finally{
			if(dos != null){
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}}
		}
	}

	private void readPurchaseOffer(DataInputStream dis, int count, final List<Offer> tempList) throws IOException {
		for (int i = 0; i < count; i++) {

			Offer offer = new Offer();
			offer.setType(2);   // 设置供求信息的类别为：求购信息
			offer.setId(dis.readInt());
			offer.setName(dis.readUTF());
			offer.setDate(dis.readUTF());
			final int buyCount = dis.readInt();
		
			String units = dis.readUTF();
			// The price text is a resource prefix plus the count and units, e.g. 50 and "kg" give
			// the prefix followed by "50kg".
			offer.setPrice(MainApp.getInstance().getResources().getString(R.string.purchaseCount) + buyCount + units);
			tempList.add(offer);
		}
	}

	private void readSupplyOffer(DataInputStream dis, int count, final List<Offer> tempList) throws IOException {
		for (int i = 0; i < count; i++) {

			Offer offer = new Offer();
			offer.setType(1);   // 设置供求信息的类别为：提供信息
			offer.setId(dis.readInt());
			offer.setName(dis.readUTF());
			offer.setArea(dis.readUTF());
			offer.setCompany(dis.readUTF());
			offer.setDate(dis.readUTF());
			String price = dis.readUTF();
			String units = dis.readUTF();
			
			// e.g. price "12.5" and units "kg" give "12.5/kg".
			offer.setPrice(price + "/" + units);
			final int imageLength = dis.readInt();
			// available() on a byte-array stream is the exact count of unread bytes, so this
			// rejects negative lengths and any length past the end of the reply. The IOException
			// ends parsing, and quickMatch posts the network error instead of a list.
			if (imageLength < 0 || imageLength > dis.available()) {
				throw new IOException("Invalid image length: " + imageLength);
			}
			final byte imageData[] = new byte[imageLength];
			dis.readFully(imageData);
			// decodeByteArray returns null for data it cannot decode, including a zero-length
			// image, so the icon may be null.
			offer.setIcon(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));

			tempList.add(offer);
		}
	}
    
	private void requestProtocol(final DataOutputStream dos, final short protocol) throws IOException {
		dos.writeShort(protocol);
	}
	
	/** 没有查找到结果时进行抽取 */
	public void noResultHandle(DataInputStream dis) throws IOException{
		String msg = dis.readUTF();
		sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);			
	}
}
