/*
 * Sends the three network requests behind the shop detail screen: company profile, paged product
 * list and contact details. Their results are kept in fields for the activity to read. The caller
 * sets agreementValue to choose the request, plus shopId and, for products, pageNumber, then
 * passes this object to a new Thread; runTask dispatches on agreementValue. Each request writes a
 * short code, Data.userId and the shop id, posts synchronously to Data.host, and reads a short it
 * skips, a success flag, then either the payload or an error string. A result is delivered by
 * sending this handler as the message object, with the request code as the message type.
 */
package com.dorsaza.jiebaotong.shop;

import android.graphics.BitmapFactory;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.Contact;
import com.dorsaza.jiebaotong.structure.Product;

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

public class ShopDetailHander extends BaseHander {
	
	/**
	 * Each constructor call overwrites this, and release sets it to null; getInstance then builds
	 * a new instance on its next call.
	 */
	public static ShopDetailHander shopDetailHander;
	
	// 扩展协议号
	private short agreementValue;
	
	/**
	 * Total product count from the latest product list reply; only ProductList sets it.
	 */
	private int gross;
	
	// ItemId
	private int shopId;
	
	// 商品列表页数
	private int pageNumber;
	
	// 公司信息
	private String companyInformation="";
	
	//产品列表
	private Vector<Product> productList=new Vector<Product>();
	
	//联系方式
	private Contact contactOfShop = new Contact();
	
	public ShopDetailHander(BaseActivity aContext) {
		super(aContext);
		shopDetailHander = this;
	}
	
	
	public static ShopDetailHander getShopDetailHander() {
		return shopDetailHander;
	}
	public static void setShopDetailHander(ShopDetailHander shopDetailHander) {
		ShopDetailHander.shopDetailHander = shopDetailHander;
	}


	public int getGross() {
		return gross;
	}
	public void setGross(int gross) {
		this.gross = gross;
	}


	public short getAgreementValue() {
		return agreementValue;
	}
	public void setAgreementValue(short agreementValue) {
		this.agreementValue = agreementValue;
	}


	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getCompanyInformation() {
		return companyInformation;
	}
	public void setCompanyInformation(String companyInformation) {
		this.companyInformation = companyInformation;
	}


	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}


	public Contact getContactOfShop() {
		return contactOfShop;
	}
	public void setContactOfShop(Contact contactOfShop) {
		this.contactOfShop = contactOfShop;
	}


	public void setProductList(Vector<Product> productList) {
		this.productList = productList;
	}
	public Vector<Product> getProductList() {
		return productList;
	}


	public static ShopDetailHander getInstance(BaseActivity aContext){
		if(shopDetailHander == null){
			shopDetailHander = new ShopDetailHander(aContext);
		}
		return shopDetailHander;
	}

	@Override
	public void release() {
		super.release();
		shopDetailHander=null;
	}
	
	@Override
	public void runTask() {
		// Zero means no request was chosen, and an unknown code falls to default; in both cases
		// nothing is sent.
		if(agreementValue != 0){
			switch (agreementValue) {
			case Protocol.SHOP_COMPANY_PROFILE:
				CompanyInformation();
				break;
			case Protocol.SHOP_PRODUCT_LIST:
				ProductList();
				break;
			case Protocol.SHOP_CONTACT_WAY:
				contactOfCompany();
				break;
			default:
				break;
			}
		}
	}

	// 简介
	private void CompanyInformation() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(Protocol.SHOP_COMPANY_PROFILE);
			dos.writeUTF(Data.userId);
			dos.writeInt(shopId);
			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
			byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					companyInformation=dis.readUTF();
					sendMessage(Protocol.SHOP_COMPANY_PROFILE, this);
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
	
	// 联系方式
	private void contactOfCompany() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(Protocol.SHOP_CONTACT_WAY);
			dos.writeUTF(Data.userId);
			dos.writeInt(shopId);
			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
			byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				if (result) {
					// These reads must follow the order of the reply fields: name, phone,
					// cellphone, mailbox, address.
					contactOfShop.setContactName(dis.readUTF());
					contactOfShop.setPhoneNumber(dis.readUTF());
					contactOfShop.setCellphoneNumber(dis.readUTF());
					contactOfShop.setMialBox(dis.readUTF());
					contactOfShop.setAddress(dis.readUTF());
					
					sendMessage(Protocol.SHOP_CONTACT_WAY, this);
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
	
	// 商品列表
	private void ProductList() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// Cleared before each fetch, so the list holds only the latest page; the activity copies
		// it into its own list.
		productList.clear();
		try {
			dos.writeShort(Protocol.SHOP_PRODUCT_LIST);
			dos.writeUTF(Data.userId);
			dos.writeInt(shopId);
			dos.writeInt(pageNumber);
			// 每页条数
			dos.writeInt(Data.pageItemCount);
			HttpRequest hr = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
			byte[] data = HttpConnector.sendHttpRequestSync(hr, true, this);
			if(data!= null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				dis.readShort();
				boolean result = dis.readBoolean();
				
				if (result) {
					// The reply gives the shop's total product count first, then the number of
					// items in this page.
					gross=dis.readInt();
					int productCount=dis.readInt();
					for(int i=0;i<productCount;i++){
						Product myProduct = new Product(); 
						myProduct.setProductId(dis.readInt());
						myProduct.setProductName(dis.readUTF());
						myProduct.setProductSpecification(dis.readUTF());
						
						// Each image comes with a length prefix; a negative value, or one longer
						// than the bytes left, throws an IOException. For example, 5000 with 3000
						// bytes remaining fails, and the catch below reports the fixed network
						// message.
						int len = dis.readInt();
						if (len < 0 || len > dis.available()) {
							throw new IOException("Invalid image length: " + len);
						}
						byte[] imageData = new byte[len];
						dis.read(imageData);
						// BitmapFactory returns null for bytes it cannot decode, so a product may
						// have no image.
						myProduct.setProductImage(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
						productList.add(myProduct);
					}
					sendMessage(Protocol.SHOP_PRODUCT_LIST, this);
				} else {
					String msg = dis.readUTF();
					sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
				}
				
				dis.close();
				bais.close();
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
