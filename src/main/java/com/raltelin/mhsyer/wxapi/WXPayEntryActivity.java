/*
 * WeChat hands pay results to this activity; it does what WXEntryActivity does.
 */
package com.raltelin.mhsyer.wxapi;

public class WXPayEntryActivity extends WXEntryActivity
{
}
