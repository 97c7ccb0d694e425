/*
 * Declares one permission-name string constant for the location service.
 */
package cn.prinorex;

public final class Manifest {
    public static final class permission {
        /**
         * 用于进行网络定位
         */
        public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
