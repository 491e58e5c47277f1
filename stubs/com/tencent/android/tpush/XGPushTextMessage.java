/*
 * Stand-in for the push SDK's XGPushTextMessage (a text message from the push server, which the stand-in never receives).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
