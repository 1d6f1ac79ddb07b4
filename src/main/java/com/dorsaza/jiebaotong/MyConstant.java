/*
 * Holds app-wide constants: page numbers, a request code, result keys for passing data between
 * activities, and search-type codes; it also inherits whatever MessageType declares.
 */
package com.dorsaza.jiebaotong;

import org.dorsaza.constant.MessageType;

public class MyConstant implements MessageType {

	public static final int FINDER_PAGE_NUMBER = 100;
	
	public static final int SUPPLY_PAGE_NUMBER = 102;
	
	public static final int PURCHASE_PAGE_NUMBER = 103;
	
	public static final int BUSINESS_SERVICE_PAGE_NUMBER = 101;

	public static final int CITY_REQUESTCODE = 1;
	

	public static final String SELECTEDCODE_RESULT_KEY = "selectedCode";
	public static final String SELECTEDNAME_RESULT_KEY = "selectedName";
	
	public static final int MyFinder = 2;
	
	// For cross activity
	public static final String CHOSED_CITY_RESULT_KEY = "chosedResult";
	public static final String PAGENUMBER_RESULT_KEY = "pageNumber";
	public static final String RELEVANCE_RESULT_KEY = "relevanceResult";
	
	// Intent get keyword purpose
	public static final int SEARCHTYPE_SUPPLY = 0;
	/**
	 * HistoryManager compares History types against SEARCHTYPE_SUPPLY (0) to pick the supply list;
	 * any other value, these included, goes to purchase.
	 */
	public static final int SEARCHTYPE_CATEGORY = 1;
	public static final int SEARCHTYPE_HISTORY = 2;
	
	/**
	 * These two flags are static and not final, so any code can change them as shared state.
	 */
	public static boolean MyCategory_IsChanged = false;

	public static boolean LogoPageNeedToSee = true;
	
	public static final String debugTag = "BJW";
	
	
}
