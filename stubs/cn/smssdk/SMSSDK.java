// Stands in for SMSSDK (SMS verification codes): no SMS is sent. getVerificationCode makes a code,
// kept for lastCode(phone), and submitVerificationCode accepts only that code. The registered
// handlers are told on the calling thread.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final HashMap<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/**
	 * Ignores the key and secret here, while SMSSDK's initSDK sets the SDK up with them.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** The code last sent to this phone, or null. */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public static void getVerificationCode(String country, String phone) {
		synchronized (SMSSDK.class) {
			codes.put(phone, String.format("%04d", random.nextInt(10000)));
		}
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		// On success data is the phone string here, where SMSSDK passes a HashMap holding country
		// and phone.
		if (code != null && code.equals(lastCode(phone)))
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		else
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code is wrong"));
	}

	private static void afterEvent(int event, int result, Object data) {
		ArrayList<EventHandler> list;
		synchronized (SMSSDK.class) {
			list = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : list)
			handler.afterEvent(event, result, data);
	}
}
