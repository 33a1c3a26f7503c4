/**
 * Stand-in for the Obvifen common SDK's billing (not served by any registry): there is no payment channel,
 * so an order stays unpaid unless a test marks payments as paid; paid orders add to the player's total.
 */
package com.obvifen.commonsdk;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Map;

public class QCentroSDK {

    private static final QCentroSDK instance = new QCentroSDK();

    private static boolean paid;

    private BigDecimal historicalTreasure = BigDecimal.ZERO;

    public static QCentroSDK getInstance() {
        return instance;
    }

    /** For tests only: whether the payment channel will report orders as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The player's total paid amount. */
    public String getHistoricalTreasure() {
        return historicalTreasure.toPlainString();
    }

    /** Settles an order; the result has "type" ("1" paid, "0" unpaid) and "pay_msg". */
    Bundle pay(Map<String, Object> order) {
        Bundle result = new Bundle();
        String price = String.valueOf(order.get("price"));
        if (paid) {
            historicalTreasure = historicalTreasure.add(new BigDecimal(price));
            result.putString("type", "1");
            result.putString("pay_msg", "paid " + price + " for " + order.get("amount") + order.get("moneyName"));
        } else {
            result.putString("type", "0");
            result.putString("pay_msg", "not paid: no payment channel (order of " + price + ")");
        }
        return result;
    }
}
