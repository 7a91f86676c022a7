/*
 * Holds custom permission name strings, grouped in a nested permission class for use as constants.
 */
package talretec.yg.syt.ygwabaoqu;

/**
 * 申请权限辅助类
 */
public final class Manifest {
	/***权限类*/
	public static final class permission {
		/**
		 * 来电 权限
		 */
		public static final String INCOMING_CALL = "talretec.syt.com.talretec.permission.INCOMING_CALL";
		public static final String RECEIVE_MSG = "talretec.syt.com.talretec.permission.RECEIVE_MSG";
	}
}
