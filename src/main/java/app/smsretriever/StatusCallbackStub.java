package app.smsretriever;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * The receiving end of the result callback: turns the service's one transaction (code 1, a
 * Status that may be null) into onStatus.
 */
public abstract class StatusCallbackStub extends InterfaceStub implements StatusCallback {
  public StatusCallbackStub() {
    super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
  }

  @Override
  protected final boolean handleTransaction(int what, Parcel arguments, Parcel returnValues,
      int transactionFlags) throws RemoteException {
    if (what != 1) {
      return false;
    }
    onStatus(arguments.readInt() == 0 ? null : Status.CREATOR.createFromParcel(arguments));
    return true;
  }
}
