/*
 * Fetches the details of one record from the server and parses them into a Details object for
 * DetailsActivity. One instance is kept in a static field. The caller sets the static
 * currSearchType and the record id, then runs the instance on a worker thread, where runTask maps
 * the type to a protocol code. details builds a request of that code, the user id and the record
 * id, posts it synchronously to Data.host, and on success sends itself to the activity with the
 * same code. release clears the instance so the next getInstance builds a new one.
 */
package com.dorsaza.jiebaotong.details;

import android.graphics.BitmapFactory;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.Details;
import com.dorsaza.jiebaotong.structure.MyContacts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.base.BaseHander;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

/**
 * 详细信息显示Handler
 * 
 */
public class DetailsHander extends BaseHander {

	public static final int SUPPLYTYPE = 0;

	public static final int PURCHASETYPE = 1;

	public static final int BUSSINESSTYPE = 2;

	/**
	 * Shared by all callers; details reads it a second time to choose the reply parser, so it must
	 * not change while a request is running.
	 */
	public static int currSearchType;

	// 详细资料
	private Details details;

	// 服务Id
	private int id;

	// 本class 指针
	private static DetailsHander detailsHander;

	private DetailsHander(BaseActivity activity) {
		super(activity);
	}

	/**
	 * The activity is bound only when the instance is first created; later calls return the same
	 * instance until release clears it.
	 */
	public static DetailsHander getInstance(BaseActivity activity) {
		if (detailsHander == null) {
			detailsHander = new DetailsHander(activity);
		}
		return detailsHander;
	}

	// 对详细类Details进行处理的get,set
	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	// 对id进行处理
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	// 根据子类type具体处理
	public void runTask() {
		// Any other value sends no request at all.
		switch (currSearchType) {
		case SUPPLYTYPE:
			details(Protocol.SUPPLY_DETAIL);
			break;
		case PURCHASETYPE:
			details(Protocol.PURCHASE_DETAIL);
			break;
		case BUSSINESSTYPE:
			details(Protocol.BUSINESS_SERVICE_DETAIL);
			break;
		}
	}

	/**
	 * 产生详细请求数据包
	 */
	private void details(short type) {
		// Cleared first, so that a failed or error reply leaves getDetails null rather than the
		// previous record.
		details = null;
		// 输入输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// 写入协议类型
			requestProtocol(dos, type);
			// 发送数据用户ID
			dos.writeUTF(Data.userId);
			// 服务ID
			dos.writeInt(id);
			// 启动网络连接，发送、接收信息
			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(
					Data.host, "POST", null, baos.toByteArray()), true, this);

			// A null reply sends nothing here; onError has already told the activity.
			if (data != null) {
				// 输入流
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// 读出协议类型
				dis.readShort();
				// 是否存在返回结果
				boolean result = dis.readBoolean();
				// The leading protocol short has already been read and discarded; a true flag
				// means the record's fields follow, and a false flag means an error text follows.
				if (result) {
					//  返回详细信息
					switch (currSearchType) {
					case SUPPLYTYPE:
						readSuppleyDetails(dis);
						break;
					case PURCHASETYPE:
						readPurchaseDetails(dis);
						break;
					case BUSSINESSTYPE:
						// Business service replies use the same layout as purchase replies, with
						// no image.
						readPurchaseDetails(dis);
						break;
					}
					// 发送给前台
					sendMessage(type, this);
				} else {
					// 处理异常
					noResultHandle(dis);
				}
				// 关闭流
				dis.close();
				bais.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Any read or connection error, including a bad image length, is reported to the
			// activity as this error text.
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
	 * 读供应详细信息
	 * 
	 * @param dis
	 * @throws IOException 
	 */
	private void readSuppleyDetails(DataInputStream dis) throws IOException {
		// 联系人姓名
		String name = dis.readUTF();
		// 移动电话
		String mobilePhone = dis.readUTF();
		// 电话号码
		String phoneNum = dis.readUTF();
		// The reply sends the mobile number before the phone number, while the MyContacts
		// constructor takes phone before mobile.
		MyContacts myContacts = new MyContacts(name, phoneNum, mobilePhone);
		// 详情
		String detailsInfo = dis.readUTF();
		// 图片长度
		int imageLength = dis.readInt();
		// Rejects a length that is negative or larger than the bytes left; for example, with 40
		// bytes left a length of 500 fails here before any buffer is allocated.
		if (imageLength < 0 || imageLength > dis.available()) {
			throw new IOException("Invalid image length: " + imageLength);
		}
		byte[] imageData = new byte[imageLength];
		//读图片数据
		dis.readFully(imageData);
		details = new Details(myContacts, detailsInfo, BitmapFactory
				.decodeByteArray(imageData, 0, imageData.length));
	}

	/**
	 * 读采购的详细信息
	 * 
	 * @param dis
	 * @throws IOException 
	 */
	private void readPurchaseDetails(DataInputStream dis) throws IOException {
		String name = dis.readUTF();
		String mobilePhone = dis.readUTF();
		String phoneNum = dis.readUTF();
		// Same field order as the supply reply, but the reply ends after the description.
		MyContacts myContacts = new MyContacts(name, phoneNum, mobilePhone);
		String detailsInfo = dis.readUTF();
		// 采购没有图片，所以设置null
		details = new Details(myContacts, detailsInfo, null);
	}

	/**
	 * 发送协议
	 * 
	 * @param dos
	 * @param type
	 * @throws IOException 
	 */
	private void requestProtocol(DataOutputStream dos, short type)
			throws IOException {
		dos.writeShort(type);
	}

	/**
	 * 处理异常结果
	 * 
	 * @param dis
	 * @throws IOException 
	 */
	private void noResultHandle(DataInputStream dis) throws IOException {
		String msg = dis.readUTF();
		// The server's error text is passed on unchanged, and no details message is sent.
		sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
	}

	/**
	 * 释放class实例
	 */
	public void release() {
		super.release();
		// Clears the static field so a new instance is created on the next getInstance.
		detailsHander = null;
	}

}
