/*
 * Runs on a worker thread to fetch or change the signed-in user's business card on the server. The
 * caller first sets the operation string with setConnectedState, and passBysectorCode when
 * submitting a card, and then runs the handler as a task. runTask sends the "查看名片" state to
 * viewBussCard; every other state goes to modifyBussCard, which uses writeDataPosition to build
 * the request body. Both paths POST a binary body to Data.host and read back a short function
 * number, which is discarded, and a success flag. On success they update the shared Data fields
 * and message the activity; otherwise they send an error string.
 */
package com.dorsaza.jiebaotong.user;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.BussinessCard;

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

public class UserBusinessCardViewHander extends BaseHander {
	/**
	 * Holds the current instance. The constructor overwrites it, and release clears it so the next
	 * getInstance binds a new handler to the new activity.
	 */
	private static UserBusinessCardViewHander userBusinessCardViewHander;// 单例模式
	private String connectedState;
	private int bysectorCode;

	public UserBusinessCardViewHander(BaseActivity activity) {
		super(activity);
		userBusinessCardViewHander = this;
	}

	public static UserBusinessCardViewHander getInstance(BaseActivity activity) {
		if (userBusinessCardViewHander == null)
			userBusinessCardViewHander = new UserBusinessCardViewHander(activity);
		return userBusinessCardViewHander;
	}

	public void release() {
		super.release();
		userBusinessCardViewHander = null;
	}

	public void setConnectedState(String networkingState) {
		connectedState = networkingState;
	}

	public void passBysectorCode(int value) {
		bysectorCode = value;
	}

	public void runTask() {
		// Only the exact view string fetches. Any other value, including an unknown one, takes the
		// modify path.
		if (connectedState.equals("查看名片")) {
			viewBussCard();
		} else {
			modifyBussCard();
		}
	}

	/**
	 * Writes the function number and then the fields in the exact order the server reads them. A
	 * state that matches none of the three branches writes nothing, so an empty body is posted.
	 */
	private void writeDataPosition(DataOutputStream dos) throws Exception {
		if (connectedState.equals("认证会员")) {
			dos.writeShort(Protocol.OPEN_MEMBER);
			dos.writeUTF(Data.userId);
			dos.writeUTF(Data.user.userName);
			dos.writeUTF(Data.bussinessCard.bussinessName);
		} else if (connectedState.equals("提交名片")) {
			dos.writeShort(Protocol.COMMIT_COMPANY_CARD);
			dos.writeUTF(Data.userId);
			dos.writeUTF(Data.bussinessCard.bussinessName);
			// The sector code goes between the name and the trade as a 4-byte int. It keeps
			// whatever value passBysectorCode last set.
			dos.writeInt(bysectorCode);
			dos.writeUTF(Data.bussinessCard.bussinessTrade);
			dos.writeUTF(Data.bussinessCard.bussinessAdress);
			dos.writeUTF(Data.bussinessCard.bussinessPhone);
			dos.writeUTF(Data.bussinessCard.bussinessLinkman);
			dos.writeUTF(Data.bussinessCard.bussinessMobilePhone);
		} else if (connectedState.equals("修改名片")) {
			dos.writeShort(Protocol.UPDATE_COMPANY_CARD);
			dos.writeUTF(Data.userId);
			dos.writeUTF(Data.bussinessCard.bussinessPhone);
			dos.writeUTF(Data.bussinessCard.bussinessLinkman);
			dos.writeUTF(Data.bussinessCard.bussinessMobilePhone);
		}
	}

	private void modifyBussCard() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// 结构为
			// 1. 功能号
			// 2. Boolean true/false（当false时，获取一个string为服务器返回的错误信息）

			// 客户端数据
			writeDataPosition(dos);
			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());

			byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);

			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				// Skips the function number that the server echoes back.
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					if (connectedState.equals("认证会员")) {
						// A successful certification marks the user as approved (1) before the
						// activity is told to remove its image view.
						Data.approveState = 1;
						sendMessage(UserBusinessCardViewActivity.REMOVEIMGVIEW, null);
					} else if (connectedState.equals("修改名片") || connectedState.equals("提交名片")) {
						// Submit and modify both report success with UPDATE_COMPANY_CARD, so the
						// activity cannot tell them apart by message type.
						sendMessage(Protocol.UPDATE_COMPANY_CARD, null);
					}
				} else {
					// On failure the server follows the false flag with a UTF error text, which is
					// shown as is.
					String msg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}
			} else {
				sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
			}
		} catch (Exception e) {
			// Any exception, including a truncated or malformed response, is reported with the
			// same network error text as a null response.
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

	private void viewBussCard() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// 客户端数据
			dos.writeShort(Protocol.COMPANY_CARD);
			dos.writeUTF(Data.userId);

			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());

			byte[] data = HttpConnector.sendHttpRequestSync(hr);

			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					// A fresh card replaces the shared one, so fields left from an earlier card
					// never survive a successful fetch.
					Data.bussinessCard = new BussinessCard();
					// Six UTF fields are read in the fixed order name, trade, address, phone,
					// linkman, mobile. If the server's order differed, the values would land in
					// the wrong fields.
					Data.bussinessCard.bussinessName = dis.readUTF();
					Data.bussinessCard.bussinessTrade = dis.readUTF();
					Data.bussinessCard.bussinessAdress = dis.readUTF();
					Data.bussinessCard.bussinessPhone = dis.readUTF();
					Data.bussinessCard.bussinessLinkman = dis.readUTF();
					Data.bussinessCard.bussinessMobilePhone = dis.readUTF();
					
					sendMessage(Protocol.COMPANY_CARD, null);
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
