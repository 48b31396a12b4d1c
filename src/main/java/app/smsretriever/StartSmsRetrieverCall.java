/*
 * Remote call body used by startSmsRetriever. accept casts the connected client and the task
 * source, then asks the service to start retrieval with a callback that settles the task.
 */
package app.smsretriever;

import android.os.RemoteException;

public final class StartSmsRetrieverCall implements com.google.android.gms.common.api.internal.RemoteCall {
  public final SmsRetrieverClient client;

  public StartSmsRetrieverCall(final SmsRetrieverClient client) {
    this.client = client;
  }

  @Override
  public final void accept(final Object client, final Object taskSource) throws RemoteException {
    final SmsRetrieverGmsClient gmsClient = (SmsRetrieverGmsClient) client;
    final SmsStatusCallback smsStatusCallback = new SmsStatusCallback(this.client,
        (com.google.android.gms.tasks.TaskCompletionSource) taskSource);
    gmsClient.getService().startSmsRetriever(smsStatusCallback);
  }
}
