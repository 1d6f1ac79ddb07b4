/*
 * Sends a user registration request and reports the outcome to the screen that owns it. passValue
 * stores five form values, then run (from BaseHander) calls runTask, which serializes them, posts
 * them synchronously to Data.host, and parses the reply. Success posts Protocol.REGISTER, and any
 * failure posts MESSAGE_TYPE_ERROR_INFO with a text, both through the activity's handler. One
 * instance is shared through a static field until release clears it.
 */
package com.dorsaza.jiebaotong.user;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;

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
 * 注册界面Hander
 */
public class UserRegistViewHander extends BaseHander {
	private String userName;
	private String userPassWord;
	private String bussName;
	private String userMobilePhone;
	private String userEmail;
	private static UserRegistViewHander userRegistViewHander;

	public UserRegistViewHander(BaseActivity activity) {
		super(activity);
		// Every construction replaces the shared instance, so getInstance afterwards returns this
		// object.
		userRegistViewHander = this;
	}

	public static UserRegistViewHander getInstance(BaseActivity activity) {
		// An existing instance is returned unchanged and the given activity is ignored, until
		// release sets the field back to null.
		if (userRegistViewHander == null) {
			userRegistViewHander = new UserRegistViewHander(activity);
		}
		return userRegistViewHander;
	}

	@Override
	public void release() {
		super.release();
		userRegistViewHander = null;
	}

	/**
	 * Must be called before the task runs: writeUTF throws on a null string, and that exception
	 * ends in the generic network error message.
	 */
	public void passValue(String user_Name, String user_Password,
			String buss_Name, String user_MobilePhone, String user_Email) {
		this.userName = user_Name;
		this.userPassWord = user_Password;
		this.bussName = buss_Name;
		this.userMobilePhone = user_MobilePhone;
		this.userEmail = user_Email;
	}

	@Override
	public void runTask() {
		userRegist();

	}

	private void userRegist() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		try {

			// The order of these writes is the request body layout: a short function code followed
			// by five length-prefixed modified UTF-8 strings.
			dos.writeShort(Protocol.REGISTER);// 功能 用户注册
			dos.writeUTF(userName);// 用户名
			dos.writeUTF(userPassWord);// 密码
			dos.writeUTF(bussName);
			dos.writeUTF(userMobilePhone);// 手机
			dos.writeUTF(userEmail);// 邮箱

			HttpRequest hr = new HttpRequest(Data.host, "POST", null,
					out.toByteArray());
			// Blocks the calling thread until the reply arrives, so this must run off the UI
			// thread; a null reply is reported as no network.
			byte[] data = HttpConnector.sendHttpRequestSync(hr);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);// 反转换一下
				DataInputStream dis = new DataInputStream(bais);
				// The reply holds a short function code, which is discarded, then a boolean; only
				// on failure is a UTF reason string read after it.
				dis.readShort();// 返回功能
				boolean result = dis.readBoolean();// 返回结果
				if (result) {
					sendMessage(Protocol.REGISTER, null);
				} else {
					String msg = dis.readUTF();// 服务器返回失败原因
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}
			} else {
				sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
			}

		} catch (Exception e) {
			// Any exception, including a truncated reply or a string longer than 65535 encoded
			// bytes, is shown to the user as the same no-network message.
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		} finally {
			try {
				dos.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
