package com.payment.ui;

/**
 * An entry the user can choose, known to the store by its key.
 */
interface ChoiceItem
{
    /**
     * The key the store knows the entry by, sent back to it with the purchase.
     */
    String getKey();
}
