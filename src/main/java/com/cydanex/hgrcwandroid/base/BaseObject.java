/*
 * Holds a generic reply: a boolean state, an errors value and a results value, plus a set of flag
 * fields. Every field except state is typed Object, so any value type can be stored and readers
 * must check and cast what they get back. Each field has a plain getter and setter with no checks
 * or conversion.
 */
package com.cydanex.hgrcwandroid.base;

public class BaseObject {
    private Object usertype;
    private Object errors;
    /**
     * Defaults to false until a setter runs. Every Object field starts as null.
     */
    private boolean state;
    private Object results;
    private Object vip;
    private Object send;
    private Object is_del;
    private Object is_shield;
    private Object black;
    private Object title;
    private Object ling;
    private Object invite;

    public BaseObject() {
    }

    public Object getUsertype() {
        return this.usertype;
    }

    public void setUsertype(Object usertype) {
        this.usertype = usertype;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public Object getErrors() {
        return this.errors;
    }

    /**
     * Writes the same state field as setState, so the two setters are interchangeable.
     */
    public void settate(boolean state) {
        this.state = state;
    }

    public void setResults(Object results) {
        this.results = results;
    }

    public boolean isState() {
        return this.state;
    }

    public Object getResults() {
        return this.results;
    }

    public Object getVip() {
        return this.vip;
    }

    public void setVip(Object vip) {
        this.vip = vip;
    }

    public Object getSend() {
        return this.send;
    }

    public void setSend(Object send) {
        this.send = send;
    }

    public Object getIs_del() {
        return this.is_del;
    }

    public void setIs_del(Object is_del) {
        this.is_del = is_del;
    }

    public Object getIs_shield() {
        return this.is_shield;
    }

    public void setIs_shield(Object is_shield) {
        this.is_shield = is_shield;
    }

    public Object getBlack() {
        return this.black;
    }

    public void setBlack(Object black) {
        this.black = black;
    }

    public Object getTitle() {
        return this.title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public Object getLing() {
        return this.ling;
    }

    public void setLing(Object ling) {
        this.ling = ling;
    }

    public Object getInvite() {
        return this.invite;
    }

    public void setInvite(Object invite) {
        this.invite = invite;
    }
}
