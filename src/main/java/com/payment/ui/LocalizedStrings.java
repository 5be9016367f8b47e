/*
 * Loads a locale-specific property file from the class path and exposes UI texts as constants.
 * Each constant is looked up once, during class initialization, through the shared
 * StringsHolder.INSTANCE, whose constructor picks the file for the default locale by trying
 * language_country, then language, then English. A key missing from the file, or a file that could
 * not be found or read, yields the key itself as the text, so the UI shows the identifier instead
 * of failing. Because the constants are fixed when the class loads, a later change of the default
 * locale is not picked up.
 */
package com.payment.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

final class LocalizedStrings
{
    /**
     * Every constant below is resolved in declaration order while the class initializes, holding
     * either the translation or, if absent, its own key.
     */
    static final String YES_ABB = lookup("IDS_SAPPS_SK_YES_ABB");
    static final String NO_ABB = lookup("IDS_SAPPS_SK_NO_ABB");

    static final String CONFIRM = lookup("IDS_SAPPS_SK3_CONFIRM");
    static final String CANCEL = lookup("IDS_SAPPS_SK_CANCEL");
    static final String REGISTER = lookup("IDS_SAPPS_SK3_REGISTER");
    static final String PURCHASE = lookup("IDS_SAPPS_SK3_PURCHASE");
    static final String AGREE = lookup("IDS_SAPPS_SK3_AGREE");

    static final String BUTTON_LIST = lookup("IDS_SAPPS_BUTTON_LIST");
    static final String CYBERCASH_BUTTON = lookup("IDS_SAPPS_BUTTON_CYBERCASH");
    static final String PREPAID_CARD_BUTTON = lookup("IDS_SAPPS_BUTTON_PREPAID_CARD");

    static final String CREDIT_CARD_REGISTER_HEADER = lookup("IDS_SAPPS_HEADER_REGISTER_CREDIT_CARD");
    static final String PHONE_BILL_HEADER = lookup("IDS_SAPPS_HEADER_PHONE_BILL");
    static final String YEAR_HEADER = lookup("IDS_SAPPS_HEADER_YEAR");
    static final String TERMS_HEADER = lookup("IDS_SAPPS_HEADER_TERMS_AND_CONDITIONS");
    static final String SIGN_IN_HEADER = lookup("IDS_SAPPS_HEADER_SAMSUNG_APPS_SIGN_IN");
    static final String INVALID_EMAIL_OR_PASSWORD = lookup("IDS_SAPPS_HEADER_INVALID_EMAIL_OR_PASSWORD");
    static final String PAYMENT_INFO_HEADER = lookup("IDS_SAPPS_HEADER_PAYMENT_INFORMATION");
    static final String PREPAID_CARD_REGISTRATION_HEADER = lookup("IDS_SAPPS_HEADER_PREPAID_CARD_REGISTRATION_ABB");

    static final String NETWORK_UNAVAILABLE = lookup("IDS_SAPPS_POP_NETWORK_UNAVAILABLE");
    static final String ENTER_CVC_CODE = lookup("IDS_SAPPS_POP_ENTER_CVC_CODE");
    static final String INVALID_EXPIRY_YEAR = lookup("IDS_SAPPS_POP_INVALID_YEAR_FOR_EXPIRY_DATE");
    static final String INVALID_EXPIRY_MONTH = lookup("IDS_SAPPS_POP_INVALID_MONTH_FOR_EXPIRY_DATE");
    static final String INVALID_CYBERCASH_CREDENTIALS = lookup("IDS_SAPPS_POP_INVALID_CYBERCASH_ID_OR_PASSWORD");
    static final String CREDIT_CARD_UPDATED = lookup("IDS_SAPPS_POP_YOUR_CREDIT_CARD_INFORMATION_HAS_BEEN_SUCCESSFULLY_UPDATED");
    static final String CREDIT_CARD_NOT_RECOGNISED = lookup("IDS_SAPPS_POP_CREDIT_CARD_NOT_RECOGNISED_PLEASE_CHECK_ENTERED_CARD_DETAILS_OR_USE_ANOTHER_ONE");
    static final String SELECT_OPERATOR = lookup("IDS_SAPPS_POP_SELECT_OPERATOR");
    static final String PURCHASE_WITH_OTHER_PHONE = lookup("IDS_SAPPS_POP_PURCHASE_WITH_A_DIFFERENT_PHONE_NUMBER_Q");
    static final String VERIFICATION_CODE_SENT = lookup("IDS_SAPPS_POP_VERIFICATION_CODE_HAS_BEEN_SENT_CHECK_SMS_AND_ENTER_VERIFICATION_CODE");
    static final String SERVICE_PROVIDER_ERROR = lookup("IDS_SAPPS_POP_SERVICE_PROVIDER_SELECTION_ERROR_OCCURRED");
    static final String INVALID_RESIDENT_NUMBER = lookup("IDS_SAPPS_POP_INVALID_RESIDENT_REGISTRATION_NUMBER");
    static final String INCORRECT_VERIFICATION_CODE = lookup("IDS_SAPPS_POP_INCORRECT_VERIFICATION_CODE");
    static final String TRANSACTION_TIMED_OUT = lookup("IDS_SAPPS_POP_TRANSACTION_CANCELLED_TIMED_OUT");
    static final String SEND_MESSAGE_FAILED = lookup("IDS_SAPPS_POP_FAILED_TO_SEND_MESSAGE");
    static final String INVALID_PASSWORD = lookup("IDS_SAPPS_POP_INVALID_PASSWORD");
    static final String PREPAID_CARD_REGISTER_FAILED = lookup("IDS_SAPPS_POP_FAILED_TO_REGISTER_PREPAID_CARD");
    static final String PURCHASE_FAILED = lookup("IDS_SAPPS_POP_PURCHASE_FAILED_TRY_LATER");

