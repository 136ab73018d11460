package com.myapp.sdkproxy;

/** Stand-in for the game's SDK proxy: an order, its amount in cents and its name. */
public class PayOrder {
    private final int amount;
    private final String name;

    public PayOrder(int amount, String name) {
        this.amount = amount;
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
