/*
 * Forwards Android-side events into native code: image crop and selection, edit dialog changes,
 * lifecycle changes, clipboard, keyboard, network, key presses, QR scans and log lines. Every
 * public On method takes the same path. It checks AndroidPlugin.IsLibraryLoaded and, if the check
 * passes, posts a runnable to YLActivity's UI thread that calls the matching private native method
 * with the captured arguments. Events raised before the library is loaded are dropped, not queued.
 */
package com.taltarex.unity.plugin;

import com.taltarex.unity.YLActivity;

@SuppressWarnings("unused")
public class AndroidPluginCallback
{
    /**
     * These native methods are implemented in the loaded library. Calling one before the library
     * loads would throw UnsatisfiedLinkError, and the IsLibraryLoaded guard in each On method
     * prevents that.
     */
    private static native void JNIOnCropImage(String path);

    private static native void JNIOnEditDialogClick(float offsetX, float offsetY);

    private static native void JNIOnEditDialogHide();

    private static native void JNIOnEditDialogShow();

    private static native void JNIOnEnterBackground();

    private static native void JNIOnEnterForeground(int backgroundSeconds);

    private static native void JNIOnGetClipboardText(String text);

    private static native void JNIOnGetKeyboardHeight(int height);

    private static native void JNIOnInputReturn();

    private static native void JNIOnInputTextChanged(String text);

    private static native void JNIOnKeyUp(int keyCode);

    private static native void JNIOnNetworkChanged();

    private static native void JNIOnPhotograph(String path);

    private static native void JNIOnPrintLog(String msg);

    private static native void JNIOnScanQRCode(String content);

    private static native void JNIOnSelectImage(String[] paths);

    private static native void JNIOnTerminate();


    //region 各个接口的回调
    public static void OnCropImage(final String path)
    {
        // The loaded check runs on the caller's thread at call time. If it fails, the crop result
        // is thrown away and never retried.
        if (AndroidPlugin.IsLibraryLoaded())
        {
            // Posting means the native side is always called on the UI thread. When OnCropImage is
            // already running on the UI thread, the runnable runs at once.
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnCropImage(path);
                }
            });
        }
    }

    /**
     * The offsets are passed through unchanged. This method neither computes nor clamps them.
     */
    public static void OnEditDialogClick(final float offsetX, final float offsetY)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnEditDialogClick(offsetX, offsetY);
                }
            });
        }
    }

    /**
     * Hide and show carry no data; only the event itself reaches native code.
     */
    public static void OnEditDialogHide()
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnEditDialogHide();
                }
            });
        }
    }

    public static void OnEditDialogShow()
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnEditDialogShow();
                }
            });
        }
    }

    public static void OnEnterBackground()
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnEnterBackground();
                }
            });
        }
    }

    /**
     * backgroundSeconds is forwarded as given. This class does not measure the time spent in the
     * background.
     */
    public static void OnEnterForeground(final int backgroundSeconds)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnEnterForeground(backgroundSeconds);
                }
            });
        }
    }

    /**
     * text is passed straight through with no null or empty check.
     */
    public static void OnGetClipboardText(final String text)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnGetClipboardText(text);
                }
            });
        }
    }

    /**
     * height gets no range check, so zero or negative values also reach native code.
     */
    public static void OnGetKeyboardHeight(final int height)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnGetKeyboardHeight(height);
                }
            });
        }
    }

    /**
     * Reports only that the return action fired. The text itself arrives separately through
     * OnInputTextChanged.
     */
    public static void OnInputReturn()
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnInputReturn();
                }
            });
        }
    }

    /**
     * Each change posts its own runnable, so quick edits produce one native call apiece.
     */
    public static void OnInputTextChanged(final String text)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnInputTextChanged(text);
                }
            });
        }

    }

    /**
     * keyCode is forwarded as it was received, and no keys are filtered out here.
     */
    public static void OnKeyUp(final int keyCode)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnKeyUp(keyCode);
                }
            });
        }
    }

    /**
     * Carries no data, so the native side learns only that a change happened.
     */
    public static void OnNetworkChanged()
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnNetworkChanged();
                }
            });
        }
    }

    /**
     * path is forwarded as given. This class neither checks the file nor reads it.
     */
    public static void OnPhotograph(final String path)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnPhotograph(path);
                }
            });
        }
    }

    /**
     * Log lines sent before the library loads are dropped, so early messages never reach native
     * code.
     */
    public static void OnPrintLog(final String msg)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnPrintLog(msg);
                }
            });
        }
    }

    /**
     * content is passed on unchanged, including when it is null.
     */
    public static void OnScanQRCode(final String content)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnScanQRCode(content);
                }
            });
        }
    }

    /**
     * The runnable captures the array reference itself, so its elements are read when the post
     * runs, not when OnSelectImage is called.
     */
    public static void OnSelectImage(final String[] paths)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnSelectImage(paths);
                }
            });
        }
    }

    /**
     * When called off the UI thread this is posted rather than run inline, so it may reach native
     * code after the caller has returned.
     */
    public static void OnTerminate()
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnTerminate();
                }
            });
        }
    }
}
