/*
 * Helpers that format a percentage string and reduce byte counts to whole kilobytes or megabytes.
 */
package cn.draberex.framework.tools;

import java.text.DecimalFormat;

public class MathUtil {
	
	public static DecimalFormat percentFormat = new DecimalFormat("##%");
	
	
	/**
	 * 得到百分比
	 * 
	 * cur/total * 100 = x  %
	 */
	public static String percent(int total, int cur) {
		String ret = "0%";
		double dtotal = total * 1.0;
		double dcur = cur * 1.0;
		// A zero total returns "0%" instead of dividing.
		if (dtotal != 0) {
			double fen = dcur / dtotal;
			// The pattern multiplies by 100 and rounds to a whole number: total 3, cur 2 gives
			// 0.666… and "67%".
			ret = percentFormat.format(fen);
		}
		return ret;
	}
	
	public static int byte2kb(int bytes){
		if(bytes>=1024){
			// Integer division truncates, so 1536 gives 1; inputs under 1024 come back unchanged.
			return bytes/1024;
		}
		return bytes;
	}
	
	public static int byte2mb(int bytes){
		if(bytes>=1024*1024){
			// 3,145,728 gives 3; inputs under 1,048,576 come back unchanged.
			return bytes/1024/1024;
		}
		return bytes;
	}
}
