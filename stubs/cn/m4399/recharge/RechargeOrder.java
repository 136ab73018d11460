package cn.m4399.recharge;

/** Stand-in for the 4399 recharge SDK's order: what was recharged, and for how much. */
public class RechargeOrder {

    private final String amount;
    private final String subject;

    public RechargeOrder(String amount, String subject) {
        this.amount = amount;
        this.subject = subject;
    }

    @Override
    public String toString() {
        return subject + " for " + amount + " yuan";
    }
}
