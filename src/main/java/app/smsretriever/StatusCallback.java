package app.smsretriever;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Callback receiving the {@code Status} of a remote call.
 */
public interface StatusCallback extends IInterface {
  /**
   * Declared to throw RemoteException because implementations may be binder proxies.
   */
  void onStatus(Status status) throws RemoteException;
}
