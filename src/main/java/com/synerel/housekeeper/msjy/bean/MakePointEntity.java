/*
 * Holds the earning-task list. MakePointAdapter shows each item's title, description, image and
 * points, while cate tells which kind of task the item is.
 */
package com.synerel.housekeeper.msjy.bean;

import java.util.List;

/**
 * 赚取积分：任务列表（getadlist）
 */
public class MakePointEntity extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String des;
        private String cate;   // link 浏览任务，awd 视频任务
        /**
         * Held as received; this class does not interpret it.
         */
        private String link;
        private String pic;
        /**
         * A string; MakePointAdapter shows "5" as "+5积分".
         */
        private String point;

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

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }
}
