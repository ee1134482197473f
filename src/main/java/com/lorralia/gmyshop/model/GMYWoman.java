/*
 * Holds one women's garment entry from the XML catalogue. Title, price, thumbnail and the getoff
 * flag can be read back through getters; every field is filled through its own setter. Values are
 * stored as given, with no checks or conversion.
 */
package com.lorralia.gmyshop.model;

/**
 * 女士衣服（xml 目录中的一个 pic）
 */
public class GMYWoman {
    private String title;
    private String anclass;
    /**
     * Text exactly as read; getPrice returns it unparsed, so any formatting or arithmetic is left
     * to the caller.
     */
    private String price;
    private String huiyuan;
    private String thumb;
    private String swf;
    private String back;
    private String left;
    private String right;
    private String iid;
    private String url;
    private String item;
    private String sml;
    /**
     * False on a new object until setGetoff(true); isGetoff reports the current value.
     */
    private boolean getoff;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnclass(String anclass) {
        this.anclass = anclass;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setHuiyuan(String huiyuan) {
        this.huiyuan = huiyuan;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSml(String sml) {
        this.sml = sml;
    }

    public boolean isGetoff() {
        return getoff;
    }

    public void setGetoff(boolean getoff) {
        this.getoff = getoff;
    }
}
