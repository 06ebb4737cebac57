/*
 * Describes the fuel choices of a station as a three-level tree: a category holds oil numbers, and
 * each oil number holds guns. For example, one category with two oil numbers of three guns each
 * offers six guns. Every level has its own check flag, which starts false and changes only through
 * setCheck. Nothing here clears sibling flags, so the caller keeps a single selection per level.
 */
package com.synerel.housekeeper.msjy.bean;

import java.util.List;

/**
 * 油站的油品和油枪（gasgun）：油品分类 → 油号 → 油枪；check 为界面上的选中状态
 */
public class GasGunEntity extends BaseResponse {
    /**
     * Null when the reply has no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The category label.
         */
        private String oilAliasName;
        private List<OilListBean> oilList;
        private boolean check;

        public String getOilAliasName() {
            return oilAliasName;
        }

        public void setOilAliasName(String oilAliasName) {
            this.oilAliasName = oilAliasName;
        }

        public List<OilListBean> getOilList() {
            return oilList;
        }

        public void setOilList(List<OilListBean> oilList) {
            this.oilList = oilList;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public static class OilListBean {
            /**
             * The oil number, with oilName as its display text.
             */
            private String oilNo;
            private String oilName;
            private List<GunListBean> gunList;
            private boolean check;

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

            public List<GunListBean> getGunList() {
                return gunList;
            }

            public void setGunList(List<GunListBean> gunList) {
                this.gunList = gunList;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public static class GunListBean {
                /**
                 * The gun number, with gunName as its display text.
                 */
                private String gunNo;
                private String gunName;
                private boolean check;

                public String getGunNo() {
                    return gunNo;
                }

                public void setGunNo(String gunNo) {
                    this.gunNo = gunNo;
                }

                public String getGunName() {
                    return gunName;
                }

                public void setGunName(String gunName) {
                    this.gunName = gunName;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
