package app.smsretriever;

public final class SmsFeatures {
  public static final e3.d_2 smsCodeAutofill = new e3.d_2("sms_code_autofill", 2L);
  public static final e3.d_2 smsCodeBrowser = new e3.d_2("sms_code_browser", 2L);
  public static final e3.d_2 smsRetrieve = new e3.d_2("sms_retrieve", 1L);
  public static final e3.d_2 userConsent = new e3.d_2("user_consent", 3L);

  /**
   * Lists every feature declared above. A new feature must be added here too or it is left out of
   * the array.
   */
  public static final e3.d_2[] allFeatures = new e3.d_2[] {
      smsCodeAutofill,
      smsCodeBrowser,
      smsRetrieve,
      userConsent,
  };
}
