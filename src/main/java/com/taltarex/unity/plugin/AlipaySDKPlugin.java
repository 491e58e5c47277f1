/*
 * Runs an Alipay payment for a caller-supplied order string and sends the outcome back as JSON.
 * Pay moves onto the UI thread and creates one shared Handler there the first time. It then starts
 * a worker thread that blocks on PayTask.payV2. The result map is posted to that Handler, copied
 * key by key into a JSONObject, logged and passed to AlipaySDKPluginCallback.OnPay.
 */
package com.taltarex.unity.plugin;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AlipaySDKPlugin
{
    /**
     * Created once and reused by every later payment, so results are always handled on the UI
     * thread's looper.
     */
    private static Handler handler = null;

    public static void Pay(final String param) {

        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside the UI runnable so that the no-argument Handler
                // binds to the main looper rather than to the caller's thread.
                if (handler == null)
                {
                    /**
                     * 接收Alipay返回的结果Map，转成Json字符串后通过OnPay回调给Unity
                     */
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Messages with no result map are ignored, so no callback is sent for
                            // them.
                            if (msg != null && msg.obj != null) {
                                try {
                                    Map info = (Map) msg.obj;
                                    JSONObject result = new JSONObject();
                                    Set<String> keys = info.keySet();
                                    Iterator<String> it = keys.iterator();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        Object val = info.get(key);
                                        // Values are copied as they are. A failed cast or put is
                                        // caught below and only logged, so OnPay is then never
                                        // called.
                                        result.put(key, val);
                                    }
                                    Logger.Log(result.toString());
                                    AlipaySDKPluginCallback.OnPay(result.toString());
                                } catch (Exception ex) {
                                    Logger.Error("AlipaySDK OnPay " + ex.getMessage());
                                }
                            }
                        }
                    };
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(YLActivity.GetInstance());
                        // payV2 blocks until the payment flow finishes, which is why it runs off
                        // the UI thread.
                        Map<String, String> result = alipay.payV2(param, true);
                        Message msg = new Message();
                        msg.obj = result;
                        // handler is already set here, because it is assigned on the UI thread
                        // before this worker thread is started.
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }
}
