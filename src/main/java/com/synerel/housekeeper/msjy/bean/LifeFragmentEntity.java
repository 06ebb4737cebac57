/*
 * Holds one page of one goods-page tab. data wraps the items together with the page number and
 * total as strings. The ListBean items carry the same pic, tag, appurl and goodsid fields as
 * GoodThingEntity's items, but as a separate class.
 */
package com.synerel.housekeeper.msjy.bean;

import java.util.List;

/**
 * 好物页三个列表（gettab）：附近商家、推荐好物、特权生活
 */
public class LifeFragmentEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * page and total are strings; parse both before deciding whether more pages remain.
         */
        private String page;
        private String total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /** tag：1 商品 2 商家活动 3 附近商家 */
        public static class ListBean {
            /**
             * Name, description and price are display strings held as received.
             */
            private String name;
            private String des;
            private String price;
            private String pic;
            private String tag;
            private String appurl;
            private String goodsid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getAppurl() {
                return appurl;
            }

            public void setAppurl(String appurl) {
                this.appurl = appurl;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }
        }
    }
}
