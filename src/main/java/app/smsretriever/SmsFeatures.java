/*
 * Declares the SMS retriever features, each a name with a minimum version, that calls can require
 * from the Play services side. allFeatures lists all four.
 */
package app.smsretriever;

public final class SmsFeatures {
  public static final com.google.android.gms.common.Feature smsCodeAutofill = new com.google.android.gms.common.Feature("sms_code_autofill", 2L);
  public static final com.google.android.gms.common.Feature smsCodeBrowser = new com.google.android.gms.common.Feature("sms_code_browser", 2L);
  public static final com.google.android.gms.common.Feature smsRetrieve = new com.google.android.gms.common.Feature("sms_retrieve", 1L);
  public static final com.google.android.gms.common.Feature userConsent = new com.google.android.gms.common.Feature("user_consent", 3L);

  /**
   * Holds the same four instances as the fields above, in declaration order.
   */
  public static final com.google.android.gms.common.Feature[] allFeatures = new com.google.android.gms.common.Feature[] {
      smsCodeAutofill,
      smsCodeBrowser,
      smsRetrieve,
      userConsent,
  };
}
