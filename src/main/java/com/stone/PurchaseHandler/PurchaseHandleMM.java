/*
 * Wraps the mm.purchasesdk Purchase singleton so a game can buy items by tag and learn the result
 * through the native purchaseCallBack. The constructor builds a Handler and an OnPurchaseListener,
 * then starts SDK init, and a successful init sets isInitSuccess. A purchase request stores its
 * tag and runs init again. The listener's onInitFinish then places the order, and its billing
 * outcome is reported with that tag. Dialogs for init failure and exit confirmation are posted
 * through the Handler by message ID.
 */
package com.stone.PurchaseHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.quarolor.pixylinkx.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class PurchaseHandleMM {

	private Handler mMessageHandler;
	private Activity mActivity;
	private boolean isInitSuccess;
	/**
	 * Static, so it is shared by all instances; while true, the next successful init only
	 * completes setup instead of placing an order.
	 */
	private static boolean mIsFirstEnter; 
	/**
	 * Tag of the pending purchase, set by purchaseWithTag and read later by onInitFinish and
	 * onBillingFinish.
	 */
	private String mTag;
    public Purchase mPurchase;
	OnPurchaseListener mListener;
	
	private static final String APPID = "YOUR_MM_APP_ID";
    private static final String APPKEY = "YOUR_MM_APP_KEY";
    
    /**
     * Result code the SDK passes to onInitFinish on success; the other constants are Handler
     * message IDs, of which only INIT_FAILD, EXIT_GAME, NOT_INTERNET and BILL_FINISH get a dialog.
     */
    public static final int INIT_FINISH = 100;
    public static final int INIT_FAILD = 1;
    public static final int EXIT_GAME = 2;
	public static final int NOT_INTERNET  =110;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;
	public static final int UNSUB_FINISH = 10003;
	
	/**
	 * Implemented in native code, so it resolves only once the native library providing it has
	 * been loaded.
	 */
	public static native void purchaseCallBack(String nTag, boolean nIsSuccess);
	
	public PurchaseHandleMM(Activity pActivity)
	{
		mActivity = pActivity;

		isInitSuccess = false;
		mIsFirstEnter=true;
		
		mPurchase = Purchase.getInstance();

		// The listener must exist before initPurchase hands it to the SDK, and the Handler is
		// created here so it binds to the constructing thread's Looper.
		setMessageHandler();
		setListener();
		
		initPurchase();
	}
	
	private void setListener()
	{
		mListener =new OnPurchaseListener() {
			
			@Override
			public void onQueryFinish(int code, HashMap executeres) {
			}
			
			@Override
			public void onInitFinish(int code) {
				// INIT_FINISH means init succeeded. The first success only clears mIsFirstEnter; later
				// successes come from purchaseWithTag re-running init.
				if(code==INIT_FINISH){
					isInitSuccess = true;
					// after a re-init triggered by a purchase request, place the pending order
					if(!mIsFirstEnter){
						mPurchase.order(mActivity,mTag,mListener);
					}
					if(mIsFirstEnter){
						mIsFirstEnter=false;
					}
					System.out.println("==========onInitFinish==========");
				}else{
					System.out.println("==========onInit faild==========");
					isInitSuccess = false;
					// Init failure is reported with the fixed tag "1" rather than a purchase tag.
					purchaseCallBack("1",false);
				}

			}
			
			@Override
			public void onBillingFinish(int code, HashMap result) {
		        String reason = "";
		        String leftday = "";
		        String tradeID = "";
		        String orderID = "";
		        String paycode = "";
		       
		        switch(code){
		        // Codes 102 and 104 count as success; every other code reports failure for mTag.
		        case 102:
		        case 104:
		        	
					reason  = "订购结果：订购成功";
					// Each SDK result field is appended only when present and non-blank, so a
					// missing map or key just leaves the success text shorter.
					if(result != null){
						leftday = (String) result.get("LeftDay");
					    if (leftday != null && leftday.trim().length() != 0){
						    reason+=",剩余时间 ： "+leftday;
						}
						orderID = (String) result.get("OrderId");
						if (orderID != null && orderID.trim().length() != 0) {
							reason+=",OrderID £∫ "+orderID;
						}
						paycode = (String) result.get("Paycode");
						if (paycode != null && paycode.trim().length() != 0) {
							reason+=",Paycode:"+paycode;
						}
						tradeID = (String) result.get("TradeID");
						if (tradeID != null && tradeID.trim().length() != 0) {
							reason+=",tradeID:"+tradeID;
						}
						
					}
					purchaseCallBack(mTag,true);
					
		        	break;
		        default:
		            reason = "订购结果："+Purchase.getReason(code);
		            purchaseCallBack(mTag,false);
		        }
		        		
		
			}
			@Override
			public void onBeforeApply() {
				
			}

			@Override
			public void onAfterApply() {
				
			}

			@Override
			public void onAfterDownload() {
				
			}

			@Override
			public void onBeforeDownload() {
				
			}
		};
	}
	
	private void initPurchase()
	{
		System.out.println("==========puchase init==========");
		
		// The two steps are guarded separately, so a failure in setAppInfo is printed and init is
		// still attempted.
		try
		{
			mPurchase.setAppInfo(APPID,APPKEY);
			System.out.println("set info rifht");
		}catch (Exception e) 
		{
			System.out.println("set info error");
			e.printStackTrace();
		}

		try 
		{
			mPurchase.init(mActivity, mListener);
			System.out.println("int right");
		} catch (Exception e) {
			System.out.println(" int error");
			e.printStackTrace();
		}
	}
	
	public void reinitPurchase()
	{
		// Re-runs init only while not yet initialised; resetting mIsFirstEnter keeps the resulting
		// onInitFinish from placing an order.
		if(!isInitSuccess){
			mIsFirstEnter = true;
			initPurchase();
		}
		
	}

	public void purchaseWithTag(String nTag)
	{   
		// No order is placed here: the tag is stored and init re-run, and onInitFinish places the
		// order once that succeeds. Before the first successful init, the request gets the
		// init-failure dialog instead.
		if(isInitSuccess){
			mTag = nTag;
			initPurchase();
		}else{
			handleMessage(INIT_FAILD);
		}
	}
	
	public void setMessageHandler()
	{
		mMessageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				switch (msg.what) 
				{
				case INIT_FAILD:
					PurchaseHandleMM.this.showDialog(INIT_FAILD, null);
					break;
				case EXIT_GAME:
					PurchaseHandleMM.this.showDialog(EXIT_GAME, (String)msg.obj);
					break;
				case NOT_INTERNET:
					PurchaseHandleMM.this.showDialog(NOT_INTERNET, (String)msg.obj);
					break;
				case BILL_FINISH:
					PurchaseHandleMM.this.showDialog(BILL_FINISH, (String)msg.obj);
					break;
				// Unlisted IDs such as INIT_FINISH or QUERY_FINISH are ignored.
				default:
				}
			}
		};
	}
	
	
	private void showDialog(int nTag, String message)
	{
		switch (nTag) 
		{
		case INIT_FAILD:
			{
				AlertDialog.Builder builder;
				builder =new AlertDialog.Builder(mActivity);
	            builder.setTitle(null);
	            builder.setIcon(mActivity.getResources().getDrawable(R.drawable.icon));
	            // Not cancelable, so the only way out is OK, which reports failure to native code
	            // with tag "1".
	            builder.setCancelable(false);
	            builder.setMessage("环境初始化失败，请稍后再试。如果遇到多次失败，请检查网络是否正确，是否为本应用程序授权，必要的时候尝试重新启动程序");
	            
	            builder.setPositiveButton("OK",
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                            dialog.dismiss();
	                            purchaseCallBack("1", false);
	                        }
	                    });
	            
	            AlertDialog m_Dialog;
	            m_Dialog = builder.create();
	            m_Dialog.show();
			}
			break;
			
		case EXIT_GAME:
		{
			AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
			build.setTitle("注意");
			build.setIcon(mActivity.getResources().getDrawable(R.drawable.icon));
			build.setMessage("确定要退出吗？");

			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming finishes the activity; the message argument is not used for this
					// dialog.
					mActivity.finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();			
				}
			}).show();	
					
		}
		break;
		
		case NOT_INTERNET:
		{
			AlertDialog.Builder alert_notInternet;
			AlertDialog      m_dialog_notInternet;
			 
			alert_notInternet =new AlertDialog.Builder(mActivity);
            alert_notInternet.setTitle(null);
            alert_notInternet.setIcon(mActivity.getResources().getDrawable(R.drawable.icon));
            
            // Shows whatever text the sender placed in msg.obj.
            alert_notInternet.setMessage(message);
            alert_notInternet.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            m_dialog_notInternet=alert_notInternet.create();
            m_dialog_notInternet.show();
			}
		break;
		
	case BILL_FINISH:
	{
		AlertDialog.Builder alert;
		AlertDialog      m_dialog;
		 
		alert =new AlertDialog.Builder(mActivity);
        alert.setTitle(null);
        alert.setIcon(mActivity.getResources().getDrawable(R.drawable.icon));
        
        alert.setMessage(message);
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        m_dialog=alert.create();
        m_dialog.show();
		}
		break;
		
		default:
			break;
		}
	}
	
		
	
	/**
	 * Posts the ID to the Handler instead of showing a dialog directly, so a caller on any thread
	 * gets its dialog built on the Handler's thread; no obj is attached to the message.
	 */
	public void handleMessage(int messageID)
	{
		Message      message = mMessageHandler.obtainMessage(messageID);
			     message.sendToTarget();
		
	}
	
}
