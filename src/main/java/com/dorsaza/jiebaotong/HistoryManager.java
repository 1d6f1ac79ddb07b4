/*
 * Keeps two capped, saved records of searches, supply and purchase, each built from three static
 * lists kept index-aligned: the History entries, their text keys, and how many times each key was
 * added. addHistory picks a list by the entry's type, counts a repeated key instead of storing it
 * again, evicts the least-counted entry once ten are held, and writes the whole list out after
 * every change. readHistory clears memory and replays both files through addHistory, so loading
 * follows the same dedupe and cap rules as live use.
 */
package com.dorsaza.jiebaotong;

import com.dorsaza.jiebaotong.structure.City;
import com.dorsaza.jiebaotong.structure.History;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.dorsaza.base.MainApp;
import org.dorsaza.db.DBFileManager;

public class HistoryManager {

	/**
	 * Cap per list; addHistory evicts before appending a new key, so a list never grows past ten
	 * through addHistory.
	 */
	private static final int MAXSIZE = 10;

	/**
	 * Entry i in supplyHistorys, supplyKeyList and supplyCount describes one search; every add and
	 * removal touches all three so their indexes stay aligned.
	 */
	private static List<History> supplyHistorys = new LinkedList<History>();
	private static List<String> supplyKeyList = new LinkedList<String>();
	private static List<Integer> supplyCount = new LinkedList<Integer>();
	
	/**
	 * Same three-list layout, used for any type other than SEARCHTYPE_SUPPLY.
	 */
	private static List<History> purchaseHistorys = new LinkedList<History>();
	private static List<String> purchaseKeyList = new LinkedList<String>();
	private static List<Integer> purchaseCount = new LinkedList<Integer>();

	private static final String SUPPLY_FILENAME = "supplyHistory";
	private static final String BUY_FILENAME = "buyHistory";
	

	public HistoryManager() {
		
	}
	
	/**
	 * Returns the live list itself, so callers must not add or remove entries directly, or the key
	 * and count lists fall out of step.
	 */
	public static List<History> getSupplyHistorys() {
		return supplyHistorys;
	}

	public static List<History> getPurchaseHistorys() {
		return purchaseHistorys;
	}
	
	/**
	 * Returns the entry's index in its list. For a repeated key the first stored History is kept
	 * and only its count rises, so a newer date is not recorded. For a new key at the cap, one
	 * entry is evicted first, so the returned size-1 is 9. Any type other than SEARCHTYPE_SUPPLY
	 * lands in the purchase lists.
	 */
	public static int addHistory(History history) {
		
		String key = getKey(history);
		int result;
		if(history.getType() == MyConstant.SEARCHTYPE_SUPPLY) {
			
			if(supplyKeyList.contains(key)) {
				result = supplyKeyList.indexOf(key);
				int tempCount = supplyCount.get(result);
				tempCount++;
				supplyCount.set(result, tempCount);
				
				// A count change rewrites the file, but the counts themselves are never written.
				saveSupplyHistory();
				
			} else {
				
				// Evicting before the add means the new entry, with count 1, cannot be the one
				// removed.
				if(getSupplySize() >= MAXSIZE) {
					delSupplyMinHistory();
				}
				
				supplyHistorys.add(history);
				supplyKeyList.add(key);
				supplyCount.add(1);
				
				saveSupplyHistory();
				
				result = supplyHistorys.size() - 1;
			}
			
		} else {
			if(purchaseKeyList.contains(key)) {
				result = purchaseKeyList.indexOf(key);
				int tempCount = purchaseCount.get(result);
				tempCount++;
				purchaseCount.set(result, tempCount);
				
				savePurchaseHistory();
			} else {
				
				if(getPurchaseSize() >= MAXSIZE) {
					delPurchaseMinHistory();
				}
				
				purchaseHistorys.add(history);
				purchaseKeyList.add(key);
				purchaseCount.add(1);
				
				savePurchaseHistory();
				
				result = purchaseHistorys.size() - 1;
			}
			
		}
		
		return result;
	}
	
