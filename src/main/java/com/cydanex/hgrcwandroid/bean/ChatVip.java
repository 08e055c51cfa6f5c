/*
 * Bundles untyped vip, ling and results values with a fixed tag string; callers must cast each
 * Object field to whatever it actually holds.
 */
package com.cydanex.hgrcwandroid.bean;

public class ChatVip {
    private Object vip;
    private Object results;
    private Object ling;
    /**
     * Holds the same text as the static chatVipTag, so the instance getter and the static field
     * can be compared interchangeably.
     */
    private final String  CHATVIPTAG ="CHATVIPTAG";
    public static final String chatVipTag ="CHATVIPTAG";
    /**
     * The two-argument form leaves ling null.
     */
    public  ChatVip(Object vip,Object results){
        this.vip = vip;
        this.results = results;
    }
    public ChatVip(Object vip,Object ling,Object results){
        this.vip = vip;
        this.ling = ling;
        this.results = results;
    }

    public Object getVip() {
        return vip;
    }

    public void setVip(Object vip) {
        this.vip = vip;
    }

    public Object getResults() {
        return results;
    }

    public void setResults(Object results) {
        this.results = results;
    }

    public Object getLing() {
        return ling;
    }

    public void setLing(Object ling) {
        this.ling = ling;
    }

    public String getCHATVIPTAG() {
        return CHATVIPTAG;
    }
}
