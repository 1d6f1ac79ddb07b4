/*
 * Fetches the detail text of one product from the server and hands it back through a message. A
 * caller sets productId and then runs the task. ProductInformation writes the request code,
 * Data.userId and the id into a byte buffer and posts it synchronously to Data.host. From the
 * reply it reads a short, a success flag and one UTF string. On success the text goes into
 * productInformation and the handler itself is sent with code SHOP_PRODUCT_DETAIL; otherwise an
 * error-info message carries the server text.
 */
package com.dorsaza.jiebaotong.shop;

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

public class ProductDetailHander extends BaseHander {
	
	/**
	 * Each constructor call overwrites this, so the newest instance is the one getInstance returns
	 * until release sets it back to null.
	 */
	public static ProductDetailHander productDetailHander;
	
	// ItemId
	private int productId;
	
	// 商品信息
	private String productInformation = "";
	
	public ProductDetailHander(BaseActivity aContext) {
		super(aContext);
		productDetailHander = this;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductInformation() {
		return productInformation;
	}

	public void setProductInformation(String productInformation) {
		this.productInformation = productInformation;
	}


	public static ProductDetailHander getProductDetailHander() {
		return productDetailHander;
	}

	public static void setProductDetailHander(ProductDetailHander productDetailHander) {
		ProductDetailHander.productDetailHander = productDetailHander;
	}
	
	public static ProductDetailHander getInstance(BaseActivity aContext){
		if(productDetailHander == null){
			productDetailHander = new ProductDetailHander(aContext);
		}
		return productDetailHander;
	}

	@Override
	public void release() {
		super.release();
		productDetailHander=null;
	}

	@Override
	public void runTask() {
		ProductInformation();
	}

	// 商品信息
	private void ProductInformation() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(Protocol.SHOP_PRODUCT_DETAIL);
			dos.writeUTF(Data.userId);
			dos.writeInt(productId);
			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
			byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// The leading short of the reply is read only to move past it.
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					productInformation=dis.readUTF();
					sendMessage(Protocol.SHOP_PRODUCT_DETAIL, this);
				} else {
					String msg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}
				dis.close();
				bais.close();
			} else {
				sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a reply shorter than the expected fields, reports the same
			// fixed message as a null reply.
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
