/*
 * Response bean for a paged list of records, extending the shared base response with a total and a
 * list of entries. Every field is a String with a plain getter and setter, filled by whatever
 * deserializer maps the server reply onto it. Entries are the nested ListBean objects, each
 * carrying its own id, category, title, point, order number and timeline strings.
 */
package com.synerel.housekeeper.msjy.bean;

import java.util.List;

/**
 * 积分记录（adpoint），每页 20 条
 */
public class PointRecordEntity extends BaseResponse {
    /**
     * The total arrives as a String, so callers must parse it themselves before doing any
     * arithmetic or paging.
     */
    private String total;
    /**
     * Stays null until a setter or deserializer fills it, so callers should check it before
     * iterating.
     */
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single record inside the list; every value is kept as the raw String from the reply,
     * points included.
     */
    public static class ListBean {
        private String id;
        private String cate;
        private String title;
        private String point;
        private String orderno;
        private String timeline;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }
    }
}
