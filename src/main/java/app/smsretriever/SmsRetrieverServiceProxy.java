/*
 * Client-side binder wrapper. obtainParcel starts an argument parcel headed by the interface
 * token, and transact sends it and rethrows any remote exception.
 */
package app.smsretriever;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class SmsRetrieverServiceProxy implements IInterface {
  private final String descriptor;
  private final IBinder binder;

  // The descriptor argument is ignored; the interface token is always the SMS retriever service.
  protected SmsRetrieverServiceProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }

  protected final Parcel obtainParcel() {
    Parcel arguments = Parcel.obtain();
    arguments.writeInterfaceToken(this.descriptor);
    return arguments;
  }

  /**
   * Flags 0 makes the call synchronous. Both parcels are recycled in finally, so callers must not
   * touch the argument parcel after this returns or throws.
   */
  protected final void transact(int what, Parcel arguments) throws RemoteException {
    Parcel returnValues = Parcel.obtain();
    try {
      this.binder.transact(what, arguments, returnValues, 0);
      returnValues.readException();
    } finally {
      arguments.recycle();
      returnValues.recycle();
    }
  }
}
