/*
 * Runs shop searches against the server and keeps the current page of results as Shop objects on a
 * shared instance. Callers set keywords, pageNum and, for some searches, cityCode or memberType,
 * then set the static currSearchType and call runTask, which picks one of five request methods and
 * its protocol number. Each method empties the list, encodes the protocol short and its fields
 * with DataOutputStream, and posts them synchronously to Data.host. It parses every reply the same
 * way: a discarded protocol short, a success flag, then either the shop list through readShop or a
 * UTF error passed to noResultHandle. On success it posts a message whose type is the protocol
 * number.
 */
package com.dorsaza.jiebaotong.shop;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.structure.Shop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.base.BaseHander;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpConnector;
import org.dorsaza.net.HttpRequest;

/**
 * @ClassName: MyShopHander
 * @Description: 店铺,有多种查询方式.
 */
public class MyShopHander extends BaseHander {
    //会员等级
    private byte memberType;
    /**
     * Sent only by the city search, through writeUserCity.
     */
    private int cityCode;
    /**
     * Sent by all five searches; must be non-null, since DataOutputStream.writeUTF throws on null.
     */
    private String keywords;
    //供求列表当前页数
    private int pageNum;
    //店铺供求列表
    private List<Shop> shopData = new ArrayList<Shop>();
    //店铺供求信息总数
    private int gross;
    /**
     * Lazily created shared instance; the constructor is public, so an instance built directly is
     * not the one getInstance returns.
     */
    private static MyShopHander myShopHander;
    //查找类型
    public static final int DEFAULT_SEARCH = 0;
    public static final int CITYCODE_SEARCH = 1;
    public static final int TRADE_SEARCH = 2;
    public static final int MEMBER_SEARCH = 3;
    public static final int NEW_SEARCH = 4;
    
    /**
     * Static, so it is shared by all instances and must be set before runTask; a value outside 0
     * to 4 makes runTask send nothing.
     */
    public static int currSearchType;

    public MyShopHander(BaseActivity activity) {
        super(activity);
        clear();
    }
    
    /**
     * Only the first call uses the activity; later calls return the same instance until release.
     */
    public static MyShopHander getInstance(BaseActivity activity){
        if (myShopHander == null) {
            myShopHander = new MyShopHander(activity);
        }
        return myShopHander;
    }
    
    public void release() {
        super.release();
        // Nulling the static makes the next getInstance create a new instance for the activity it
        // is given.
        myShopHander = null;
    }

    public List<Shop> getShopData() {
        return shopData;
    }
    public void setShopData(List<Shop> shopData) {
        this.shopData = shopData;
    }
    public String getKeywords() {
        return keywords;
    }
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    public int getPageNum() {
        return pageNum;
    }
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
    public int getGross() {
        return gross;
    }
    public void setGross(int gross) {
        this.gross = gross;
    }
    
    public byte getMemberType() {
        return memberType;
    }

    public void setMemberType(byte memberType) {
        this.memberType = memberType;
    }
    
    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    private void clear(){
        shopData.clear();
    }

    /**
     * 浏览店铺 MenuType :店铺查找
     * 
     * @see org.dorsaza.base.BaseHander#runTask()
     * 按当前查找类型发送请求
     * 
     * 返回：
     *   boolean 是否成功，true or false
     *   返回查询到的店铺总数int
     *   查询到的店铺数目 int
     *   店铺信息 [店铺]
     *     店铺id int
     *     店铺名称 utf
     *     店铺业务信息 utf
     *   失败时返回错误信息 utf
     */
    
    public void runTask() {
        // Each case passes its own protocol number, which is written first in the request and
        // reused as the message type on success.
        switch(currSearchType){
        case DEFAULT_SEARCH:
            shopKeywordSearch(Protocol.KEYWORD_SEARCHSHOP);
            break;
        case CITYCODE_SEARCH:
            shopCityCodeSearch(Protocol.KEYWORD_CITYCODE_SEARCHSHOP);
        	break;
        case TRADE_SEARCH:
            shopTradeSearch(Protocol.KEYWORD_TRADE_SEARCHSHOP);
            break;
        case MEMBER_SEARCH:
            shopMemberSearch(Protocol.KEYWORD_VIP_SEARCHSHOP);
            break;
        case NEW_SEARCH:
            shopNewSearch(Protocol.KEYWORD_RELEASETIME_SEARCHSHOP);
            break;
        }
        
    }

