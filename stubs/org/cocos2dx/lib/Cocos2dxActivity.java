/*
 * Stand-in for the cocos2d-x engine's activity (outside code, not rebuilt): a plain Activity, just
 * enough for PixyLinkX to run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty here, whereas the engine's Cocos2dxActivity sets up its GL view in onCreate.
 */
public class Cocos2dxActivity extends Activity {
}
