/*
 * Sends purchases through SingleOperateCenter and reports the results to the app's OnPayListener.
 * onCreate reads the game key from the same config JSON as the ad code, builds the operator config
 * and registers a recharge listener. pay() then stores the listener, raises the paying flag and
 * starts a recharge. The SDK's delivery callback lowers the flag and reports success or failure,
 * and a failure carries the message kept from the last finished recharge.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class Pay {

    private static String TAG = "Pay";
    private static SingleOperateCenter mOpeCenter;
    private static Activity _activity = null;
    /**
     * Holds the text of the last failed recharge, or "" after a success, for use in the failure
     * report.
     */
    private static String errMsg = "";

    /**
     * Set by pay() and cleared only in notifyDeliverGoods; Ads reads it to keep interstitials off
     * screen.
     */
    private static boolean _isPaying = false;
    private static OnPayListener _listener = null;

    public static void init(Activity activity) { }

    public static void onCreate(final Activity activity) {
        _activity = activity;

        mOpeCenter = SingleOperateCenter.getInstance();
        try {
            JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (obj != null && obj.getJSONObject("4399") != null) {
                // The orientation is read from the activity's configuration at this moment, and
                // the game name comes from getAppName.
                new OperateCenterConfig.Builder(activity)
                        .setDebugEnabled(false)
                        .setOrientation(activity.getResources().getConfiguration().orientation)
                        .setSupportExcess(true)
                        .setGameKey(obj.getJSONObject("4399").optString("gamekey"))
                        .setGameName(getAppName(activity))
                        .build();
                SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {
                    @Override
                    public void onRechargeFinished(boolean isSuccess, String result) {
                        Log.e(TAG, "Pay: [" + isSuccess + "] [" + result + "]");
                        errMsg = (isSuccess ? "" : result);
                    }

                    @Override
                    public synchronized boolean notifyDeliverGoods(boolean deliverable, RechargeOrder order) {
                        boolean result = false;
                        // Cleared before either branch, so a rejected order also ends the paying
                        // state.
                        _isPaying = false;

                        if (deliverable) {
                            Log.e(TAG, "单机充值发放物品, [" + order + "]");

                            if (_listener != null) {
                                _listener.onPaySuccess();
                            }
                            result = true;
                        } else {
                            // 订单状态不正常时不发放物品，通知支付失败
                            Log.e(TAG, "单机充值查询到的订单状态不正常，建议不要发放物品");

                            if (_listener != null) {
                                // The failure code here is -1, and the message is whatever
                                // onRechargeFinished stored last.
                                _listener.onPayFailure(-1, errMsg);
                            }
                        }

                        // Returning true tells the SDK that the goods were delivered.
                        return result;
                    }
                };
                mOpeCenter.init(activity, singleRechargeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy() {
        mOpeCenter.destroy();
    }

    public static void pay(Activity activity, String payid, PayOrder order, OnPayListener listener) {
        _listener = listener;
        _isPaying = true;
        // The amount is divided by 100 with integer division; for example, 650 gives "6" and 99
        // gives "0".
        mOpeCenter.recharge(activity, String.valueOf(order.getAmount() / 100), order.getName());
    }

    public static void check_pay(Activity activity, String payid, PayOrder order, OnPayListener listener) { }

    public static boolean isPaying() {
        return _isPaying;
    }

    public static synchronized String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The application's label resource id is resolved to text; any failure leaves the
            // result as "".
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

}
