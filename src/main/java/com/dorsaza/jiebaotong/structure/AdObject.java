package com.dorsaza.jiebaotong.structure;

import android.graphics.Bitmap;

/**
 * An ad: its image, which may be null, and the address a tap opens.
 */
public class AdObject {
	private Bitmap adImage;
	private String adUrl;

	public AdObject() {
	}

	public AdObject(Bitmap adImage, String adUrl) {
		this.adImage = adImage;
		this.adUrl = adUrl;
	}

	public Bitmap getAdImage() {
		return adImage;
	}

	public void setAdImage(Bitmap adImage) {
		this.adImage = adImage;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