    public void shopKeywordSearch(short protocol) {
        // Clearing first means the list holds only this reply's shops; if the reply is null it
        // stays empty and no message is sent.
        clear();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream dos = new DataOutputStream(baos); 
        try {
            requestProtocol(dos,protocol);
            //request public data
            dos.writeUTF(Data.userId);
            dos.writeUTF(keywords);
            requestPageAndItemCount(dos); 
            HttpRequest httpReq = new HttpRequest(Data.host, "POST", null,baos.toByteArray());
            byte[] data = HttpConnector.sendHttpRequestSync(httpReq, true,this);
            if(data!=null) { 
                ByteArrayInputStream bais = new ByteArrayInputStream(data); 
                DataInputStream dis = new DataInputStream(bais);
                /*protocol*/dis.readShort();
                boolean result = dis.readBoolean();
                if (result) {
                    readShop(dis);
                    this.sendMessage(protocol, this);
                }else {
                    noResultHandle(dis);   
                }
                dis.close();
                bais.close();
            }
        } catch (IOException e) {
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
    
    /**
     * 浏览店铺 MenuType :按城市
     * @param protocol
     */
    public void shopCityCodeSearch(short protocol) {
        clear();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream dos = new DataOutputStream(baos); 
        try {
            requestProtocol(dos,protocol);
            // The city request differs from the keyword request only by the cityCode int after
            // userId, giving userId, cityCode, keywords, pageNum and pageItemCount.
            writeUserCity(dos);
            dos.writeUTF(keywords);
            requestPageAndItemCount(dos); 
            HttpRequest httpReq = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
            byte[] data = HttpConnector.sendHttpRequestSync(httpReq, true,this);
            if(data!=null) { 
                ByteArrayInputStream bais = new ByteArrayInputStream(data); 
                DataInputStream dis = new DataInputStream(bais);
                /*protocol*/dis.readShort();
                boolean result = dis.readBoolean();
                if (result) {
                    readShop(dis);
                    this.sendMessage(protocol, this);
                }else {
                    noResultHandle(dis);   
                }
                dis.close();
                bais.close();
            }
            
        } catch (IOException e) {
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

    /**
     * 浏览店铺 MenuType :按行业分类
     * 
     * @param protocol
     * 输入:
              用户编码
              关键字
                   页数
              条目数目
     */
    public void shopTradeSearch(short protocol) {
        clear();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream dos = new DataOutputStream(baos); 
        try {
            requestProtocol(dos,protocol);
            // Same field order as shopKeywordSearch; only the protocol number differs.
            dos.writeUTF(Data.userId);
            dos.writeUTF(keywords);
            requestPageAndItemCount(dos); 
            HttpRequest httpReq = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
            byte[] data = HttpConnector.sendHttpRequestSync(httpReq, true,this);
            if(data!=null) { 
                ByteArrayInputStream bais = new ByteArrayInputStream(data); 
                DataInputStream dis = new DataInputStream(bais);
                /*protocol*/dis.readShort();
                boolean result = dis.readBoolean();
                if (result) {
                    readShop(dis);
                    this.sendMessage(protocol, this);
                }else {
                    noResultHandle(dis);   
                }
                dis.close();
                bais.close();
            }
            
        } catch (IOException e) {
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
    /**
     * 浏览店铺 MenuType :会员等级
     * 
     * @param protocol
     * 输入:
              用户编码
              会员等级
              关键字
                   页数
              条目数目
     */
    public void shopMemberSearch(short protocol) {
        clear();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream dos = new DataOutputStream(baos); 
        try {
            requestProtocol(dos,protocol);
            dos.writeUTF(Data.userId);
            // The member level is sent as a single byte between userId and keywords.
            dos.writeByte(memberType);
            dos.writeUTF(keywords);
            requestPageAndItemCount(dos); 
            HttpRequest httpReq = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
            byte[] data = HttpConnector.sendHttpRequestSync(httpReq, true,this);
            if(data!=null) { 
                ByteArrayInputStream bais = new ByteArrayInputStream(data); 
                DataInputStream dis = new DataInputStream(bais);
                /*protocol*/dis.readShort();
                boolean result = dis.readBoolean();
                if (result) {
                    readShop(dis);
                    this.sendMessage(protocol, this);
                }else {
                    noResultHandle(dis);   
                }
                dis.close();
                bais.close();
            }
            
        } catch (IOException e) {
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
    
    /**
     * 浏览店铺 MenuType :店铺新信息
     * 
     * @param protocol
     * 输入:
              用户编码
              关键字
                   页数
              条目数目
     */
    public void shopNewSearch(short protocol) {
        clear();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream dos = new DataOutputStream(baos); 
        try {
            requestProtocol(dos,protocol);
            // Same field order as shopKeywordSearch; only the protocol number differs.
            dos.writeUTF(Data.userId);
            dos.writeUTF(keywords);
            requestPageAndItemCount(dos); 
            HttpRequest httpReq = new HttpRequest(Data.host, "POST", null, baos.toByteArray());
            byte[] data = HttpConnector.sendHttpRequestSync(httpReq, true,this);
            if(data!=null) { 
                ByteArrayInputStream bais = new ByteArrayInputStream(data); 
                DataInputStream dis = new DataInputStream(bais);
                /*protocol*/dis.readShort();
                boolean result = dis.readBoolean();
                if (result) {
                    readShop(dis);
                    this.sendMessage(protocol, this);
                }else {
                    noResultHandle(dis);   
                }
                dis.close();
                bais.close();
            }
            
        } catch (IOException e) {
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
    

    
    /**
     * Shared tail of every request: the page being asked for, then the page size from
     * Data.pageItemCount.
     */
    private void requestPageAndItemCount(DataOutputStream dos) throws IOException{
        dos.writeInt(pageNum);
        dos.writeInt(Data.pageItemCount);  
        
    }
    //read shop list from stream
    private void readShop(DataInputStream dis)throws IOException {
    	
        
        //获得店铺总数
        gross = dis.readInt();
        //当前页数列表的店铺数
        int itemGross = dis.readInt();
        for(int i=0;i<itemGross;i++){
            // Each entry is read as id int, name UTF, info UTF; reading in any other order would
            // misread the rest of the stream.
            int id = dis.readInt();
            String name = dis.readUTF();//店铺名称
            String info = dis.readUTF();
            Shop shop = new Shop(id, name, info);
            shopData.add(shop);
        }
    }
    /**
     * Writes userId then cityCode; only shopCityCodeSearch uses it.
     */
    private void writeUserCity(DataOutputStream dos)
    throws IOException {
        dos.writeUTF(Data.userId);
        dos.writeInt(cityCode);
    }
    private void requestProtocol(DataOutputStream dos, short protocol) 
    throws IOException {
        // Written first in every request, ahead of all fields.
        dos.writeShort(protocol);
    }
    public void noResultHandle(DataInputStream dis) throws IOException{
        // On failure the reply carries one UTF error text after the false flag, which is forwarded
        // as an error-info message.
        String msg = dis.readUTF();
        sendMessage(MessageType.MESSAGE_TYPE_ERROR_INFO, msg);
    }
    

}
