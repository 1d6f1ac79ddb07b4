/*
 * Logs the saved user in against Data.host and unpacks the binary reply into the static Data
 * fields. Callers take the shared instance from getInstance, set the login type with
 * changeLoginType, then run it on a new Thread, which reaches login through runTask. A successful
 * reply fills the version, ad, user id, approval and trade index data, may call back into the
 * hosting LogoPage, and posts Protocol.LOGIN. A refused login or any exception posts an error-info
 * message instead.
 */
package com.dorsaza.jiebaotong.home;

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

public class LogoHander extends BaseHander{
	
	/**
	 * Set through changeLoginType before the thread starts. It is sent as the last request byte,
	 * and any value other than 1 makes login call LogoPage.loadData.
	 */
	private byte loginTyte;
	public static LogoHander logoHander = null;
	public LogoHander(BaseActivity activityIn) {
		super(activityIn);
		logoHander = this;
	}

	/**
	 * Once an instance exists, activityIn is ignored and that same instance, still bound to its
	 * first activity, is returned until release clears it.
	 */
	public static LogoHander getInstance(BaseActivity activityIn){
		if(logoHander == null){
			logoHander = new LogoHander(activityIn);
		}
		return logoHander;
	}
	@Override
	public void release(){
		super.release();
		logoHander = null;
	}
	
	public byte changeLoginType(byte typeIn){
		this.loginTyte = typeIn;
		return loginTyte;
	}
	
	@Override
	public void runTask() {

		login();
	}
	
	private void login(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try{
			// Field order and widths must match what the server parses: a short, two UTF strings,
			// a short, two ints, then a byte.
			dos.writeShort(Protocol.LOGIN);
            dos.writeUTF(Data.user.userName);
            dos.writeUTF(Data.user.passWord);
            dos.writeShort(1);//屏幕分辩率
            dos.writeInt(AppConstant.screenWidth);
            dos.writeInt(AppConstant.screenHeight);
            dos.writeByte(loginTyte);
            HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
            // Blocks this worker thread; a null reply skips parsing and posts no message at all.
            byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                dis.readShort();
                if(dis.readBoolean()){
                	//已经登录成功
                	Data.isNewVersion = dis.readBoolean();
                	if(Data.isNewVersion){
                		Data.NEWVERSION_LOADADDRESS = dis.readUTF();
                		Data.NEWVERSION_CONTENT = dis.readUTF();
                	}
                	// Read as a signed byte, so the loop runs at most 127 times and a negative
                	// count reads no ads.
                	byte adCount = dis.readByte();
                	// A later login in the same run replaces the ads instead of adding them again.
                	Data.adImages.clear();
                	for(int i=0; i<adCount; i++){
                		AdObject ad = new AdObject();
                		int imagelen = dis.readInt();
                		if (imagelen > 0) {
                            // Example: with 1,000 bytes left, a claimed length of 5,000 throws
                            // here before any array is allocated, and the catch below turns it
                            // into the network error message.
                            if (imagelen > bais.available()) {
                                throw new IOException("Image length exceeds response size");
                            }
                            byte[] imageBytes = new byte[imagelen];
                            dis.readFully(imageBytes);
                            ad.setAdImage(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                        }
                		String url = dis.readUTF();
                		ad.setAdUrl(url);
                		Data.adImages.add(ad);
                	}
                	Data.userId = dis.readUTF();
                	if(Data.userId.equals("0") || Data.userId.equals("")){
                		Data.loginState = 0;
                    }else{
                    	Data.loginState = 1;
                    }
                	
                	Data.approveState = dis.readByte();
                	
                	Data.tradeIndexNumber = dis.readInt();
                	
                	 // Runs on this worker thread, not the UI thread, and the cast requires the
                	 // handler's activity to be a LogoPage.
                	 if(loginTyte != 1){
                		 ((LogoPage)activity).loadData();
                	 }
                	
                	sendMessage(Protocol.LOGIN, this);
                }else{
                	//登录错误返回信息
                	String msg = dis.readUTF();
                	sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
                }
                dis.close();
                bais.close();
            }
		}catch(Exception e){
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		}
		finally{
    		try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
