/*
 * Stand-in for the mobile billing SDK (outside code, a billing service that is not rebuilt): init
 * succeeds once an app id and key are set, and every order answers unpaid.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

	private static final int INIT_OK = 100;
	private static final int NO_APP_INFO = 101;
	private static final int UNPAID = 401;

	private static Purchase sInstance;
	private String mAppId;
	private String mAppKey;

	public static Purchase getInstance()
	{
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey)
	{
		mAppId = appId;
		mAppKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener)
	{
		boolean isSet = mAppId != null && !mAppId.isEmpty() && mAppKey != null && !mAppKey.isEmpty();
		listener.onInitFinish(isSet ? INIT_OK : NO_APP_INFO);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener)
	{
		listener.onBillingFinish(UNPAID, null);
	}

	public static String getReason(int code)
	{
		switch (code) {
		case INIT_OK:
			return "init done";
		case NO_APP_INFO:
			return "app id or key not set";
		case UNPAID:
			return "not paid";
		default:
			return "unknown code " + code;
		}
	}
}
