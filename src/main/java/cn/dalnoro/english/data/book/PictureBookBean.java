/*
 * A plain serializable holder for one picture book. It is filled through its setters and read
 * through its getters. Because it is Serializable, a whole bean can ride in an Intent extra, as
 * HomeActivity does when it opens the preview. No setter checks its input, so the fields carry
 * whatever values the caller or the reply supplies.
 */
package cn.dalnoro.english.data.book;

import java.io.Serializable;

/**
 * One picture book of the lists. vip 0 is free; a member book (vip 60) costs price shells unless
 * auth says the account owns it. Travels to the preview in the "data" extra.
 */
public class PictureBookBean implements Serializable {

    /**
     * An int, unlike the long ids the course requests take.
     */
    private int id;
    /**
     * Version of the book package.
     */
    private int version;
    private String title;
    private String description;
    /**
     * Cover shown in the lists.
     */
    private String image;
    private String icon;
    private String label;
    /**
     * Times read.
     */
    private long count;
    /**
     * Read together with auth and price to decide whether the book opens freely, is owned, or must
     * be bought.
     */
    private int vip;
    private boolean auth;
    /**
     * Price in shells, used only when the book is not free and auth is false.
     */
    private double price;
    private double originalPrice;

    /**
     * Lets the bean be created empty and filled field by field through the setters.
     */
    public PictureBookBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }
}
