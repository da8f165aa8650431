/*
 * Rate limiter: toRun returns true at most once per interval, counted from construction or from
 * the last true result.
 */
package cn.draberex.framework.tools;

/*----------------------------------------------------------------------------------------
 * 描      述：	限频器/频率限制, 以单位时间为限制进行运行, 赋值给对象只是为了简便, 不适用于多线程. 
 *-----------------------------------------------------------------------------------------
 */
public class Frequency {

	private long sectionStart, sectionEnd;
	private long interval;
	
	public Frequency(int intervalMillis){
		sectionStart = System.currentTimeMillis();
		sectionEnd = System.currentTimeMillis();
		interval = intervalMillis;
	}
	
	/**
	 * 是否能够执行
	 * @return
	 */
	public boolean toRun(){
		
		sectionEnd = System.currentTimeMillis();
		long result = sectionEnd - sectionStart;
		
		// With interval 500 created at t=1000, a call at 1300 sees 300 and returns false; a call
		// at 1600 sees 600, returns true and moves the start to 1600. An interval of 0 or less
		// makes every call true.
		if (result >= interval) {
			sectionStart = System.currentTimeMillis(); // 设置一个新的起点，用于下一个循环节
			return true;
		}
		
		return false;
	}	
}
