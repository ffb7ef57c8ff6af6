/*
 * Serializable response that pairs each city with its districts. A DataBean carries city_id,
 * city_name and a districts list. The list is typed as CityListBean.City, so a district is read
 * into the same model as a city. The sample district entries carry a name key rather than
 * city_name.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class CityInfoBean  implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * code : 0
     * data : [{"city_id":2,"city_name":"北京","districts":[{"id":1,"parent_id":2,"name":"东城区/北京"},{"id":2,"parent_id":2,"name":"西城区/北京"},{"id":3,"parent_id":2,"name":"海淀区/北京"},{"id":4,"parent_id":2,"name":"朝阳区/北京"},{"id":5,"parent_id":2,"name":"昌平区/北京"},{"id":6,"parent_id":2,"name":"亦庄经济开发区/北京"},{"id":7,"parent_id":2,"name":"大兴区 /北京"},{"id":8,"parent_id":2,"name":"丰台区/北京"},{"id":9,"parent_id":2,"name":"房山区/北京"},{"id":10,"parent_id":2,"name":"门头沟区/北京"},{"id":11,"parent_id":2,"name":"顺义区/北京"},{"id":12,"parent_id":2,"name":"怀柔区/北京"},{"id":13,"parent_id":2,"name":"通州区/北京"},{"id":14,"parent_id":2,"name":"密云区/北京"},{"id":15,"parent_id":2,"name":"延庆区/北京"}]}]
     * message :
     */

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * city_id : 2
         * city_name : 北京
         * districts : [{"id":1,"parent_id":2,"name":"东城区/北京"},{"id":2,"parent_id":2,"name":"西城区/北京"},{"id":3,"parent_id":2,"name":"海淀区/北京"},{"id":4,"parent_id":2,"name":"朝阳区/北京"},{"id":5,"parent_id":2,"name":"昌平区/北京"},{"id":6,"parent_id":2,"name":"亦庄经济开发区/北京"},{"id":7,"parent_id":2,"name":"大兴区 /北京"},{"id":8,"parent_id":2,"name":"丰台区/北京"},{"id":9,"parent_id":2,"name":"房山区/北京"},{"id":10,"parent_id":2,"name":"门头沟区/北京"},{"id":11,"parent_id":2,"name":"顺义区/北京"},{"id":12,"parent_id":2,"name":"怀柔区/北京"},{"id":13,"parent_id":2,"name":"通州区/北京"},{"id":14,"parent_id":2,"name":"密云区/北京"},{"id":15,"parent_id":2,"name":"延庆区/北京"}]
         */

        public int city_id;
        public String city_name;
        /**
         * A City entry's city_name also accepts the key name through its JSONField alternate name,
         * so each district's name in the sample fills city_name.
         */
        public List<CityListBean.City> districts;


    }



}
