/*
 * Performs the login round trip for the login screen on a worker thread. The request is the LOGIN
 * code, the name, the password, a short 1, the screen width and height, and a byte 0. A successful
 * response is parsed in a fixed order: an optional pair of skipped strings, a list of ads with
 * images and URLs, the user id, the approval state and a trade index number. The results go into
 * the shared Data fields before the activity gets a LOGIN message. passValue must be called before
 * runTask.
 */
package com.dorsaza.jiebaotong.user;

import android.graphics.BitmapFactory;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.AdObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.base.BaseHander;
import org.dorsaza.constant.AppConstant;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

public class UserInforViewHander extends BaseHander {
	private static UserInforViewHander userInforViewHander;// 单例模式
	private String userName;
	private String userPassWord;

	public UserInforViewHander(BaseActivity activity) {
		super(activity);
		userInforViewHander = this;
	}

	public static UserInforViewHander getInstance(BaseActivity activity) {
		if (userInforViewHander == null)
			userInforViewHander = new UserInforViewHander(activity);
		return userInforViewHander;
	}

	public void release() {
		super.release();
		userInforViewHander = null;
	}

	public void passValue(String username, String userPassword) {
		this.userName = username;
		this.userPassWord = userPassword;
	}

	@Override
	public void runTask() {
		login();
	}

	private void login() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// 客户端数据
			dos.writeShort(Protocol.LOGIN);
			dos.writeUTF(userName);
			dos.writeUTF(userPassWord);
			dos.writeShort(1);
			dos.writeInt(AppConstant.screenWidth);// 宽
			dos.writeInt(AppConstant.screenHeight);// 高
			dos.writeByte(0);
			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(Data.host, "POST", null, baos.toByteArray()));

			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				dis.readShort();

				boolean result = dis.readBoolean();
				if (result) {
					// When this flag is set, two UTF strings follow. They are read only to move
					// past them.
					boolean hasExtraInfo = dis.readBoolean();
					if (hasExtraInfo) {
						dis.readUTF();
						dis.readUTF();
					}
					// 广告信息
					byte adCount = dis.readByte();
					// Cleared before refilling so the list holds only this response's ads. An
					// exception partway through leaves only the ads read so far.
					Data.adImages.clear();
					for(int i=0;i<adCount;i++){
						AdObject ad = new AdObject();
						int imagelen = dis.readInt();

						// A length of 0 means no image, so the ad keeps only its URL.
						if (imagelen > 0) {
							// Rejects a length larger than the bytes left before allocating. For
							// example, a claim of 500 with 200 bytes remaining throws, and the
							// catch reports it as a network error.
							if (imagelen > dis.available()) {
								throw new IOException("image length " + imagelen + " exceeds remaining data");
							}
							byte[] imgData = new byte[imagelen];
							dis.readFully(imgData);
							ad.setAdImage(BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
						}
						String url = dis.readUTF();
						ad.setAdUrl(url);
						Data.adImages.add(ad);
					}
					
					Data.userId = dis.readUTF();// 用户的ID
					// An id of "0" or "" marks the login as failed, yet LOGIN is still sent below,
					// so the caller treats it as a completed login.
					if (Data.userId.equals("0") || Data.userId.equals("")) {// 0表示登录失败
						Data.loginState = 0;
					} else {
						Data.loginState = 1;
					}
					Data.approveState = dis.readByte();
					Data.tradeIndexNumber = dis.readInt();
					sendMessage(Protocol.LOGIN, null);
				} else {
					String msg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}
			} else {
				sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
			}
		} catch (Exception e) {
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
