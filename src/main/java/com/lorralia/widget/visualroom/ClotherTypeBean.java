/*
 * Carries the try-on category list. Each entry holds an id, a name and an image reference, all as
 * strings, with a getter and setter for each.
 */
package com.lorralia.widget.visualroom;

import java.util.List;

/**
 * 虚拟试衣分类（ymzapi getAllVirtCategory）
 */
public class ClotherTypeBean {

    /**
     * Null until setData is called, so code that reads it checks for null before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String img;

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
    }
}
