package com.mcitydata;

/**
 * One entry under a Province.
 */
public class Citys {
    private String city;

    public Citys(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
