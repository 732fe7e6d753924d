package cn.dalnoro.english.auth;

import java.io.Serializable;

/**
 * What is about to be bought: the resource type ("UNIT", "PICTUREBOOK", "KIDSONG") and id, with
 * the price in shells and the texts shown on the buy page. Travels in the "buyItem" extra; the
 * forum page sends only type and goodsId as JSON.
 */
public class BuyItem implements Serializable {
    public String type;
    public long goodsId;
    public double price;
    public String title;
    public String describe;

    public BuyItem() {
    }

    public BuyItem(String type, long goodsId, double price, String title, String describe) {
        this.type = type;
        this.goodsId = goodsId;
        this.price = price;
        this.title = title;
        this.describe = describe;
    }
}
