package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeOrder;

/**
 * Stand-in for the 4399 single-player recharge SDK, a billing service that is not served here. It
 * takes no payment: each recharge is reported, on the main thread, as failed and not deliverable.
 */
public class SingleOperateCenter {

    static SingleOperateCenter instance = new SingleOperateCenter();

    private OperateCenterConfig config;
    private SingleRechargeListener listener;

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean isSuccess, String result);

        boolean notifyDeliverGoods(boolean deliverable, RechargeOrder order);
    }

    public static SingleOperateCenter getInstance() {
        return instance;
    }

    public void init(Activity activity, SingleRechargeListener listener) {
        this.config = OperateCenterConfig.current;
        this.listener = listener;
    }

    /** Does nothing before init or after destroy. */
    public void recharge(Activity activity, final String amount, final String subject) {
        final SingleRechargeListener target = listener;
        final OperateCenterConfig game = config;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RechargeOrder order = new RechargeOrder(amount, subject);
                boolean paid = paid();
                target.onRechargeFinished(paid, paid ? "" : game.gameName + " (" + game.gameKey + "): "
                        + order + " not paid, this stand-in takes no payment");
                target.notifyDeliverGoods(paid, order);
            }
        });
    }

    /** This stand-in takes no payment. */
    boolean paid() {
        return false;
    }

    public void destroy() {
        config = null;
        listener = null;
    }
}
