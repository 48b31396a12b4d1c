package app.smsretriever;

import android.content.Context;

public final class SmsRetrieverClient extends z2.b_2 {
  public SmsRetrieverClient(final Context context) {
    super(context);
  }

  @Override
  public final s4.i_2<Void> v() {
    // The remote call runs StartSmsRetrieverCall and passes the sms_retrieve feature.
    return k(com.google.android.gms.common.api.internal.d_2.a().b(new StartSmsRetrieverCall(this))
        .d(SmsFeatures.smsRetrieve).e(1567).a());
  }
}
