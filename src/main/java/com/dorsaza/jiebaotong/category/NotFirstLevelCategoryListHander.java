/*
 * Fetches the subcategories under one category code from the server on a background thread for the
 * preferred-category screens. A caller gets the shared instance through getInstance, sets the
 * protocol value and category code, resets the static myCategories vector and starts a Thread on
 * the handler. runTask then posts the request and appends every returned category to myCategories.
 * On success it sends a message whose type is the protocol value, which the activity's
 * messageHandler reads; failures send an error-info message with text instead.
 */
package com.dorsaza.jiebaotong.category;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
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

/**
 * 设置我的类别时获取不是一级类别（二级以及二级以上）列表的处理器
 *
 */
public class NotFirstLevelCategoryListHander extends BaseHander {
	/**
	 * Shared with SecondMyCategoryActivity. Results are only appended here and never cleared, so
	 * the caller must reset the vector before each request.
	 */
	public static Vector<Category> myCategories = new Vector<Category>();
	public static NotFirstLevelCategoryListHander getCategoryHander;
	
	private int categoryCode;
	
	public NotFirstLevelCategoryListHander(BaseActivity baseActivity) {
		super(baseActivity);
		getCategoryHander = this;
	}
	
	public static NotFirstLevelCategoryListHander getInstance(BaseActivity baseActivity) {
		if(getCategoryHander == null) {
			getCategoryHander = new NotFirstLevelCategoryListHander(baseActivity);
		}
		return getCategoryHander;
	}
	
	/**
	 * Clearing the static reference makes the next getInstance create a new handler bound to the
	 * activity passed at that time.
	 */
	public void release() {
		super.release();
		getCategoryHander = null;
	}
	
    private short agreementValue;
    
    public void passAgreementValue(short value) {
    	agreementValue = value;
    }
    
    public void passCategroyCode(int code) {
    	categoryCode = code;
    }
    
	@Override
	public void runTask() {
		getCategoryList();
	}
	
	/**
	 * 获取类别列表
	 */
    private void getCategoryList() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try{
    		// Request body, in order: the protocol value as a short, the user id as UTF, and the
    		// category code as an int.
    		dos.writeShort(agreementValue);
    		dos.writeUTF(Data.userId);
    		dos.writeInt(categoryCode);
    		HttpRequest hr = new HttpRequest(Data.host,"POST",null,baos.toByteArray());
    		byte[] data = HttpConnector.sendHttpRequestSync(hr,true,this);
    		if (data != null) {  //没有异常
   	    		ByteArrayInputStream bais=new ByteArrayInputStream(data);
   	    		DataInputStream dis=new DataInputStream(bais);
   	    		dis.readShort(); // 读取来自服务器的协议号，本程序中不做任何处理
   	    		boolean isSucess = dis.readBoolean();//读取请求是否成功
   	    		if(isSucess){//成功
   	    			//读取类别列表
   	    			int categoryCount = dis.readInt();
   	    			
	    			// Whichever protocol value is set, each of the categoryCount records is read
	    			// as an int id followed by a UTF name. On failure the flag is followed by a
	    			// UTF error message instead.
	    			if (agreementValue == Protocol.MY_CATEGORY_LEVEL_THREE_LIST
	    					|| agreementValue == Protocol.CATEGORY_LEVEL_TWO_LIST) {
	    				for(int i = 0; i < categoryCount; i++){
	    	    			Category myCategory = new Category();
	    	    			myCategory.setCategoryId(dis.readInt());
	    	    			myCategory.setCategoryName(dis.readUTF());
	    	    			myCategories.add(myCategory);
	    	    		}
	    			} else {
	    				for(int i = 0; i < categoryCount; i++){
	    	    			Category myCategory = new Category();
	    	    			myCategory.setCategoryId(dis.readInt());
	    	    			myCategory.setCategoryName(dis.readUTF());
	    	    			myCategories.add(myCategory);
	    	    		}
	    			}
	    			
   	    			// The message type is the protocol value that was sent, so the activity's case
   	    			// for that same value handles the reply.
   	    			sendMessage(agreementValue, this);
   	    	    }else {
   	    	    	String msg = dis.readUTF();
   	    			sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
   	    		}
	    		dis.close();
	    		bais.close();
	    	}else{
	    		//没有网络
	    		sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
	    	}
    	}catch (Exception e) {
    		e.printStackTrace();
    		// Any exception, including a reply shorter than the count promises, is reported with
    		// the same no-network text as a null reply.
    		sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
    	}finally {
    		try {
    			dos.close();
    			baos.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
}
