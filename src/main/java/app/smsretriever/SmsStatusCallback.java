/*
 * Bridges a remote status reply to a task: a successful Status completes the task source, and any
 * other status fails it with an ApiException.
 */
package app.smsretriever;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.TaskUtil;

final class SmsStatusCallback extends StatusCallbackStub {
  final com.google.android.gms.tasks.TaskCompletionSource taskSource;

  SmsStatusCallback(final SmsRetrieverClient client, final com.google.android.gms.tasks.TaskCompletionSource taskSource) {
    super();
    this.taskSource = taskSource;
  }

  @Override
  public final void onStatus(final Status status) {
    TaskUtil.setResultOrApiException(status, this.taskSource);
  }
}
