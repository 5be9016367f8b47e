/*
 * Static helpers: lenient parsers for numbers, URLs and semicolon-separated date strings, plus an
 * error-code normalizer, a price formatter and checks for screen size and API level. Every parser
 * trims its input and swallows every exception, returning a sentinel (-1 or null) instead.
 * parseDate builds on parseInt for each of its six fields. Each method depends only on its
 * arguments and the device's build and configuration.
 */
package com.payment.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

final class AppUtils
{
    /**
     * Parsed once when the class is loaded and shared by all callers.
     */
    static final Uri helpUri = Uri.parse("http://web.example/notice/help/terms.html");
    
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Returns -1.0 for null, blank or unparseable text, so an input of "-1" looks the same as a
     * failure. "  2.5 " gives 2.5 because the text is trimmed first.
     */
    static double parseDouble(String text)
    {
        double value = -1.0;
        if (text != null)
        {
            text = text.trim();
            if (text.length() > 0)
            {
                try
                {
                    value = Double.parseDouble(text);
                }
                catch (Exception e) { }
            }
        }
        
        return value;
    }
    
    // Maps detailed error codes onto their general category; other codes pass through unchanged.
    static int normalizeErrorCode(int errorCode)
    {
        // For example 9105 returns 9100 and 4002 returns 9200. 1100 joins the 9100 group although
        // it lies outside that range.
        switch (errorCode)
        {
        case 9102:
        case 9103:
        case 9105:
        case 9104:
        case 9107:
        case 9106:
        case 9101:
        case 9100:
        case 9109:
        case 1100:
            return 9100;
        case 2000:
        case 9001:
        case 4002:
        case 1001:
        case 9200:
        case 9000:
            return 9200;
        case 9207:
                return 9207;
        }
        
        // 9207 and any unlisted code, such as 5000, come back unchanged.
        return errorCode;
    }
    
    /**
     * Zero becomes the free label rather than a number. For example, 1234.5 with isDecimal, a
     * suffix unit and grouping on gives "1,234.50" plus the unit. Without isDecimal it rounds to
     * "1,234" (half-even). The separator characters follow the default locale. unitFirst puts the
     * unit in front instead.
     */
    static String formatNumber(final double number, final String priceUnit, final boolean isDecimal, final boolean unitFirst, final boolean isSeparatorEnabled)
    {
        String value = null;
        // Exact comparison: 0.0 and -0.0 both give the free label, while 0.001 is formatted, as
        // "0.00" with isDecimal.
        if (number == 0.0)
        {
            value = LocalizedStrings.FREE_NO_PAY_BUTTON;
        }
        else
        {
            // Starts from the default locale's pattern, which supplies the grouping and decimal
            // characters and a minimum of zero fraction digits.
            final DecimalFormat decimalFormat = new DecimalFormat();
            if (isDecimal)
            {
                decimalFormat.setMaximumFractionDigits(2);
                decimalFormat.setMinimumFractionDigits(2);
            }
            else
            {
                // Only the maximum is changed, so 12.0 gives "12" and 12.5 also gives "12" under
                // half-even rounding.
                decimalFormat.setMaximumFractionDigits(0);
            }
            decimalFormat.setGroupingSize(3);
            decimalFormat.setGroupingUsed(isSeparatorEnabled);
            // Only the positive affixes are set, so a negative number keeps the default minus sign
            // and carries no unit.
            if (unitFirst)
            {
                decimalFormat.setPositivePrefix(priceUnit);
            }
            else
            {
                decimalFormat.setPositiveSuffix(priceUnit);
            }
            value = decimalFormat.format(number);
        }
        return value;
    }
    
    // Configuration members are read reflectively so this works on older API levels.
    static boolean isTablet(final Context context)
    {
        boolean largeScreen = false;
        // Any reflection failure, including a missing member or a null result on unboxing, is
        // swallowed and leaves false.
        try
        {
            final Configuration cfg = context.getResources().getConfiguration();
            // API 13 and later: a smallest width of 600dp or more counts, so 600 gives true and
            // 599 false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                Field smallestScreenWidthField = cfg.getClass().getDeclaredField("smallestScreenWidthDp");
                int smallestScreenWidth = smallestScreenWidthField.getInt(cfg);
                largeScreen = smallestScreenWidth >= 600;
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                // On API 11 and 12 only the xlarge layout size counts; before API 11 neither
                // branch runs and the result stays false.
                Method isLayoutSizeAtLeastMethod = cfg.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                largeScreen = (Boolean) (isLayoutSizeAtLeastMethod.invoke(cfg, Configuration.SCREENLAYOUT_SIZE_XLARGE));
            }
        }
        catch (Exception e) { }

        return largeScreen;
    }
    
    /**
     * Same contract as parseDouble with -1: "  42 " gives 42, while "4.2", or "3000000000" (past
     * the int range), gives -1.
     */
    static int parseInt(String text)
    {
        int value = -1;
        if (text != null)
        {
            text = text.trim();
            if (text.length() > 0) {
                try
                {
                    value = Integer.parseInt(text);
                }
                catch (Exception e) { }
            }
        }
        
        return value;
    }
    
    /**
     * True only below API 14; the context argument is not read.
     */
    static boolean isBelowIcs(final Context context)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    /**
     * Returns null for null, blank or malformed text; a string with no recognised protocol, such
     * as "example", also gives null.
     */
    static URL parseUrl(String text)
    {
        URL url = null;
        if (text != null)
        {
            text = text.trim();
            if (text.length() > 0)
            {
                try
                {
                    url = new URL(text);
                }
                catch (Exception e) { }
            }
        }
        
        return url;
    }
    
    // Parses "year;month;day;hour;minute;second".
    static Date parseDate(String text)
    {
        Date dateTime = null;
        if (text != null)
        {
            text = text.trim();
            if (text.length() > 0)
            {
                try
                {
                    // Fewer than six tokens make nextToken throw, and the catch turns that into
                    // null; tokens after the sixth are ignored.
                    StringTokenizer st = new StringTokenizer(text, ";");
                    int year = parseInt(st.nextToken());
                    // Calendar months start at zero, so a month token of 1 becomes 0.
                    int month = parseInt(st.nextToken()) - 1;
                    int day = parseInt(st.nextToken());
                    int hour = parseInt(st.nextToken());
                    int min = parseInt(st.nextToken());
                    int sec = parseInt(st.nextToken());
                    
                    // Uses the default time zone, so the same text can map to different instants
                    // on devices set to different zones.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, day, hour, min, sec);
                    
                    dateTime = calendar.getTime();
                }
                catch (Exception e) { }
            }
        }
        
        return dateTime;
    }
}
