/*
 * Holds one category entry's title, class and iid as text, each filled through its own setter.
 */
package com.lorralia.gmyshop.model;

/**
 * 衣服分类（xml 目录中的一个 pic）
 */
public class GMYClassify {
    private String title;
    private String anclass;
    private String iid;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnclass(String anclass) {
        this.anclass = anclass;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }
}
