// Stand-in for Baidu location (com.baidu.location): the administrative address of a position.
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;
    public final String address;

    Address(String province, String city) {
        this.province = province;
        this.city = city;
        this.address = "中国" + (province.equals(city) ? city : province + city);
    }
}
