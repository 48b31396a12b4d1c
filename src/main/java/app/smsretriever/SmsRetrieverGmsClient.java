/*
 * Tells the GmsClient framework which remote service to bind for SMS retrieval: its start action,
 * its interface descriptor, its minimum APK version, and how a bound binder becomes an
 * SmsRetrieverService.
 */
package app.smsretriever;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/** The connection to Play services' SMS retriever service (service id 126). */
public final class SmsRetrieverGmsClient extends GmsClient<SmsRetrieverService> {
  /**
   * Used both as the lookup key for a local interface and as the service descriptor, so the two
   * always agree.
   */
  private static final String DESCRIPTOR =
      "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";

  public SmsRetrieverGmsClient(Context context, Looper looper, ClientSettings settings,
      ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    super(context, looper, 126, settings, callbacks, failedListener);
  }

  @Override
  protected SmsRetrieverService createServiceInterface(IBinder binder) {
    // A null binder yields no service interface.
    if (binder == null) {
      return null;
    }
    // If the binder already returns an SmsRetrieverService for this descriptor, that object is
    // used; any other result, null included, leads to a new proxy around the binder.
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    return local instanceof SmsRetrieverService
        ? (SmsRetrieverService) local : new SmsRetrieverService(binder);
  }

  @Override
  protected String getServiceDescriptor() {
    return DESCRIPTOR;
  }

  @Override
  protected String getStartServiceAction() {
    return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
  }

  @Override
  public int getMinApkVersion() {
    return 12451000;
  }
}
