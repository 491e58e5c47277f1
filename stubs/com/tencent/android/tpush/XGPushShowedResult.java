/*
 * Stand-in for the push SDK's XGPushShowedResult (a notification shown result; the stand-in never reports one).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
