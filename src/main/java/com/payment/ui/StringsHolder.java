/*
 * Holds the single LocalizedStrings instance, created when this class is first initialized.
 */
package com.payment.ui;

class StringsHolder
{
    static final LocalizedStrings INSTANCE = new LocalizedStrings();
}
