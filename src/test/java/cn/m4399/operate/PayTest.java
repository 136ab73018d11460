/*
 * Robolectric tests of Pay's recharge path through SingleOperateCenter. That class posts its
 * result to the main looper, so each test idles the looper before checking the results the
 * listener recorded. The shared OnPayListener writes "success", or the failure code followed by
 * the message, into results. The test sits in SingleOperateCenter's package so it can replace the
 * package-private instance and override paid(). tearDown puts a fresh instance back so no override
 * leaks into the next test.
 */
package cn.m4399.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cylaza.sdk.Pay;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pay through the recharge stand-in; it lies in the stand-in's package so that a test can make it answer paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final OnPayListener listener = new OnPayListener() {
        @Override
        public void onPaySuccess() {
            results.add("success");
        }

        @Override
        public void onPayFailure(int code, String message) {
            results.add(code + " " + message);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SingleOperateCenter.instance = new SingleOperateCenter();
    }

    @Test
    public void payReportsTheFailedRechargeInWholeUnits() {
        Pay.onCreate(activity);
        Pay.pay(activity, "gold", new PayOrder(1999, "Gold"), listener);
        // Paying stays true until the posted result runs on the main looper.
        assertTrue(Pay.isPaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Pay.isPaying());
        // An amount of 1999 cents shows as 19 yuan: whole units, with the remainder dropped.
        assertEquals(List.of("-1 Cylaza Game (demo-gamekey): Gold for 19 yuan not paid, this stand-in takes no payment"),
                results);
    }

    @Test
    public void aDeliveredRechargeIsASuccess() {
        // The override is set before Pay.onCreate and pay, so those calls reach it and the posted
        // result reports paid.
        SingleOperateCenter.instance = new SingleOperateCenter() {
            @Override
            boolean paid() {
                return true;
            }
        };
        Pay.onCreate(activity);
        Pay.pay(activity, "gold", new PayOrder(1999, "Gold"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Pay.isPaying());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void theAppNameIsEmptyWhenTheLabelIsNoResource() {
        // A labelRes of 0 is no resource id, and getAppName is expected to return an empty string
        // for it.
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.labelRes = 0;
        assertEquals("", Pay.getAppName(activity));
    }

    @Test
    public void onDestroyEndsTheRechargeCenter() {
        Pay.onCreate(activity);
        // destroy clears the center's listener, so recharge returns before posting anything and no
        // result arrives even after idling.
        Pay.onDestroy();
        Pay.pay(activity, "gold", new PayOrder(1999, "Gold"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), results);
    }
}