    static final String NO_DATA = lookup("IDS_SAPPS_BODY_NO_DATA");
    static final String WAITING = lookup("IDS_SAPPS_BODY_WAITING_ING");
    static final String INFORMATION = lookup("IDS_SAPPS_BODY_INFORMATION");
    static final String ERROR = lookup("IDS_SAPPS_BODY_ERROR");
    static final String OTHER_ERROR = lookup("IDS_SAPPS_BODY_OTHER_ERROR");

    static final String ID = lookup("IDS_SAPPS_BODY_ID");
    static final String EMAIL = lookup("IDS_SAPPS_BODY_EMAIL");
    static final String PASSWORD = lookup("IDS_SAPPS_BODY_PASSWORD");
    static final String CREDIT_CARD = lookup("IDS_SAPPS_BODY_CREDIT_CARD");
    static final String CARD_TYPE = lookup("IDS_SAPPS_BODY_CARD_TYPE");
    static final String CARD_NUMBER = lookup("IDS_SAPPS_BODY_CARD_NUMBER");
    static final String SECURITY_CODE = lookup("IDS_SAPPS_BODY_SECURITY_CODE");
    static final String EXPIRY_DATE = lookup("IDS_SAPPS_BODY_EXPIRY_DATE");
    static final String MONTH = lookup("IDS_SAPPS_BODY_MONTH");
    static final String PAYMENT_METHOD = lookup("IDS_SAPPS_BODY_PAYMENT_METHOD");
    static final String SINA_CYBERCASH_REGISTER_MSG = lookup("IDS_SAPPS_BODY_YOU_CAN_REGISTER_FOR_SINA_CYBERCASH_USING_ANY_EMAIL_ACCOUNT_MSG_CHN");
    static final String PHONE_BILL_CHARGES_MSG = lookup("IDS_SAPPS_BODY_ENTER_PHONE_NUMBER_CHARGES_WILL_BE_ADDED_TO_YOUR_PHONE_BILL_NEXT_MONTH");
    static final String MOBILE_PHONE = lookup("IDS_SAPPS_BODY_MOBILE_PHONE");
    static final String PHONE_NUMBER = lookup("IDS_SAPPS_BODY_PHONE_NUMBER");
    static final String RESIDENT_REGISTRATION_NUMBER = lookup("IDS_SAPPS_BODY_RESIDENT_REGISTRATION_NUMBER");
    static final String VERIFICATION_CODE = lookup("IDS_SAPPS_MBODY_VERIFICATION_CODE");
    static final String REQUEST = lookup("IDS_SAPPS_BODY_REQUEST");

