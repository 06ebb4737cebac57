/*
 * Holds the three lists of the goods page. TopgoodsBean and GoodsBean extend MidgoodsBean, so
 * every item carries pic, tag, appurl and goodsid; banner items add a background colour string,
 * and menu items add a name. The tag chooses how an item opens.
 */
package com.synerel.housekeeper.msjy.bean;

import java.util.List;

/**
 * 好物页数据（getfinegoods）：顶部轮播 topgoods、功能菜单 goods、中间轮播 midgoods
 * tag：1 商品 2 商家活动 3 附近商家
 */
public class GoodThingEntity extends BaseResponse {
    private List<TopgoodsBean> topgoods;
    private List<GoodsBean> goods;
    private List<MidgoodsBean> midgoods;

    public List<TopgoodsBean> getTopgoods() {
        return topgoods;
    }

    public void setTopgoods(List<TopgoodsBean> topgoods) {
        this.topgoods = topgoods;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<MidgoodsBean> getMidgoods() {
        return midgoods;
    }

    public void setMidgoods(List<MidgoodsBean> midgoods) {
        this.midgoods = midgoods;
    }

    public static class MidgoodsBean {
        private String pic;
        /**
         * A string, so compare it with "1", "2" or "3" using equals, not as a number.
         */
        private String tag;
        /**
         * Held alongside goodsid; which one applies depends on the tag.
         */
        private String appurl;
        private String goodsid;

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

    /** 顶部轮播，bk 为该页的背景色 */
    public static class TopgoodsBean extends MidgoodsBean {
        /**
         * A colour string held as received.
         */
        private String bk;

        public String getBk() {
            return bk;
        }

        public void setBk(String bk) {
            this.bk = bk;
        }
    }

    /** 功能菜单 */
    public static class GoodsBean extends MidgoodsBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
