/*
 * Plain data holder for a company with no logic: each field has a getter and setter that read or
 * write it directly. The snake_case field names match the JSON keys, so Gson fills them without
 * annotations. A key missing from the JSON leaves its field null.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * The company side of a chat ("getIMDatasNew" company).
 */
public class Company {
    private String id;
    private String company_name;
    private String city;
    /**
     * business_conditions, business_area and employees are kept as text exactly as received;
     * nothing here parses them as numbers.
     */
    private String business_conditions;
    private String business_area;
    private String employees;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBusiness_conditions() {
        return business_conditions;
    }

    public void setBusiness_conditions(String business_conditions) {
        this.business_conditions = business_conditions;
    }

    public String getBusiness_area() {
        return business_area;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }
}
