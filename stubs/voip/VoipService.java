// Stands in for the VoIP calling SDK (a device service) behind ui.voip.SDKCoreHelper: no call is
// placed. It keeps the last call it was handed, which lastCall() returns.
package voip;

import android.content.Context;

public class VoipService {
	/** A voice call to a VoIP account; consultId is the consultation it is billed to. */
	public static class Call {
		public final String consultId, nickName, headUrl, voipAccount;

		Call(String consultId, String nickName, String headUrl, String voipAccount) {
			this.consultId = consultId;
			this.nickName = nickName;
			this.headUrl = headUrl;
			this.voipAccount = voipAccount;
		}
	}

	private static Call lastCall;

	public static Call lastCall() {
		return lastCall;
	}

	public static void startVoiceCall(Context context, String consultId, String nickName, String headUrl, String voipAccount) {
		lastCall = new Call(consultId, nickName, headUrl, voipAccount);
	}
}
