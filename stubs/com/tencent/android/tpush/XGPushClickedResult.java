/*
 * Stand-in for the push SDK's XGPushClickedResult (a notification click result; the stand-in never reports clicks).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
