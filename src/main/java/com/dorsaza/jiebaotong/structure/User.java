/*
 * Plain holder for account fields, all starting as empty strings.
 */
package com.dorsaza.jiebaotong.structure;

public class User {
	public String userName = "" ;
	public String passWord = "" ;
	public String mobilePhone = "" ;
	public String email = "" ;
}
