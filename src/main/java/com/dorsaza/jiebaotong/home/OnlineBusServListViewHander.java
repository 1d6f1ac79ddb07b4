/*
 * Fetches one page of business services for a city and type from the server and posts the parsed
 * list, or an error text, back to the activity through sendMessage. Callers set the city and type
 * with passValue and the page with passPage before the task runs. getTotalCount is only meaningful
 * after a successful reply. One instance is shared through a static field until release clears it.
 */
package com.dorsaza.jiebaotong.home;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.BussinessService;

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

public class OnlineBusServListViewHander extends BaseHander{
	/**
	 * Set by the constructor as well as by getInstance, so each new instance replaces the shared
	 * one.
	 */
	private static OnlineBusServListViewHander onlineBusServListViewHander;
	
	private int     cityCode;
	private byte    buss_type;
	private int     page;
	private int     totalCount;
	
	/**
	 * Never cleared here, so rows from each successful call are appended to those already held,
	 * and the same Vector object is sent every time.
	 */
	private Vector<BussinessService> datas = new Vector<BussinessService>();
	
	
	
	public OnlineBusServListViewHander(BaseActivity activity) {
		super(activity);
		onlineBusServListViewHander = this;
		
	}
	
	public static OnlineBusServListViewHander getInstance(BaseActivity activity){
		if(onlineBusServListViewHander == null){
			onlineBusServListViewHander = new OnlineBusServListViewHander(activity);
		}

		return onlineBusServListViewHander;
	}

	
	/**
	 * After release, the next getInstance builds a new handler bound to the activity it is given.
	 */
	public void release(){
		super.release();
		onlineBusServListViewHander = null;
	}
	
    public void passValue(int citycode, byte busstype){
    	this.cityCode  = citycode;
    	this.buss_type = busstype;	
    }
	public void passPage(int page){
		this.page = page;
	}
	public int getTotalCount(){
		return totalCount;
	}
	@Override
	public void runTask() {
		getBussList();
	}
	
    private void getBussList(){
    	
		// Request layout: short protocol id, UTF user id, int city code, byte type, int page, int
		// page size.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeShort(Protocol.BUSINESS_SERVICE_LIST);
			dos.writeUTF(Data.userId);
			dos.writeInt(cityCode);
			dos.writeByte(buss_type);
			dos.writeInt(page);
			dos.writeInt(Data.pageItemCount);
			
			byte[] data = HttpConnector.sendHttpRequestSync(new HttpRequest(Data.host, "POST", null, baos.toByteArray()));
			if(data != null){
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// The reply's leading short is read and discarded, then comes a success flag. On
				// success follow the total, a row count and that many records of int id, UTF title
				// and UTF name; otherwise a UTF error text follows.
				dis.readShort();
				
				boolean result = dis.readBoolean();
				if(result){
					totalCount = dis.readInt();
					int count = dis.readInt();
					for (int i = 0; i < count; i++) {
						BussinessService bobj = new BussinessService();
						bobj.bussinessId    = dis.readInt();
						bobj.bussinessTitle = dis.readUTF();
						bobj.bussinessName  = dis.readUTF();
						datas.add(bobj);
					}
					sendMessage(Protocol.BUSINESS_SERVICE_LIST, datas);
				}else{
					String msg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}
			}else{
				sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO,"未找到网络！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
		}finally{
			try {
				dos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	
    }
	
}
