package app.smsretriever;

import com.google.android.gms.common.api.Status;

import g3.o_2;

final class SmsStatusCallback extends StatusCallbackStub {
  final s4.j_2 taskSource;

  /**
   * The client argument is not stored; only the task source is kept.
   */
  SmsStatusCallback(final SmsRetrieverClient client, final s4.j_2 taskSource) {
    super();
    this.taskSource = taskSource;
  }

  @Override
  public final void onStatus(final Status status) {
    o_2.b(status, this.taskSource);
  }
}
