/*
 * Client that starts SMS retrieval or user-consent listening through doWrite. Each request is a
 * remote call tagged with the feature it requires and a method key.
 */
package app.smsretriever;

import android.content.Context;

public final class SmsRetrieverClient extends BaseSmsRetrieverClient {
  public SmsRetrieverClient(final Context context) {
    super(context);
  }

  @Override
  public final com.google.android.gms.tasks.Task<Void> startSmsRetriever() {
    // StartSmsRetrieverCall runs the remote request and completes the returned task through its
    // status callback once the service answers.
    return doWrite(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new StartSmsRetrieverCall(this))
        .setFeatures(SmsFeatures.smsRetrieve).setMethodKey(1567).build());
  }

  @Override
  public final com.google.android.gms.tasks.Task<Void> startSmsUserConsent(final String senderAddress) {
    // Same remote call shape, with the user_consent feature and the sender to listen for.
    return doWrite(com.google.android.gms.common.api.internal.TaskApiCall.<SmsRetrieverGmsClient, Void>builder()
        .run((client, taskSource) -> client.getService()
            .startSmsUserConsent(senderAddress, new SmsStatusCallback(this, taskSource)))
        .setFeatures(SmsFeatures.userConsent).setMethodKey(1568).build());
  }
}
