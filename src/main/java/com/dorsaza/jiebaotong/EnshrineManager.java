/*
 * Keeps three capped, in-memory favourite lists (supply offers, buy offers and shops) and mirrors
 * each one to its own binary file through DBFileManager. Both saveEnshrine overloads add an entry
 * through addEnshrine, which rejects duplicate ids and evicts the oldest entry when a list is
 * full. When the add succeeds, the affected list's file is rewritten and a toast is shown. The
 * read methods clear a list and rebuild it from its file, feeding every record back through
 * addEnshrine. Each read method must parse fields in exactly the order its matching save method
 * wrote them.
 */
package com.dorsaza.jiebaotong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dorsaza.jiebaotong.structure.Enshrine;
import com.dorsaza.jiebaotong.structure.Offer;
import com.dorsaza.jiebaotong.structure.Shop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorsaza.base.MainApp;
import org.dorsaza.db.DBFileManager;

public class EnshrineManager {
	/**
	 * Return codes of saveEnshrine and addEnshrine. addEnshrine also returns -1 when the type is
	 * not 1, 2 or 3.
	 */
	public final static int RESULT_OK					=0;
	public final static int RESULT_FULL					=1;
	public final static int RESULT_EXIST				=2;
	
	/**
	 * Cap per list. With 10 entries held, adding an 11th first removes index 0, so the list holds
	 * 10 again.
	 */
	private final static int MAXSIZE					=10;
	/**
	 * Static and shared by every caller in the process. Each list keeps insertion order, oldest
	 * first.
	 */
	private static List<Enshrine> supplyEnshrine		=new ArrayList<Enshrine>();
	private static List<Enshrine> buyEnshrine			=new ArrayList<Enshrine>();
	private static List<Enshrine> shopEnshrine			=new ArrayList<Enshrine>();
	
	public EnshrineManager(){
	}
	
