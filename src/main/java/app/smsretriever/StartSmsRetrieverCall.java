package app.smsretriever;

import android.os.RemoteException;

public final class StartSmsRetrieverCall implements g3.k_2 {
  public final SmsRetrieverClient client;

  public StartSmsRetrieverCall(final SmsRetrieverClient client) {
    this.client = client;
  }

  @Override
  public final void accept(final Object client, final Object taskSource) throws RemoteException {
    // The client parameter is the connected client object, not the field with the same name. Both
    // casts must match what the caller supplies.
    final i3.c_2 gmsClient = (SmsRetrieverGmsClient) client;
    final SmsStatusCallback smsStatusCallback = new SmsStatusCallback(this.client,
        (s4.j_2) taskSource);
    ((SmsRetrieverService) gmsClient.D()).startSmsRetriever(smsStatusCallback);
  }
}
