/*
 * Holds one men's garment entry from the XML catalogue: title, class, price, thumbnail, swf, back,
 * left and right views, col_id and a getoff flag. Each field is filled through its own setter.
 */
package com.lorralia.gmyshop.model;

/**
 * 男士衣服（xml 目录中的一个 pic）
 */
public class GMYMan {
    private String title;
    private String anclass;
    /**
     * Kept as the text that was read, with no parsing, so a price that is not a number is stored
     * as it is.
     */
    private String price;
    private String thumb;
    private String swf;
    private String back;
    private String left;
    private String right;
    private String col_id;
    /**
     * Starts false on every new object and changes only through setGetoff.
     */
    private boolean getoff;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnclass(String anclass) {
        this.anclass = anclass;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public void setGetoff(boolean getoff) {
        this.getoff = getoff;
    }
}
