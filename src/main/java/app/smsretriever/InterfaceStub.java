/*
 * Base binder for incoming calls. onTransact checks the caller's interface token for ordinary call
 * codes, lets Binder handle system codes above the call range, and forwards the rest to
 * handleTransaction.
 */
package app.smsretriever;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
  protected InterfaceStub(String descriptor) {
    // Registers this object as the local interface for the descriptor, so queryLocalInterface with
    // the same descriptor returns it within the same process.
    this.attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int what, Parcel arguments, Parcel returnValues,
      int transactionFlags)
      throws RemoteException {
    if (what > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(what, arguments, returnValues, transactionFlags)) {
        return true;
      }
    } else {
      arguments.enforceInterface(this.getInterfaceDescriptor());
    }
    return this.handleTransaction(what, arguments, returnValues, transactionFlags);
  }

  // Subclasses override this to handle incoming calls.
  protected boolean handleTransaction(int what, Parcel arguments, Parcel returnValues,
      int transactionFlags) throws RemoteException {
    throw null;
  }
}
