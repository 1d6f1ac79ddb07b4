/*
 * Sends a purchase and supply search to the server and turns the binary reply into a list of Offer
 * objects kept on one shared instance. Callers set the search fields and the static
 * currSearchType, then call runTask, which maps the type to a protocol number and calls
 * purchaseSearch. purchaseSearch empties the list, writes the protocol number and the request
 * fields with DataOutputStream, and posts the bytes synchronously to Data.host. On success it
 * fills the list and posts a message whose type is the protocol number; on failure it posts the
 * server's error text.
 */
package com.dorsaza.jiebaotong.selectandpurchase;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Offer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.base.BaseHander;
import org.dorsaza.base.MainApp;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

/**
 * @Package com.dorsaza.jiebaotong.selectandpurchase
 * @Description:采购供求查询处理
 */
public class SelectAndPurchaseHander extends BaseHander {
	/**
	 * Shared instance, created lazily by getInstance and set back to null by release.
	 */
	private static SelectAndPurchaseHander selectAndPurchaseHander;//采购供求实例
	//业务范围:城市代码
	private int cityCode;
	//业务范围:用户类型
	private byte userType;
    //供求信息总数
	private int gross;
	//查询关键字
	private String keywords;
	//广告关键字
	private String adKeywords;
	//供求列表当前页数
	private int pageNum;
	//采购供求列表
	private List<Offer> offerData =new ArrayList<Offer>();
	//采购供求查找,网络交易查找,广告查找
	public static final int DEFAULT_SEARCH = 0;
	public static final int ADSEARCH = 1;
	public static final int TRADE_SEARCH=3;
	public static final int NEW_SEARCH=4;
	public static final int FINDER_SEARCH=5;
	public static final int HISTORY_SEARCH=6;
	
	/**
	 * Static, so it applies to whichever instance runs next and must be set before runTask; a
	 * value that matches no case makes runTask send nothing.
	 */
	public static int currSearchType;
	private SelectAndPurchaseHander(BaseActivity activity) {
		super(activity);
		clear();
	}

	/**
	 * Only the first call uses the activity argument; later calls return the existing instance
	 * until release clears it.
	 */
	public static SelectAndPurchaseHander getInstance(BaseActivity activity){
		if (selectAndPurchaseHander ==null) {
			selectAndPurchaseHander =new SelectAndPurchaseHander(activity);
		}
		return selectAndPurchaseHander;
	}
	//供求信息业务范围:城市代码
	public int getCityCode() {
		return cityCode;
	}
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
	
	public byte getUserType() {
		return userType;
	}

	public void setUserType(byte userType) {
		this.userType = userType;
	}
	
	//供求信息总数
	public int getGross() {
		return gross;
	}
	public void setGross(int gross) {
		this.gross = gross;
	}
	
	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	

	public String getAdKeywords() {
		return adKeywords;
	}

	public void setAdKeywords(String adKeywords) {
		this.adKeywords = adKeywords;
	}
	
	public int getPageNum() {
	    return pageNum;
    }
	public void setPageNum(int pageNum) {
	    this.pageNum = pageNum;
    }
	
	public List<Offer> getOfferData() {
		return offerData;
	}

	public void setOfferData(List<Offer> offerData) {
		this.offerData = offerData;
	}
	
