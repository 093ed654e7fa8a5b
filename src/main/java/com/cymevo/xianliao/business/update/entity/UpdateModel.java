/*
 * Holds the parsed reply of the upgrade check: the JSON "data" object maps onto the nested Upgrade
 * record, and the helper methods turn its integer flags into the booleans and counts that
 * UpdateViewImpl and UpdateManager act on. Each helper tolerates a missing upgrade by returning
 * false or a count of 1.
 */
package com.cymevo.xianliao.business.update.entity;

import com.cymevo.xianliao.common.entity.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateModel extends BaseModel {

    @SerializedName("data")
    public Upgrade upgrade;
    /**
     * Has no SerializedName, so Gson fills it only from a key named automatic; otherwise it keeps
     * the default true, which UpdatePresenter also sets before display.
     */
    public boolean automatic = true;

    /**
     * Its integer flags use 1 for on, which is the only value the outer helpers accept.
     */
    public class Upgrade implements Serializable {

        @SerializedName("url")
        public String url;
        @SerializedName("version")
        public String version;
        @SerializedName("desc")
        public String desc;
        @SerializedName("is_predown")
        public int is_predown;
        @SerializedName("is_force")
        public int is_force;
        @SerializedName("force_count")
        public int force_count;
        @SerializedName("md5")
        public String md5;
        @SerializedName("cancledesc")
        public String cancledesc;
        @SerializedName("confirmdesc")
        public String confirmdesc;
        @SerializedName("title")
        public String title;

        @Override
        public String toString() {
            return "Upgrade{" +
                    "url='" + url + '\'' +
                    ", version='" + version + '\'' +
                    ", desc='" + desc + '\'' +
                    ", is_predown=" + is_predown +
                    ", is_force=" + is_force +
                    ", force_count=" + force_count +
                    ", md5='" + md5 + '\'' +
                    ", cancledesc='" + cancledesc + '\'' +
                    ", confirmdesc='" + confirmdesc + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * 是否当即下载，true立即下载，false闲时下载
     */
    public boolean isPreDown() {
        // Only the exact value 1 counts; 0, 2 or a null upgrade all give false.
        return upgrade != null && upgrade.is_predown == 1;
    }

    public boolean isForce() {
        // Same rule as isPreDown: only is_force 1 means a forced update.
        return upgrade != null && upgrade.is_force == 1;
    }

    public int getForceCount() {
        // Falls back to 1 when there is no upgrade or force_count is zero or negative, so
        // force_count -3 gives 1 while 5 gives 5.
        return upgrade!= null && upgrade.force_count>0 ? upgrade.force_count : 1;
    }



    @Override
    public String toString() {
        return "UpdateModel{" +
                "upgrade='" + upgrade + '\'' +
                ", automatic='" + automatic + '\'' +
                '}';
    }
}
