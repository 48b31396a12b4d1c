/*
 * Sends the two SMS retriever calls over a binder. Each call writes its arguments into a parcel
 * from the base class and sends it under its own code: 1 starts retrieval, 2 starts user consent
 * for a sender address.
 */
package app.smsretriever;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The calling end of the SMS retriever service: each call is one transaction with a callback. */
public final class SmsRetrieverService extends SmsRetrieverServiceProxy {
  SmsRetrieverService(IBinder binder) {
    super(binder, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
  }

  public void startSmsRetriever(StatusCallback callback) throws RemoteException {
    Parcel arguments = obtainParcel();
    // A null callback is written as a null binder; otherwise the service gets the callback's
    // binder to report the result through.
    arguments.writeStrongBinder(callback == null ? null : callback.asBinder());
    transact(1, arguments);
  }

  public void startSmsUserConsent(String senderAddress, StatusCallback callback)
      throws RemoteException {
    Parcel arguments = obtainParcel();
    arguments.writeString(senderAddress);
    arguments.writeStrongBinder(callback == null ? null : callback.asBinder());
    transact(2, arguments);
  }
}