	private void clear(){
    	offerData.clear();
    }
    public void runTask(){
        switch(currSearchType){
        case DEFAULT_SEARCH:
            purchaseSearch(Protocol.KEYWORD_SEARCH_PURCHASE_LIST);
            break;
        case NEW_SEARCH:
        	purchaseSearch(Protocol.SEARCH_NEW_PURCHASE_LIST); //最新
        	break;
        case ADSEARCH://广告查找
            purchaseSearch(Protocol.ADVANCED_SEARCH_PURCHASE_LIST);
        	break;
        case TRADE_SEARCH://分类查找
            purchaseSearch(Protocol.BUSINESS_INDEX_PURCHASE_LIST);
            break;
        case FINDER_SEARCH://本人贴出的信息
            purchaseSearch(Protocol.FINDER_SIFT_PURCHASE_LIST);
            break;
        case HISTORY_SEARCH://历史查询
            purchaseSearch(Protocol.SEARCH_RECORD_PURCHASE_LIST);
            break;
        }
    }
	/* 行业交易或广告求购查询
	 * 
	 * 输入参数:参见 writePublicData
	 *
	 * 输出参数:
	 *   ----boolean，是否成功
	 *   ----成功时:总条目 int，返回条目数 int，及返回的供求内容
	 *   ----失败时:错误信息 utf
	 */
    public void purchaseSearch(short protocol){
    	// Dropping the previous results first means the list holds only this reply's items; if the
    	// reply is null the list stays empty and no message is sent.
    	clear();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream dos = new DataOutputStream(baos); 
        try { 
            // The protocol short goes first, followed by the fields in writePublicData's order.
            requestProtocol(dos,protocol);
        	writePublicData(dos);
            HttpRequest httpReq = new HttpRequest(Data.host,
                    "POST", null, baos.toByteArray());
            byte[] data = HttpConnector.sendHttpRequestSync(httpReq, true,this);
            if(data!=null) { 
                ByteArrayInputStream bais = new ByteArrayInputStream(data); 
                DataInputStream dis = new DataInputStream(bais);
                /*protocol*/dis.readShort();// 读取协议号
                boolean result = dis.readBoolean();
                if (result) {
                    readPurchaseOffer(dis);
                    this.sendMessage(protocol,this);    
                }else {
                    noResultHandle(dis);
                }                
                dis.close(); 
                bais.close(); 
            } 
        } catch (IOException e) { 
            e.printStackTrace(); 
            sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, "未找到网络！");
        } finally{ 
          try { 
                dos.close(); 
                baos.close(); 
            } catch (IOException e) { 
                e.printStackTrace(); 
            } 
        }     	
    }
    
	/*****
	 * purchaseSearch method 的公共请求数据
	 *   ----用户登陆名utf
	 *   ----业务范围，即城市代码 int
	 *   ----本人贴出的信息查询时: userType
	 *   ----关键字 utf
	 *   ----广告或历史查询时: 广告关键字 utf
	 *   ----当前页 int
	 *   ----请求条目数目 int
	 *   
	 * @param dos
	 * @throws IOException
	 */
    private void writePublicData(DataOutputStream dos) throws IOException {
		writeUserCity(dos);
		// The fields sent depend on currSearchType, e.g. FINDER_SEARCH sends userId, cityCode, the
		// userType byte, keywords, pageNum and pageItemCount, while ADSEARCH and HISTORY_SEARCH
		// add adKeywords after keywords instead of the byte.
		if(currSearchType== FINDER_SEARCH){
			dos.writeByte(userType);
		}
		// keywords must be non-null, since DataOutputStream.writeUTF throws on null.
		dos.writeUTF(keywords);
		if(currSearchType==ADSEARCH||currSearchType==HISTORY_SEARCH){
			dos.writeUTF(adKeywords);
		}
    	dos.writeInt(pageNum);
    	dos.writeInt(Data.pageItemCount);	
    }
	//read offer information list from stream
    private void readPurchaseOffer(DataInputStream dis)throws IOException {
        int i;
        // gross is the server's total across all pages; itemGross counts only the entries that
        // follow in this reply.
        gross = dis.readInt();
        int itemGross = dis.readInt();
        for(i = 0; i < itemGross; i++) {
            Offer offer = new Offer();
            offer.setType(2);
            offer.setId( dis.readInt() );
            offer.setName( dis.readUTF() );
            offer.setDate(dis.readUTF());
            int tempInt =dis.readInt();
            // The price text joins the purchaseCount resource string, the int just read and the
            // UTF string read next, e.g. an int of 5 followed by string s gives the resource text,
            // then "5", then s.
            offer.setPrice( MainApp.getInstance().getResources().getString(R.string.purchaseCount)+tempInt+dis.readUTF()); 
            offerData.add( offer ); 
        }

    }
	@Override
	public void release() {
		super.release();
		// Clearing the static lets the next getInstance build a fresh instance bound to a new
		// activity.
		selectAndPurchaseHander=null;
	}
	//协议
    private void requestProtocol(DataOutputStream dos, short protocol) 
	throws IOException {
        dos.writeShort(protocol);
    }
    //写公共数据
    private void writeUserCity(DataOutputStream dos)
	throws IOException {
    	dos.writeUTF(Data.userId);
        dos.writeInt(cityCode);
    }
    public void noResultHandle(DataInputStream dis) throws IOException{
    	// On failure the reply carries one UTF error message after the false flag.
    	String msg = dis.readUTF();
    	sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
    }
}
