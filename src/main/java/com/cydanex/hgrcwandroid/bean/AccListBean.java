/*
 * Holds the parsed reply of the report feature in two halves. msg and types describe the report
 * form, while page, pageCount and data hold one page of earlier reports. Nested Results and
 * DataBean are the element types of types and data. The class has no defaults: the lists stay null
 * and the page numbers stay 0 until set, so readers must check the lists before use.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * Report ("people", action report): "create" fills msg and types, "index" fills page, pageCount
 * and data.
 */
public class AccListBean {
    private String msg;
    /**
     * Null until set; the order of entries is the order in which the types are offered.
     */
    private List<Results> types;
    private int page;
    private int pageCount;
    /**
     * Null until set; holds only the reports of the current page, not all of them.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Results> getTypes() {
        return types;
    }

    public void setTypes(List<Results> types) {
        this.types = types;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One report type that can be chosen.
     */
    public static class Results {
        /**
         * Kept as a String even when it holds digits, so compare ids with equals.
         */
        private String id;
        private String title;
        private String msg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * One report already sent; status_color is a colour string such as "#FF0000".
     */
    public static class DataBean {
        private String id;
        private String type;
        private String time;
        private String status;
        /**
         * Kept as plain text; turning it into a colour needs a parser that accepts the "#RRGGBB"
         * form.
         */
        private String status_color;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_color() {
            return status_color;
        }

        public void setStatus_color(String status_color) {
            this.status_color = status_color;
        }
    }
}
