/*
 * Carries a goods list answer, made of a return message and a list of items. Each item keeps its
 * fields as strings, apart from the getoff and selected flags. Equality and hashing look only at
 * the id, so contains, indexOf and hashed sets find an item again when it arrives as a new object.
 * The other fields never take part.
 */
package com.lorralia.widget.visualroom;

import java.util.List;

/**
 * 虚拟试衣商品列表（ymzapi getGoodsList）
 */
public class GMYManBean {

    /**
     * Null until setReturnMessage is called.
     */
    private String returnMessage;
    private List<DataBean> data;

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一件试衣商品。imgs: 1 正面, 2 左侧, 3 右侧。getoff 为 true 表示正穿在模特身上。
     * 列表重新加载后是新的对象，所以按 id 判断是否同一件。
     */
    public static class DataBean {
        private String id;
        private String name;
        private String img;
        /**
         * getImgs returns this same list, not a copy, so changes made through it change this item.
         */
        private List<String> imgs;
        private String cid;
        private String cengJi;
        /**
         * Kept as text, like the other values, so any arithmetic needs parsing first.
         */
        private String cost_price;
        private String by_goods_id;
        private String is_sell;
        private boolean getoff;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCengJi() {
            return cengJi;
        }

        public void setCengJi(String cengJi) {
            this.cengJi = cengJi;
        }

        public String getCost_price() {
            return cost_price;
        }

        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }

        public String getBy_goods_id() {
            return by_goods_id;
        }

        public void setBy_goods_id(String by_goods_id) {
            this.by_goods_id = by_goods_id;
        }

        public String getIs_sell() {
            return is_sell;
        }

        public void setIs_sell(String is_sell) {
            this.is_sell = is_sell;
        }

        public boolean isGetoff() {
            return getoff;
        }

        public void setGetoff(boolean getoff) {
            this.getoff = getoff;
        }

        public boolean isSelected() {
            return selected;
        }

        @Override
        public boolean equals(Object o) {
            // An item whose id is null never compares equal. Otherwise ids are compared as text:
            // two separate objects with id "12" are equal even if their names or getoff flags
            // differ.
            return o instanceof DataBean && id != null && id.equals(((DataBean) o).id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals, since equal ids give equal hashes; this lets HashSet and HashMap
            // lookups find a reloaded item. A null id hashes to 0.
            return id == null ? 0 : id.hashCode();
        }
    }
}
