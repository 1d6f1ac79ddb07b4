package com.dorsaza.jiebaotong.structure;

/**
 * A favourite: an offer (type 1 supply, 2 purchase) or a shop (type 3).
 */
public class Enshrine {
	private Offer offer;
	private Shop shop;
	private int type;

	public Enshrine(Offer offer, int type) {
		this.offer = offer;
		this.type = type;
	}

	public Enshrine(Shop shop, int type) {
		this.shop = shop;
		this.type = type;
	}

	public Offer getOffer() {
		return offer;
	}

	public Shop getShop() {
		return shop;
	}

	public int getType() {
		return type;
	}
}
