/*
 * Holds the payment screens' fixed colours as int constants, with the top byte as alpha and the
 * lower three as red, green and blue.
 */
package com.payment.ui;

/**
 * The colours of the payment screens (holo light), as ARGB values.
 */
final class UiColors
{
    /**
     * An alpha byte of 0xFF makes every colour here fully opaque, except TEXT_SHADOW.
     */
    static final int ORANGE_BUTTON_TEXT = 0xFFFFFFFF;
    static final int DEFAULT_BUTTON_TEXT = 0xFF3B3B3B;
    static final int LIST_BACKGROUND = 0xFFF4F4F4;
    static final int LIST_CACHE_HINT = 0xFFF4F4F4;
    static final int TITLE_TEXT = 0xFF262626;
    static final int PRIMARY_TEXT = 0xFF000000;
    static final int ACCENT_TEXT = 0xFF2E7BB4;
    static final int LABEL_TEXT = 0xFF4C4C4C;
    static final int SECTION_TEXT = 0xFF3B8EC7;
    static final int SECONDARY_TEXT = 0xFF7A7A7A;
    /**
     * An alpha of 0x66 is 102 of 255, so this black is about 40% opaque.
     */
    static final int TEXT_SHADOW = 0x66000000;
    static final int EMPHASIS_TEXT = 0xFFE35A0A;
    static final int SMALL_TEXT = 0xFF8C8C8C;
}
