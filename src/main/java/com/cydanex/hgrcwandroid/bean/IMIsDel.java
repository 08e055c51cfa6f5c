/*
 * Wraps an untyped is_del value and a results object together with a fixed tag string; callers
 * cast the Object fields to whatever they hold.
 */
package com.cydanex.hgrcwandroid.bean;

public class IMIsDel {
    private Object is_del;
    private Object results;
    /**
     * Holds the same text as the static imIsDel, so either form identifies this type.
     */
    private final String IMISDELTAG = "IMIsDel_TAG";
    public final static String imIsDel = "IMIsDel_TAG";
    public IMIsDel(Object is_del,Object results){
        this.is_del = is_del;
        this.results = results;
    }
    public  Object getIs_del() {
        return is_del;
    }

    public void setIs_del(Object is_del) {
        this.is_del = is_del;
    }

    public Object getResults() {
        return results;
    }

    public void setResults(Object results) {
        this.results = results;
    }
    public String getIMISDELTAG() {
        return IMISDELTAG;
    }
}
