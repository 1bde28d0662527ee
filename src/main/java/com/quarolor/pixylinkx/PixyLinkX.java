/*
 * Android activity that loads the native game library and exposes static entry points. These
 * forward purchase, re-init and back-key requests to the single PurchaseHandleMM built in
 * onCreate.
 */
package com.quarolor.pixylinkx;

import android.os.Bundle;

import com.stone.PurchaseHandler.PurchaseHandleMM;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PixyLinkX extends Cocos2dxActivity {
	
	
	public static PurchaseHandleMM m_Hanlder_MM = null;
	
    static {
        System.loadLibrary("game");
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		m_Hanlder_MM = new PurchaseHandleMM(this);
	}

	
	/**
	 * Callable only after onCreate has set m_Hanlder_MM.
	 */
	public static void purchaseWithTag(String nTag)
	{
		m_Hanlder_MM.purchaseWithTag(nTag);
	}
	
	public static void reInitPurchase(int tag)
	{
		m_Hanlder_MM.reinitPurchase();
	}
	
	public static void keyBackPressed(int tag)
	{
		System.out.print("keyBackPressed");	
		m_Hanlder_MM.handleMessage(PurchaseHandleMM.EXIT_GAME);
	}

}
