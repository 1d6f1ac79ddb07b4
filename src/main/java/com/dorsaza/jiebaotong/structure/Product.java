/*
 * Holds a shop product's id, name, specification and optional image. Name and specification start
 * as empty strings, the id as 0 and the image as null.
 */
package com.dorsaza.jiebaotong.structure;

import android.graphics.Bitmap;

/**
 * A product of a shop; the image may be null.
 */
public class Product {
	private int productId;
	private String productName = "";
	private String productSpecification = "";
	/**
	 * Stays null when no image was set; ProductListAdapter then shows its placeholder.
	 */
	private Bitmap productImage;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSpecification() {
		return productSpecification;
	}

	public void setProductSpecification(String productSpecification) {
		this.productSpecification = productSpecification;
	}

	public Bitmap getProductImage() {
		return productImage;
	}

	public void setProductImage(Bitmap productImage) {
		this.productImage = productImage;
	}
}
