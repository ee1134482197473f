/*
 * Pairs a name with a list of Citys, both set once in the constructor; getCitys returns that same
 * list.
 */
package com.mcitydata;

import java.util.List;

/**
 * A named group of Citys.
 */
public class Province {
    private String p_name;
    private List<Citys> citys;

    public Province(String p_name, List<Citys> citys) {
        this.p_name = p_name;
        this.citys = citys;
    }

    public String getP_name() {
        return p_name;
    }

    public List<Citys> getCitys() {
        return citys;
    }
}
