package com.payment.ui;

import java.util.Map;

/**
 * One entry of a list the store server sends page by page, shown by its label.
 */
class ListItem implements ChoiceItem
{
    private final String key;
    private final String label;

    ListItem(Map row)
    {
        // The values are cast, not converted, so they must be strings; an absent value gives null.
        this.key = (String) row.get("key");
        this.label = (String) row.get("label");
    }

    public String getKey()
    {
        return key;
    }

    /**
     * The list adapter shows this text.
     */
    @Override
    public String toString()
    {
        return label;
    }
}
