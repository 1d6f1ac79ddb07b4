/*
 * Background task that sends one feedback request and posts the outcome back as a message.
 * passValue must be called before the task runs, because the request body is built from the stored
 * text. The body is a short protocol code, then the user id and the feedback text as
 * modified-UTF-8 strings, posted to Data.host. The reply is read as a short, a boolean success
 * flag and, on failure, an error string.
 */
package com.dorsaza.jiebaotong.more;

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

public class FeedbackViewHander extends BaseHander {
	private static FeedbackViewHander feedbackViewHander;
	private String feedContent;

	public FeedbackViewHander(BaseActivity activity) {
		super(activity);
		// The constructor itself overwrites the static instance, so constructing one directly
		// replaces whatever getInstance returns afterwards.
		feedbackViewHander = this;
	}

	/**
	 * Lazily creates the single instance; once an instance exists, the activity argument is
	 * ignored until release clears it.
	 */
	public static FeedbackViewHander getInstance(BaseActivity activity) {
		if (feedbackViewHander == null)
			feedbackViewHander = new FeedbackViewHander(activity);
		return feedbackViewHander;
	}

	@Override
	public void release() {
		super.release();
		feedbackViewHander = null;
	}

	public void passValue(String text) {
		feedContent = text;
	}

	@Override
	public void runTask() {
		feedBackContent();
	}

	private void feedBackContent() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(Protocol.FEEDBACK);
			dos.writeUTF(Data.userId);
			dos.writeUTF(feedContent);
			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
			byte response[] = HttpConnector.sendHttpRequestSync(hr);
			if (response != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(response);
				DataInputStream dis = new DataInputStream(bais);
				// The leading short of the reply is read only to skip past it.
				dis.readShort();
				boolean isOk = dis.readBoolean();
				if (isOk) {
					sendMessage(Protocol.FEEDBACK, null);
				} else {
					String errorMsg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, errorMsg);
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
