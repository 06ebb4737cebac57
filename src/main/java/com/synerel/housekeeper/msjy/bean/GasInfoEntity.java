/*
 * Holds the details of one station for the chosen oil number, together with a top-level referer
 * string. Despite its name, list is a single ListBean object. Every value is a string, prices
 * included, so any arithmetic or comparison needs parsing first.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 油站详情（gasinfo）：list 为所选油号的油站信息
 */
public class GasInfoEntity extends BaseResponse {
    /**
     * Held as received and not used by this class.
     */
    private String referer;
    /**
     * A single object, not a collection.
     */
    private ListBean list;

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private String gasId;
        private String gasName;
        private String gasAddress;
        /**
         * Text to display as received.
         */
        private String nationalFlagMsg;
        private String marketFlagMsg;
        private String oilNo;
        private String oilName;
        /**
         * Decimal strings; parse them, for example with BigDecimal, before computing a saving.
         */
        private String price1;   // 油站价
        private String price2;   // 优惠价

        public String getGasId() {
            return gasId;
        }

        public void setGasId(String gasId) {
            this.gasId = gasId;
        }

        public String getGasName() {
            return gasName;
        }

        public void setGasName(String gasName) {
            this.gasName = gasName;
        }

        public String getGasAddress() {
            return gasAddress;
        }

        public void setGasAddress(String gasAddress) {
            this.gasAddress = gasAddress;
        }

        public String getNationalFlagMsg() {
            return nationalFlagMsg;
        }

        public void setNationalFlagMsg(String nationalFlagMsg) {
            this.nationalFlagMsg = nationalFlagMsg;
        }

        public String getMarketFlagMsg() {
            return marketFlagMsg;
        }

        public void setMarketFlagMsg(String marketFlagMsg) {
            this.marketFlagMsg = marketFlagMsg;
        }

        public String getOilNo() {
            return oilNo;
        }

        public void setOilNo(String oilNo) {
            this.oilNo = oilNo;
        }

        public String getOilName() {
            return oilName;
        }

        public void setOilName(String oilName) {
            this.oilName = oilName;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }
    }
}
