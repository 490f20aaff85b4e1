// Stands in for SMSSDK's EventHandler: told the outcome of each SMS verification request.
package cn.smssdk;

public class EventHandler {
	/** On failure result is not SMSSDK.RESULT_COMPLETE and data is the Throwable. */
	public void afterEvent(int event, int result, Object data) {
	}
}
