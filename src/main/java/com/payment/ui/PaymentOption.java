package com.payment.ui;

import java.util.Map;

/**
 * A payment method the store offers for an item, with the price it charges. A method with a list
 * type asks the user to choose an entry of that store list before it pays.
 */
class PaymentOption implements ChoiceItem
{
    private final String key;
    private final String label;
    private final String message;
    private final double value;
    private final String currency;
    private final boolean available;
    private final int listType;

    /**
     * Reads the store's row: key, label, message, price, currency, available ("1") and list (the
     * list type, absent for none).
     */
    PaymentOption(Map row)
    {
        this.key = (String) row.get("key");
        this.label = (String) row.get("label");
        this.message = (String) row.get("message");
        this.value = AppUtils.parseDouble((String) row.get("price"));
        this.currency = (String) row.get("currency");
        // Only the value 1 makes the method available.
        this.available = AppUtils.parseInt((String) row.get("available")) == 1;
        // A negative list value counts as 0, which means the method needs no choice.
        this.listType = Math.max(0, AppUtils.parseInt((String) row.get("list")));
    }

    public String getKey()
    {
        return key;
    }

    String getLabel()
    {
        return label;
    }

    boolean isAvailable()
    {
        return available;
    }

    String getDialogMessage()
    {
        return message;
    }

    double getValue()
    {
        return value;
    }

    String getCurrency()
    {
        return currency;
    }

    /**
     * 0 when the method needs no choice.
     */
    int getListType()
    {
        return listType;
    }
}