	/**
	 * Removes the entry with the lowest count, taking the earliest-inserted on ties. Example:
	 * counts [3,1,2,1] give min 1 at index 1, so the second entry goes. Called only at the cap, so
	 * get(0) always has an element.
	 */
	private static void delSupplyMinHistory() {
		
		// Find min
		int min = Integer.MAX_VALUE;
		int minIndex = -1;
		for(int temp : supplyCount) {
			if(temp < min) {
				min = temp;
				// indexOf looks up the value, not the loop position, so it yields the first entry
				// with that count; the index-0 branch below removes that same entry when index 0
				// holds the minimum.
				minIndex = supplyCount.indexOf(temp);
			}
		}
		
		// Delete that One 
		if(supplyCount.get(0) == min) {
			supplyKeyList.remove(0);
			supplyCount.remove(0);
			supplyHistorys.remove(0);
		} else {
			supplyKeyList.remove(minIndex);
			supplyCount.remove(minIndex);
			supplyHistorys.remove(minIndex);
		}
	}
	
	/**
	 * Same lowest-count, oldest-on-tie rule as delSupplyMinHistory, applied to the purchase lists.
	 */
	private static void delPurchaseMinHistory() {
		// Find min
		int min = Integer.MAX_VALUE;
		int minIndex = -1;
		for(int temp : purchaseCount) {
			if(temp < min) {
				min = temp;
				minIndex = purchaseCount.indexOf(temp);
			}
		}
		
		// Delete that One 
		if(purchaseCount.get(0) == min) {
			purchaseKeyList.remove(0);
			purchaseCount.remove(0);
			purchaseHistorys.remove(0);
		} else {
			purchaseKeyList.remove(minIndex);
			purchaseCount.remove(minIndex);
			purchaseHistorys.remove(minIndex);
		}
	}

	/**
	 * Fields are joined with a line break, so that text moved from one field to the next makes
	 * another key. Type and date are left out, so entries differing only in date count as one
	 * search.
	 */
	public static String getKey(History history) {
		// String.valueOf and StringBuilder.append write a null field as the text "null", but a
		// null city throws NullPointerException.
		return new StringBuilder(String.valueOf(history.getName())).append('\n').append(history.getKeywords())
				.append('\n').append(history.getAdKeywords())
				.append('\n').append(history.getCity().getCityName())
				.toString();
	}
	
	public static int getSupplySize() {
		return supplyHistorys.size();
	}
	
	public static int getPurchaseSize() {
		return purchaseHistorys.size();
	}
	
	/**
	 * Empties memory only; the files keep their data until the next save.
	 */
	public static void clear() {
		supplyKeyList.clear();
		supplyCount.clear();
		supplyHistorys.clear();
		
		purchaseHistorys.clear();
		purchaseKeyList.clear();
		purchaseCount.clear();
	}
	

