/*
 * Plain holder for a business's contact card text fields, each starting as an empty string.
 */
package com.dorsaza.jiebaotong.structure;

public class BussinessCard {
	public String bussinessName = "" ;
	public String bussinessTrade = "" ;
	public String bussinessAdress = "" ;
	public String bussinessPhone = "" ;
	public String bussinessLinkman = "" ;
	public String bussinessMobilePhone = "" ;
}
