/*
 * String keys for the current skin setting, plus the Android resource type names drawable and
 * layout.
 */
package cn.draberex.framework.skin;

/**
 * 静态常量
 */
public class SkinKey {
	/**
	 * 当前使用的皮肤
	 */
	public static final String K_SKIN_CURRENT = "k_skin_current"; 
	
	public static final String R_DRAWABLE = "drawable";
	public static final String R_LAYOUT = "layout";
}