    static final String TERMS_ACCEPTANCE = lookup("IDS_SAPPS_BODY_I_HAVE_READ_AND_ACCEPT_THE_TERMS_AND_CONDITIONS");
    static final String AGE_RESTRICTION = lookup("IDS_SAPPS_BODY_PROHIBITED_FOR_AGES_UNDER_PD");
    static final String CONFIRM_PASSWORD = lookup("IDS_SAPPS_BODY_CONFIRM_PASSWORD");
    static final String ENTER_NUMBERS_TO_BUY = lookup("IDS_SAPPS_BODY_ENTER_NUMBERS_ABOVE_TO_BUY");
    static final String PS_APPLICATION_MSG = lookup("IDS_SAPPS_BODY_PS_APPLICATION_IS_PS_TL");
    static final String NOT_ENOUGH_BALANCE_MSG = lookup("IDS_SAPPS_BODY_NOT_ENOUGTH_BALANCE_AND_NOTIFICATION_MSG_BASARI");
    static final String NATIONAL_PREPAID_CARDS_NOTE = lookup("IDS_SAPPS_BODY_NOTE_C_YOU_CAN_ONLY_USE_NATIONAL_PREPAID_CARDS");
    static final String PREPAID_CARD_TYPE = lookup("IDS_SAPPS_BODY_PREPAID_CARD_TYPE_ABB");
    static final String PREPAID_CARD_FACE_VALUE = lookup("IDS_SAPPS_BODY_PREPAID_CARD_FACE_VALUE");
    static final String READ_TERMS_MSG = lookup("IDS_SAPPS_BODY_TAP_TITLE_TO_READ_FULL_TERMS_TICK_THE_BOX_TO_CONFIRM_YOU_ACCEPT_TERMS_AND_CONDITIONS_THEN_TAP_SAVE_TO_CONTINUE");
    static final String PREPAID_AUTO_DEDUCT_MSG = lookup("IDS_SAPPS_BODY_PREPAID_CARD_REGISTERED_PAYMENTS_WILL_AUTOMATICALLY_BE_DEDUCTED_FROM_REGISTERED_CARD");
    static final String EMAIL_NOT_ALLOWED_MSG = lookup("IDS_SAPPS_BODY_THIS_EMAIL_ADDRESS_CANNOT_BE_USED_IN_THIS_COUNTRY_SAMSUNG_APPS_LAUNCH_ERROR_MSG");

    static final String FREE_NO_PAY_BUTTON = lookup("IDS_SAPPS_BUTTON_FREE_M_NO_PAY");

    private static String lookup(String key)
    {
        // Reading StringsHolder.INSTANCE runs StringsHolder's initializer, which constructs a
        // LocalizedStrings while this class is still initializing; that works because the
        // constructor reads no static field of this class.
        return StringsHolder.INSTANCE.getString(key);
    }

    /**
     * Null when no property file was found; getString then returns every key unchanged.
     */
    private Properties properties;

    LocalizedStrings()
    {
        properties = null;
        InputStream stream = null;
        // The locale is read once, at construction; for French in Canada, language is fr and
        // country is CA, so the first file tried is fr_CA.properties.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // With an empty country the name ends in an underscore, such as de_, and the language
        // fallback applies only if no de_.properties exists.
        String name = language + "_" + country;
        String fileName = name + ".properties";
        PaymentLog.log("Loading i18n for " + name);

        try
        {
            // Resources come from this class's class loader, so the paths are relative to the
            // class-path root rather than to this package.
            ClassLoader classLoader = getClass().getClassLoader();

            stream = classLoader.getResourceAsStream("assets/plasma/i18n/" + fileName);

            if (null == stream)
            {
                // Second try drops the country, so fr_CA falls back to fr.properties.
                fileName = language + ".properties";
                stream = classLoader.getResourceAsStream("assets/plasma/i18n/" + fileName);
            }

            if (null == stream)
            {
                // Last fallback; if even the English file is missing, properties stays null.
                stream = classLoader.getResourceAsStream("assets/plasma/i18n/en.properties");
            }

            if (null != stream)
            {
                // properties is assigned before load, so an IOException partway through leaves a
                // partly filled table rather than null.
                properties = new Properties();
                // Properties.load(InputStream) reads ISO 8859-1, so other characters in the files
                // must be written as Unicode escapes.
                properties.load(stream);
            }
        }
        catch (IOException exception)
        {
            // A read failure is only logged, and construction still succeeds.
            PaymentLog.log(exception);
        }
        finally
        {
            // The stream is closed on both the success and failure paths, and a close failure is
            // also only logged.
            if (null != stream)
            {
                try
                {
                    stream.close();
                }
                catch (IOException closeException)
                {
                    PaymentLog.log(closeException);
                }
            }
        }
    }

    private String getString(String key)
    {
        // The key doubles as the default, so a missing IDS_SAPPS_BODY_ERROR entry returns the text
        // IDS_SAPPS_BODY_ERROR.
        return null != properties ? properties.getProperty(key, key) : key;
    }
}