	/**
	 * The offer's own type picks the list. Only the file for that list is rewritten, and only when
	 * the entry was added. For example, a type-2 offer whose id is already in the buy list returns
	 * RESULT_EXIST and nothing is written.
	 */
	public static int saveEnshrine(Offer offer){
		Enshrine enshrine=new Enshrine(offer,offer.getType());
		int i=addEnshrine(enshrine);
		switch(i)
		{
		case RESULT_OK:
		case RESULT_FULL:
			// An OK result is only possible for types 1 to 3, so the else branch here writes the
			// buy file.
			if(offer.getType()==1)saveSupplyEnshrine();
			else saveBuyEnshrine();
			Toast.makeText(MainApp.getInstance().getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
			break;
		case RESULT_EXIST:
			Toast.makeText(MainApp.getInstance().getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
			break;
		}
		return i;
	}
	/**
	 * A shop is always stored as type 3, so only the shop list and the shop file are touched.
	 */
	public static int saveEnshrine(Shop shop)
	{
		int i=addEnshrine(new Enshrine(shop,3));
		switch(i)
		{
		case RESULT_OK:
		case RESULT_FULL:
			saveShopEnshrine();
			Toast.makeText(MainApp.getInstance().getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
			break;
		case RESULT_EXIST:
			Toast.makeText(MainApp.getInstance().getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
			break;
		}
		return i;
	}
	
	/**
	 * Each getter returns the list field itself, so removals or additions made by a caller change
	 * the shared state. The next save of that list writes those changes to its file.
	 */
	public static List<Enshrine> getSupplyEnshrine(){
		return supplyEnshrine;
	}
	public static List<Enshrine> getBuyEnshrine(){
		return buyEnshrine;
	}
	public static List<Enshrine> getShopEnshrine()
	{
		return shopEnshrine;
	}
	// type 1 = supply, 2 = buy, 3 = shop; the oldest entry is dropped once a list is full
	private static int addEnshrine(Enshrine enshrine){
		// -1 remains for an unknown type. That value matches no case in the saveEnshrine switches,
		// so neither a save nor a toast happens.
		int result=-1;
		if(enshrine.getType()==1){
			if(checkSupplyEnshrine(enshrine.getOffer()))result=RESULT_EXIST;
			else{
				if(supplyEnshrine.size()>=MAXSIZE){
					supplyEnshrine.remove(0);
				}
				supplyEnshrine.add(enshrine);
				result=RESULT_OK;
			}
		}
		else if(enshrine.getType()==2){
			if(checkBuyEnshrine(enshrine.getOffer()))result=RESULT_EXIST;
			else{
				if(buyEnshrine.size()>=MAXSIZE){
					buyEnshrine.remove(0);
				}
				buyEnshrine.add(enshrine);
				result=RESULT_OK;
			}
		}
		else if(enshrine.getType()==3)
		{
			if(checkShopEnshrine(enshrine.getShop()))result=RESULT_EXIST;
			else{
				if(shopEnshrine.size()>=MAXSIZE){
					shopEnshrine.remove(0);
				}
				shopEnshrine.add(enshrine);
				result=RESULT_OK;
			}
		}
		return result;
	}
	
	/**
	 * Type 1 addresses the supply list, 3 the shop list and any other type the buy list. An
	 * out-of-range position is ignored. Nothing is written to file here; callers must save
	 * afterwards to persist the removal.
	 */
	public static void delEnshrine(int type,int position){
		if(type==1){
			if(position>=0 && position<supplyEnshrine.size())supplyEnshrine.remove(position);
		}
		else if(type==3){
			if(position>=0 && position<shopEnshrine.size())shopEnshrine.remove(position);
		}
		else{
			if(position>=0 && position<buyEnshrine.size())buyEnshrine.remove(position);
		}
	}

	/**
	 * Any offer type other than 1 is looked up in the buy list.
	 */
	public static boolean checkEnshrine(Offer offer)
	{
		if(offer.getType()==1)
			return checkSupplyEnshrine(offer);
		else
			return checkBuyEnshrine(offer);
	}
	
	public static boolean checkEnshrine(Shop shop)
	{
		return checkShopEnshrine(shop);
	}
	/**
	 * Duplicates are decided by id alone through a linear scan. Two offers with the same id but
	 * different names count as the same entry.
	 */
	private static boolean checkSupplyEnshrine(Offer offer){
		boolean result=false;
		for(Enshrine temp:supplyEnshrine){
			if(temp.getOffer().getId()==offer.getId()){
				result=true;
				break;
			}
		}
		return result;
	}
	private static boolean checkBuyEnshrine(Offer offer){
		boolean result=false;
		for(Enshrine temp:buyEnshrine){
			if(temp.getOffer().getId()==offer.getId()){
				result=true;
				break;
			}
		}
		return result;
	}
	private static boolean checkShopEnshrine(Shop shop)
	{
		boolean result=false;
		for(Enshrine temp:shopEnshrine)
		{
			if(temp.getShop().getId()==shop.getId())
			{
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * Empties memory only. The files keep their contents until the next save of each list, and a
	 * later read restores them.
	 */
	public static void clear(){
		supplyEnshrine.clear();
		buyEnshrine.clear();
		shopEnshrine.clear();
	}

	/**
	 * Each list has its own file name, so saving one list never rewrites another.
	 */
	private final static String SUPPLY_FILENAME="supplyEnshrine";
	private final static String BUY_FILENAME="buyEnshrine";
	private final static String SHOP_FILENAME="shopEnshrine";

	/**
	 * Each reader clears its list before parsing, so this replaces all in-memory state with the
	 * file contents.
	 */
	public static void readEnshrine(){
		readSupplyEnshrine();
		readBuyEnshrine();
		readShopEnshrine();
	}
	/**
	 * Record layout: an int count, then for each offer name, company, date and price as UTF, then
	 * the id and type ints. After those come a boolean icon flag and, when true, an int length
	 * followed by the PNG bytes.
	 */
	private static void saveSupplyEnshrine(){
		final ByteArrayOutputStream baos=new ByteArrayOutputStream();
		final DataOutputStream dos=new DataOutputStream(baos);
		int count=supplyEnshrine.size();
		try {
			dos.writeInt(count);
			for(int i=0;i<supplyEnshrine.size();i++){
				Offer offer=supplyEnshrine.get(i).getOffer();
				dos.writeUTF(offer.getName());
				dos.writeUTF(offer.getCompany());
				dos.writeUTF(offer.getDate());
				dos.writeUTF(offer.getPrice());
				dos.writeInt(offer.getId());
				dos.writeInt(offer.getType());
				// The flag and the length prefix tell the reader whether image bytes follow and
				// how many to consume before the next record.
				if(offer.getIcon()!=null)
				{
					dos.writeBoolean(true);
					ByteArrayOutputStream iStream=new ByteArrayOutputStream();
					offer.getIcon().compress(Bitmap.CompressFormat.PNG, 100, iStream);
					byte[] img=iStream.toByteArray();
					dos.writeInt(img.length);
					dos.write(img);
					iStream.close();
				}
				else
				{
					dos.writeBoolean(false);
				}
			}
			
			// The whole file is rewritten from the current list. An IOException is only printed,
			// leaving the previous file in place.
			DBFileManager.saveDBFile(SUPPLY_FILENAME, baos.toByteArray(), MainApp.getInstance().getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(dos!=null){
					dos.close();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null buffer, for example when no file has been saved yet, leaves the list empty.
	 */
	public static void readSupplyEnshrine(){
		supplyEnshrine.clear();
		final byte[] buffer=DBFileManager.loadDBFile(SUPPLY_FILENAME, MainApp.getInstance().getApplicationContext());
		if(buffer!=null){
		final ByteArrayInputStream bais=new ByteArrayInputStream(buffer);
		final DataInputStream dis=new DataInputStream(bais);
			
			try {
				int count=dis.readInt();
				// The fields are read in the same order saveSupplyEnshrine writes them. Reordering
				// either side shifts every later field.
				for(int i=0;i<count;i++){
					
					Offer offer=new Offer();
					String name=dis.readUTF();
					String company=dis.readUTF();
					String date=dis.readUTF();
					String price=dis.readUTF();
					int id=dis.readInt();
					int type=dis.readInt();
					boolean isHaveImage = dis.readBoolean();
					if(isHaveImage)
					{
						int imgLength = dis.readInt();
						byte[] image=new byte[imgLength];
						dis.read(image);
						offer.setIcon(BitmapFactory.decodeByteArray(image, 0, image.length));
					}
					offer.setName(name);
					offer.setCompany(company);
					offer.setDate(date);
					offer.setPrice(price);
					offer.setId(id);
					offer.setType(type);
					// The stored type, not the file, decides the target list. Passing through
					// addEnshrine drops repeated ids and keeps only the last 10 records.
					addEnshrine(new Enshrine(offer,type));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				try {
					dis.close();
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Buy records hold only name, date, price, id and type. Company and icon are not written, so
	 * they are not set on offers reloaded by readBuyEnshrine.
	 */
	public static void saveBuyEnshrine(){
		final ByteArrayOutputStream baos=new ByteArrayOutputStream();
		final DataOutputStream dos=new DataOutputStream(baos);
		int count=buyEnshrine.size();
		try {
			dos.writeInt(count);
			for(int i=0;i<buyEnshrine.size();i++){
				Offer offer=buyEnshrine.get(i).getOffer();
				dos.writeUTF(offer.getName());
				dos.writeUTF(offer.getDate());
				dos.writeUTF(offer.getPrice());
				dos.writeInt(offer.getId());
				dos.writeInt(offer.getType());
			}
			
			DBFileManager.saveDBFile(BUY_FILENAME, baos.toByteArray(), MainApp.getInstance().getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(dos!=null){
					dos.close();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Mirrors saveBuyEnshrine's layout. Records are again routed by their stored type through
	 * addEnshrine.
	 */
	public static void readBuyEnshrine(){
		buyEnshrine.clear();
		final byte[] buffer=DBFileManager.loadDBFile(BUY_FILENAME, MainApp.getInstance().getApplicationContext());
		if(buffer!=null){
		final ByteArrayInputStream bais=new ByteArrayInputStream(buffer);
		final DataInputStream dis=new DataInputStream(bais);
			
			try {
				int count=dis.readInt();
				for(int i=0;i<count;i++){
					Offer offer=new Offer();
					String name=dis.readUTF();
					String date=dis.readUTF();
					String price=dis.readUTF();
					int id=dis.readInt();
					int type=dis.readInt();
					offer.setName(name);
					offer.setDate(date);
					offer.setPrice(price);
					offer.setId(id);
					offer.setType(type);
					addEnshrine(new Enshrine(offer,type));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				try {
					dis.close();
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Shop records put the id first, then name and info, and the reader depends on that order.
	 */
	public static void saveShopEnshrine()
	{
		final ByteArrayOutputStream baos=new ByteArrayOutputStream();
		final DataOutputStream dos=new DataOutputStream(baos);
		int count=shopEnshrine.size();
		try {
			dos.writeInt(count);
			for(int i=0;i<shopEnshrine.size();i++){
				Shop shop=shopEnshrine.get(i).getShop();
				dos.writeInt(shop.getId());
				dos.writeUTF(shop.getName());
				dos.writeUTF(shop.getInfo());
			}
			
			DBFileManager.saveDBFile(SHOP_FILENAME, baos.toByteArray(), MainApp.getInstance().getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(dos!=null){
					dos.close();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every record is rebuilt as type 3, so it always lands in the shop list. Duplicate ids in the
	 * file are dropped.
	 */
	public static void readShopEnshrine() 
	{
		shopEnshrine.clear();
		final byte[] buffer=DBFileManager.loadDBFile(SHOP_FILENAME, MainApp.getInstance().getApplicationContext());
		if(buffer!=null){
		final ByteArrayInputStream bais=new ByteArrayInputStream(buffer);
		final DataInputStream dis=new DataInputStream(bais);
			
			try {
				int count=dis.readInt();
				for(int i=0;i<count;i++){
					int id=dis.readInt();
					String name=dis.readUTF();
					String info=dis.readUTF();
					Shop shop=new Shop(id, name, info);
					addEnshrine(new Enshrine(shop,3));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				try {
					dis.close();
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}


}
