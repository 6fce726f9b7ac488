/*
 * Serializable data for the garage page: a top level pairing an oil-drum section with a garage
 * section, the garage holding paging counts and a list of car records. Every class is plain fields
 * with getters and setters and no checks, so unset objects and the car list stay null and numbers
 * stay 0 until filled.
 */
package com.game.model;

import java.io.Serializable;
import java.util.List;

/**
 * The garage page: the free oil drum and a page of the user's cars.
 */
public class GarageResultBean implements Serializable {
    /**
     * Either section may be null until set; check before reading the drum or the car list.
     */
    private OilDrumBean oilDrum;
    private GarageBean garage;

    public OilDrumBean getOilDrum() {
        return oilDrum;
    }

    public void setOilDrum(OilDrumBean oilDrum) {
        this.oilDrum = oilDrum;
    }

    public GarageBean getGarage() {
        return garage;
    }

    public void setGarage(GarageBean garage) {
        this.garage = garage;
    }

    /**
     * Static nested, so serializing a drum needs no outer GarageResultBean. canReceive and
     * hasReceive are stored separately and nothing here keeps them consistent with each other.
     */
    public static class OilDrumBean implements Serializable {
        private boolean canReceive;
        private boolean hasReceive;
        private int level;
        private int count;
        private int totoalCount;
        private boolean showToast;
        /**
         * maxCount is a long while count and totoalCount are ints; compare them as longs, since
         * casting a maxCount above 2147483647 to int wraps to a negative number.
         */
        private long maxCount;

        public boolean isCanReceive() {
            return canReceive;
        }

        public void setCanReceive(boolean canReceive) {
            this.canReceive = canReceive;
        }

        public boolean isHasReceive() {
            return hasReceive;
        }

        public void setHasReceive(boolean hasReceive) {
            this.hasReceive = hasReceive;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotoalCount() {
            return totoalCount;
        }

        public void setTotoalCount(int totoalCount) {
            this.totoalCount = totoalCount;
        }

        public boolean isShowToast() {
            return showToast;
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }

        public long getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(long maxCount) {
            this.maxCount = maxCount;
        }
    }

    /**
     * One page of the user's cars. num, size and total are kept as given, with no relation
     * enforced between them or to the list length.
     */
    public static class GarageBean implements Serializable {
        private int num;
        private int size;
        private int total;
        /**
         * Null until set, so check for null as well as empty before iterating.
         */
        private List<CarRecordListBean> carRecordList;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CarRecordListBean> getCarRecordList() {
            return carRecordList;
        }

        public void setCarRecordList(List<CarRecordListBean> carRecordList) {
            this.carRecordList = carRecordList;
        }

        /**
         * One car record: owner uid, car id, image fid, oil amounts, a light string and an
         * equipped flag, all without validation.
         */
        public static class CarRecordListBean implements Serializable {
            private long uid;
            private int carId;
            private String fid;
            private int oil;
            /**
             * oil and oilRemainder are independent ints; nothing here keeps the remainder within
             * oil or above zero.
             */
            private int oilRemainder;
            private String light;
            /**
             * Kept per record, so nothing here stops several records on one page from all being
             * marked equipped.
             */
            private boolean equipment;

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public int getCarId() {
                return carId;
            }

            public void setCarId(int carId) {
                this.carId = carId;
            }

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public int getOil() {
                return oil;
            }

            public void setOil(int oil) {
                this.oil = oil;
            }

            public int getOilRemainder() {
                return oilRemainder;
            }

            public void setOilRemainder(int oilRemainder) {
                this.oilRemainder = oilRemainder;
            }

            public String getLight() {
                return light;
            }

            public void setLight(String light) {
                this.light = light;
            }

            public boolean isEquipment() {
                return equipment;
            }

            public void setEquipment(boolean equipment) {
                this.equipment = equipment;
            }
        }
    }
}
