/*
 * Serializable list of distance-range options, each with an id and a display name.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class DistanceRangeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * code : 0
     * data : [{"id":1000,"name":"1公里"},{"id":2000,"name":"2公里"},{"id":3000,"name":"3公里"},{"id":5000,"name":"5公里"},{"id":10000,"name":"10公里"},{"id":20000,"name":"20公里"},{"id":50000,"name":"50公里"},{"id":100000,"name":"100公里"},{"id":1000000,"name":"更远"}]
     * message :
     */

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * id : 1000
         * name : 1公里
         */

        public int id;
        public String name;
    }
}
