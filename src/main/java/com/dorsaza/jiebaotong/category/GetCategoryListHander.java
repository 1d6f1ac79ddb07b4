/*
 * Fetches the category list over HTTP on whatever thread calls runTask. It writes the protocol
 * value and Data.userId as a binary request, posts it synchronously to Data.host, and parses the
 * reply. Each entry goes into one of two static vectors: five fixed names go to categories_Special
 * and all others to categories, which callers clear beforehand. On success it sends agreementValue
 * as the message type; on a server-side failure or any exception it sends an error-info message.
 * getInstance and release keep a single static instance.
 */
package com.dorsaza.jiebaotong.category;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.structure.Category;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.base.BaseHander;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

public class GetCategoryListHander extends BaseHander {
	public static GetCategoryListHander getCategoryHander;
	public static Vector<Category> categories = new Vector<Category>();
	public static Vector<Category> categories_Special = new Vector<Category>();
	/**
	 * Set through passAgreementValue before the thread starts; it serves both as the request code
	 * and as the reply's message type.
	 */
	public short agreementValue;

	public GetCategoryListHander(BaseActivity mActivity) {
		super(mActivity);
		// Every construction overwrites the static instance, including direct calls that bypass
		// getInstance.
		getCategoryHander = this;
	}

	public static GetCategoryListHander getInstance(BaseActivity mActivity) {
		if (getCategoryHander == null) {
			getCategoryHander = new GetCategoryListHander(mActivity);
		}
		return getCategoryHander;
	}

	@Override
	public void release() {
		super.release();
		getCategoryHander = null;
	}

	public void passAgreementValue(short value) {
		agreementValue = value;
	}

	@Override
	public void runTask() {
		getCategoryList();
	}

	private void getCategoryList() {

		// 用于缓存数据的字节数组输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将输出流包装为dos,可以让我们写入的 boolean short int
		// 这样的java数据类型转为二进制写出到baos中
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// Request layout: a short protocol code followed by the user id as modified UTF-8.
			dos.writeShort(agreementValue);
			dos.writeUTF(Data.userId);

			// 使用http请求数据
			HttpRequest hr = new HttpRequest(Data.host, "POST", null,
					baos.toByteArray());

			// 发送HTTP请求
			byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);
			// When no data comes back, nothing is parsed and no message is sent.
			if (data != null) {
				// 用于读取数据的字节数组输入流
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				// 包装为数据输入流
				DataInputStream dis = new DataInputStream(bais);

				// Reply layout: a short type, which is skipped, and a success flag. Success is
				// followed by an int count and that many pairs of an int id and a UTF name;
				// failure is followed by one UTF error text.
				dis.readShort(); // 读取协议类型
				boolean success = dis.readBoolean();
				if (success) {
					int categoryCount = dis.readInt();
					// A count of zero still sends the success message, with both vectors left
					// empty.
					for (int i = 0; i < categoryCount; i++) {
						Category myCategory = new Category();
						myCategory.setCategoryId(dis.readInt());
						myCategory.setCategoryName(dis.readUTF());

						// 部分行业分类单独存放
						if (myCategory.getCategoryName().trim()
								.equals("二手设备转让")
								|| myCategory.getCategoryName().trim()
										.equals("库存积压")
								|| myCategory.getCategoryName().trim()
										.equals("项目合作")
								|| myCategory.getCategoryName().trim()
										.equals("代理")
								|| myCategory.getCategoryName().trim()
										.equals("加工")) {
							categories_Special.add(myCategory);
						} else {
							categories.add(myCategory);
						}
					}
					sendMessage(agreementValue, this);

				} else {
					String msg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}

				dis.close();
				bais.close();
			}

		} catch (Exception e) {
			// Any exception, including a reply cut off partway through the loop, sends the fixed
			// error text, while entries already added stay in the vectors.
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
}