	/**
	 * Writes a count, then per entry: int type, UTF name, keywords, adKeywords, city name, int
	 * city code, UTF date. readSupplyHistory reads in exactly this order, so both must change
	 * together. Counts are not stored.
	 */
	public static void saveSupplyHistory() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		int supplyHisCount = supplyHistorys.size();
		try {
			dos.writeInt(supplyHisCount);
			for (int i = 0; i < supplyHisCount; i++) {

				History temp = supplyHistorys.get(i);
				int type = temp.getType();
				String name = temp.getName();
				String keywords = temp.getKeywords();
				String adKeywords = temp.getAdKeywords();
				City city = temp.getCity();
				String cityName = city.getCityName();
				int cityCode = city.getCityCode();
				String date = temp.getDate();

				dos.writeInt(type);
				// writeUTF throws NullPointerException on a null string, which the IOException
				// catch does not handle; a string over 65535 encoded bytes raises
				// UTFDataFormatException, caught below, so nothing is saved that time.
				dos.writeUTF(name);
				dos.writeUTF(keywords);
				dos.writeUTF(adKeywords);
				dos.writeUTF(cityName);
				dos.writeInt(cityCode);
				dos.writeUTF(date);
			}

			// The buffer holds the full list, built in memory before one call hands it to
			// DBFileManager.
			byte[] buffer = baos.toByteArray();

			// Save data
			DBFileManager.saveDBFile(SUPPLY_FILENAME, buffer, MainApp.getInstance().getApplicationContext());

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same format as saveSupplyHistory, stored under BUY_FILENAME and read back by
	 * readPurchaseHistory.
	 */
	public static void savePurchaseHistory() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		int buyHisCount = purchaseHistorys.size();
		try {
			dos.writeInt(buyHisCount);
			for (int i = 0; i < buyHisCount; i++) {
				
				History temp = purchaseHistorys.get(i);
				int type = temp.getType();
				String name = temp.getName();
				String keywords = temp.getKeywords();
				String adKeywords = temp.getAdKeywords();
				City city = temp.getCity();
				String cityName = city.getCityName();
				int cityCode = city.getCityCode();
				String date = temp.getDate();

				dos.writeInt(type);
				dos.writeUTF(name);
				dos.writeUTF(keywords);
				dos.writeUTF(adKeywords);
				dos.writeUTF(cityName);
				dos.writeInt(cityCode);
				dos.writeUTF(date);
			}

			byte[] buffer = baos.toByteArray();

			// Save data
			DBFileManager.saveDBFile(BUY_FILENAME, buffer, MainApp.getInstance().getApplicationContext());

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void readHistory() {
		// Clearing first matters: replaying into non-empty lists would treat saved entries as
		// repeats and raise their counts instead of restoring them.
		clear();
		readSupplyHistory();
		readPurchaseHistory();
	}

	/**
	 * A null buffer leaves the lists unchanged. A truncated file ends in EOFException, which is
	 * caught, keeping the entries read so far.
	 */
	public static void readSupplyHistory() {

		byte[] buffer = DBFileManager.loadDBFile(SUPPLY_FILENAME, MainApp.getInstance().getApplicationContext());

		if (buffer != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);

			try {
				int supplyHisCount = dis.readInt();

				for (int i = 0; i < supplyHisCount; i++) {

					int type = dis.readInt();
					String name = dis.readUTF();
					String keywords = dis.readUTF();
					String adKeywords = dis.readUTF();
					String cityName = dis.readUTF();
					int cityCode = dis.readInt();
					String date = dis.readUTF();

					City city = new City();
					city.setCityName(cityName);
					city.setCityCode(cityCode);

					History history = new History(type, name, keywords, adKeywords, city, date);
					
					// Replaying through addHistory gives every loaded entry count 1, since counts
					// are not saved, and triggers a full save per entry. The type read decides the
					// list, so a non-supply type in this file lands in the purchase list.
					addHistory(history);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (dis != null) {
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
	
	/**
	 * Mirrors readSupplyHistory for BUY_FILENAME; being private, it is reached through
	 * readHistory.
	 */
	private static void readPurchaseHistory() {
		byte[] buffer = DBFileManager.loadDBFile(BUY_FILENAME, MainApp.getInstance().getApplicationContext());

		if (buffer != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);

			try {
				int buyHisCount = dis.readInt();

				for (int i = 0; i < buyHisCount; i++) {

					int type = dis.readInt();
					String name = dis.readUTF();
					String keywords = dis.readUTF();
					String adKeywords = dis.readUTF();
					String cityName = dis.readUTF();
					int cityCode = dis.readInt();
					String date = dis.readUTF();

					City city = new City();
					city.setCityName(cityName);
					city.setCityCode(cityCode);

					History history = new History(type, name, keywords, adKeywords, city, date);

					addHistory(history);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (dis != null) {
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
}
