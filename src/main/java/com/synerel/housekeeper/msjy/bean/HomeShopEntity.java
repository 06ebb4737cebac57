/*
 * Holds the flash-sale sessions in data and the goods in list. Unlike most beans here, it does not
 * extend BaseResponse, so it carries no result code or message. The goods hold no session id, so
 * this object does not record which session they belong to.
 */
package com.synerel.housekeeper.msjy.bean;

import java.util.List;

/**
 * 首页秒杀：场次 data 与商品 list（getseckillgoods）
 */
public class HomeShopEntity {
    private List<DataBean> data;
    private List<ListBean> list;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    //场次
    public static class DataBean {
        private String id;
        /**
         * The start time string, shown as received.
         */
        private String start_time;
        /**
         * A string, so compare it with "0", "1" or "2" using equals.
         */
        private String status;//0 已开抢 1 抢购中 2 即将开场
        /**
         * Starts false and is never set by parsing code shown here; the caller keeps one session
         * selected.
         */
        private boolean select;//是否选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    //商品
    public static class ListBean {
        private String goodsid;
        private String title;
        private String pic;
        private String price;
        /**
         * limitbuy, price_rate_money and sells are strings held as received, so parse them before
         * doing arithmetic.
         */
        private String limitbuy;
        private String price_rate_money;
        private String sells;
        /**
         * A string; "1" means the item can be bought.
         */
        private String buystatus;//1 可抢购

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLimitbuy() {
            return limitbuy;
        }

        public void setLimitbuy(String limitbuy) {
            this.limitbuy = limitbuy;
        }

        public String getPrice_rate_money() {
            return price_rate_money;
        }

        public void setPrice_rate_money(String price_rate_money) {
            this.price_rate_money = price_rate_money;
        }

        public String getSells() {
            return sells;
        }

        public void setSells(String sells) {
            this.sells = sells;
        }

        public String getBuystatus() {
            return buystatus;
        }

        public void setBuystatus(String buystatus) {
            this.buystatus = buystatus;
        }
    }
}
