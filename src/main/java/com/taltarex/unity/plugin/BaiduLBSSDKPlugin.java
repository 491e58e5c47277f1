/*
 * Bridges JSON-encoded requests from the game to the Baidu location and radar SDKs, and sends the
 * results back as JSON through BaiduLBSSDKPluginCallback. Each request is a JSON string parsed
 * with org.json. Every method except GetDistance posts its work to the UI thread through
 * YLActivity before it touches the SDK. The location client and the radar listener are static
 * fields shared by all calls. So LocateStart and LocateStop do nothing until a LocateInit has
 * succeeded, and search and upload results come back only after RadarInit has attached the
 * listener. SDK callbacks are turned back into JSON and passed to the callback class, which
 * forwards them to native code.
 */
package com.taltarex.unity.plugin;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyInfo;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.mapapi.radar.RadarUploadInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaiduLBSSDKPlugin {

    /**
     * Created lazily by the first LocateInit that parses successfully, then reused; while it is
     * null, LocateStart and LocateStop return without effect.
     */
    private static LocationClient locationClient;

    /**
     * Built once by RadarInit and cleared by RadarClear; holding the same instance lets RadarClear
     * remove exactly the listener that RadarInit added.
     */
    private static RadarSearchListener radarSearchListener;

    /**
     * 获取两点间距离
     *
     * @param param {"srcLatitude":..., "srcLongitude":..., "dstLatitude":..., "dstLongitude":...}
     * @return 距离，出错时为-1
     */
    public static double GetDistance(String param) {
        // Returned whenever parsing or the distance call throws, so callers can tell a failure
        // apart from a real distance.
        double result = -1D;
        try {
            // A top-level value that is not a JSON object makes this cast throw; the catch logs it
            // and the result stays -1.
            JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
            // optDouble yields NaN for a missing or non-numeric key instead of throwing, so absent
            // coordinates do not reach the catch block.
            double srcLatitude = jo.optDouble("srcLatitude");
            double srcLongitude = jo.optDouble("srcLongitude");
            double dstLatitude = jo.optDouble("dstLatitude");
            double dstLongitude = jo.optDouble("dstLongitude");
            // The distance between the two points comes from the Baidu utility; for example,
            // identical source and destination points give 0.
            result = DistanceUtil.getDistance(new LatLng(srcLatitude, srcLongitude), new LatLng(dstLatitude, dstLongitude));
        } catch (Exception e) {
            Logger.Error("BaiduLBSSDKPlugin.GetDistance " + e.getMessage());
        }
        return result;
    }

    /**
     * 定位初始化
     *
     * @param param 定位参数，例：
     *              {
     *              "locationMode": 0, -> 定位模式，LocationMode枚举下标
     *              "coorType": "", -> 坐标系类型
     *              "scanSpan": 0, -> 定位间隔时间
     *              "needAddress": true, -> 是否需要地址
     *              "openGps": false -> 是否使用GPS
     *              }
     */
    public static void LocateInit(final String param) {
        // Returns at once, and parsing and configuration happen later on the UI thread, so a
        // malformed param is only logged and never reported to the caller.
        YLActivity.GetInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
                    int locationMode = jo.optInt("locationMode");
                    String coorType = jo.optString("coorType");
                    int scanSpan = jo.optInt("scanSpan");
                    boolean needAddress = jo.optBoolean("needAddress");
                    boolean openGps = jo.optBoolean("openGps");
                    LocationClientOption option = new LocationClientOption();
                    // The integer is used as an index into LocationMode.values(), so 0 selects the
                    // first constant; a value outside that range throws, the catch logs it, and no
                    // option is applied.
                    option.setLocationMode(LocationClientOption.LocationMode.values()[locationMode]);
                    option.setCoorType(coorType);
                    option.setScanSpan(scanSpan);
                    option.setIsNeedAddress(needAddress);
                    option.setOpenGps(openGps);
                    // The client and its listener are created only once; later calls skip this
                    // block and only replace the option below, so repeated initialisation never
                    // registers a second listener.
                    if (locationClient == null) {
                        // The client is given the application context, not the activity itself.
                        locationClient = new LocationClient(YLActivity.GetInstance().getApplicationContext());
                        locationClient.registerLocationListener(new BDLocationListener() {

                            @Override
                            public void onReceiveLocation(BDLocation location) {
                                // A null location is dropped and no callback is made.
                                if (location != null) {
                                    try {
                                        JSONObject jo = new JSONObject();
                                        jo.put("time", location.getTime());
                                        jo.put("locType", location.getLocType());
                                        jo.put("latitude", location.getLatitude());
                                        jo.put("longitude", location.getLongitude());
                                        jo.put("radius", location.getRadius());
                                        // The key names here must match the layout documented on
                                        // BaiduLBSSDKPluginCallback.OnLocateReceive, which passes
                                        // the string to native code unchanged.
                                        BaiduLBSSDKPluginCallback.OnLocateReceive(jo.toString());
                                    } catch (Exception e) {
                                        Logger.Error("BaiduLBSSDKPlugin.onReceiveLocation " + e.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onConnectHotSpotMessage(String mac, int wifiStatus) {
                            }
                        });
                    }
                    // The option is applied on every call, whether the client was just built or
                    // already existed, so LocateInit also serves to change settings later.
                    locationClient.setLocOption(option);
                } catch (Exception e) {
                    Logger.Error("BaiduLBSSDKPlugin.LocateInit " + e.getMessage());
                }
            }
        });
    }

    /**
     * 启动定位
     */
    public static void LocateStart() {
        // runOnUiThread runs the task at once on the UI thread and queues it in order from any
        // other thread, so a start issued after LocateInit from the same thread runs after the
        // client exists.
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no LocateInit has succeeded there is no client, and the request is ignored
                // silently.
                if (locationClient != null) {
                    locationClient.start();
                }
            }
        });
    }

    /**
     * 停止定位
     */
    public static void LocateStop() {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As in LocateStart, stopping before initialisation does nothing.
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        });
    }

    /**
     * 清除雷达
     */
    public static void RadarClear() {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This tears down the radar state, so RadarInit must run again before searches or
                // uploads report results.
                RadarSearchManager manager = RadarSearchManager.getInstance();
                manager.removeNearbyInfoListener(radarSearchListener);
                manager.clearUserInfo();
                manager.destroy();
                // Clearing the field makes the next RadarInit build a fresh listener instead of
                // reusing the removed one.
                radarSearchListener = null;
            }
        });
    }

    /**
     * 雷达初始化
     *
     * @param param 用户ID
     */
    public static void RadarInit(final String param) {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RadarSearchManager manager = RadarSearchManager.getInstance();
                // The whole param string is used as the user ID, and it is set on every call, even
                // when the listener already exists.
                manager.setUserID(param);
                // The listener is created only while the field is null, that is, on the first init
                // and after each RadarClear.
                if (radarSearchListener == null) {
                    radarSearchListener = new RadarSearchListener() {
                        @Override
                        public void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error) {
                            try {
                                JSONObject jo = new JSONObject();
                                // The error is sent as its enum ordinal, so the native side reads
                                // these numbers in the declaration order of RadarSearchError.
                                jo.put("errorCode", error.ordinal());
                                // When there is no result, only errorCode is sent.
                                if (result != null) {
                                    jo.put("totalNum", result.totalNum);
                                    jo.put("pageIndex", result.pageIndex);
                                    jo.put("pageNum", result.pageNum);
                                    // A null or empty list leaves out the infoList key altogether,
                                    // rather than sending an empty array.
                                    if (result.infoList != null && result.infoList.size() > 0) {
                                        JSONArray ja = new JSONArray();
                                        for (int i = 0; i < result.infoList.size(); i++) {
                                            RadarNearbyInfo rni = result.infoList.get(i);
                                            JSONObject par = new JSONObject();
                                            par.put("userID", rni.userID);
                                            par.put("latitude", rni.pt.latitude);
                                            par.put("longitude", rni.pt.longitude);
                                            par.put("distance", rni.distance);
                                            // The timestamp is sent in its toString form, not as a
                                            // number.
                                            par.put("timeStamp", rni.timeStamp.toString());
                                            par.put("mobileName", rni.mobileName);
                                            par.put("mobileOS", rni.mobileOS);
                                            par.put("comments", rni.comments);
                                            ja.put(par);
                                        }
                                        jo.put("infoList", ja);
                                    }
                                }
                                // Any exception while building the JSON is logged, and no callback
                                // is made for that page.
                                BaiduLBSSDKPluginCallback.OnRadarSearch(jo.toString());
                            } catch (Exception e) {
                                Logger.Error("BaiduLBSSDKPlugin.onGetNearbyInfoList " + e.getMessage());
                            }
                        }

                        @Override
                        public void onGetUploadState(RadarSearchError error) {
                            // The upload outcome reaches the game only as the error ordinal, with
                            // no other data.
                            BaiduLBSSDKPluginCallback.OnRadarUpload(error.ordinal());
                        }

                        @Override
                        public void onGetClearInfoState(RadarSearchError error) {
                        }
                    };
                }
                // This runs on every RadarInit, including when the listener already existed.
                manager.addNearbyInfoListener(radarSearchListener);
            }
        });
    }

    /**
     * 雷达搜索
     *
     * @param param 搜索参数，例：
     *              {
     *              "latitude": 0, -> 中心点纬度
     *              "longitude": 0, -> 中心点经度
     *              "radius": 0, -> 搜索半径
     *              "pageCapacity": 0, -> 每页数量
     *              "pageNum": 0 -> 分页编号
     *              }
     */
    public static void RadarSearch(final String param) {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Results arrive asynchronously through onGetNearbyInfoList on the listener
                    // that RadarInit attached; without that listener nothing is reported back.
                    JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
                    double latitude = jo.optDouble("latitude");
                    double longitude = jo.optDouble("longitude");
                    // optInt gives 0 for a missing key, so an omitted radius, pageCapacity or
                    // pageNum is passed to the SDK as 0.
                    int radius = jo.optInt("radius");
                    int pageCapacity = jo.optInt("pageCapacity");
                    int pageNum = jo.optInt("pageNum");
                    RadarNearbySearchOption option = new RadarNearbySearchOption();
                    option.centerPt(new LatLng(latitude, longitude));
                    option.radius(radius);
                    option.pageCapacity(pageCapacity);
                    option.pageNum(pageNum);
                    RadarSearchManager manager = RadarSearchManager.getInstance();
                    manager.nearbyInfoRequest(option);
                } catch (Exception e) {
                    Logger.Error("BaiduLBSSDKPlugin.RadarSearch " + e.getMessage());
                }
            }
        });
    }

    /**
     * 雷达上传
     *
     * @param param 上传参数，例：
     *              {
     *              "latitude": 0, -> 纬度
     *              "longitude": 0, -> 经度
     *              "comments": "" -> 自定义数据
     *              }
     */
    public static void RadarUpload(final String param) {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The outcome of the upload is reported later through onGetUploadState, which
                    // forwards only the error ordinal.
                    JSONObject jo = (JSONObject) new JSONTokener(param).nextValue();
                    double latitude = jo.optDouble("latitude");
                    double longitude = jo.optDouble("longitude");
                    // optString substitutes an empty string for missing comments, and missing
                    // coordinates become NaN.
                    String comments = jo.optString("comments");
                    RadarUploadInfo info = new RadarUploadInfo();
                    info.comments = comments;
                    info.pt = new LatLng(latitude, longitude);
                    RadarSearchManager manager = RadarSearchManager.getInstance();
                    manager.uploadInfoRequest(info);
                } catch (Exception e) {
                    Logger.Error("BaiduLBSSDKPlugin.RadarUpload " + e.getMessage());
                }
            }
        });
    }
}
