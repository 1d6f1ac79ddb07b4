/*
 * Holds one search history entry exactly as given to the constructor: type, label, keywords, ad
 * keywords, city and date, with getters only.
 */
package com.dorsaza.jiebaotong.structure;

/**
 * One search history entry: type 0 supply, 1 purchase; name is the type's label.
 */
public class History {
	private int type;
	private String name;
	private String keywords;
	private String adKeywords;
	private City city;
	/**
	 * Kept as the string passed in; nothing here parses or checks it.
	 */
	private String date;

	public History(int type, String name, String keywords, String adKeywords, City city, String date) {
		this.type = type;
		this.name = name;
		this.keywords = keywords;
		this.adKeywords = adKeywords;
		this.city = city;
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getAdKeywords() {
		return adKeywords;
	}

	public City getCity() {
		return city;
	}

	public String getDate() {
		return date;
	}
}
