/*
 * Forwards location and radar results to native code. Each public wrapper checks that the native
 * library is loaded, then calls its native counterpart on the UI thread. While the library is not
 * loaded, results are dropped silently.
 */
package com.taltarex.unity.plugin;

import com.taltarex.unity.YLActivity;

public class BaiduLBSSDKPluginCallback {

    /**
     * 定位回调
     *
     * @param param {
     *              "time": "", -> 更新时间
     *              "locType": 0, -> 定位类型
     *              "latitude": 0, -> 纬度
     *              "longitude": 0, -> 经度
     *              "radius": 0 -> 半径
     *              }
     */
    private static native void JNIOnLocateReceive(String param);

    /**
     * Called from the Baidu location listener; the JSON string is passed through unchanged, and
     * the native call is deferred to the UI thread.
     */
    public static void OnLocateReceive(final String param) {
        // A native method can be called only once its library is loaded, otherwise Java throws
        // UnsatisfiedLinkError; this check avoids that.
        if (AndroidPlugin.IsLibraryLoaded()) {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnLocateReceive(param);
                }
            });
        }
    }

    /**
     * 雷达搜索回调
     *
     * @param param {
     *              "errorCode": 0, -> 错误码
     *              "totalNum": 0, -> 总数量
     *              "pageIndex": 0, -> 当前分页下标
     *              "pageNum": 0, -> 当前分页编号
     *              "infoList": [
     *              {
     *              "userID": "", -> 用户ID
     *              "latitude": 0, -> 用户纬度
     *              "longitude": 0, -> 用户经度
     *              "distance": 0, -> 用户距离
     *              "timeStamp": "", -> 更新时间
     *              "mobileName": "", -> 移动设备名称
     *              "mobileOS": "", -> 移动设备系统
     *              "comments": "" -> 自定义数据
     *              }
     *              ]
     *              }
     */
    private static native void JNIOnRadarSearch(String param);

    /**
     * Receives the JSON built in onGetNearbyInfoList; infoList is absent when the page has no
     * entries, and only errorCode is present when there was no result.
     */
    public static void OnRadarSearch(final String param) {
        if (AndroidPlugin.IsLibraryLoaded()) {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnRadarSearch(param);
                }
            });
        }
    }

    /**
     * 雷达上传回调
     *
     * @param param 上传返回码，参考：RadarSearchError
     */
    private static native void JNIOnRadarUpload(int param);

    /**
     * The int is the RadarSearchError ordinal passed on from onGetUploadState.
     */
    public static void OnRadarUpload(final int param) {
        if (AndroidPlugin.IsLibraryLoaded()) {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnRadarUpload(param);
                }
            });
        }
    }
}
