/*
 * Hooks the SMS retriever API into the Play services client framework. A static Api descriptor
 * carries the API's name, a builder that creates the SmsRetrieverGmsClient connection, and the key
 * that identifies that client type. Each subclass instance hands this descriptor to GoogleApi with
 * no options and default settings.
 */
package app.smsretriever;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetrieverApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/** The SMS retriever API's client: its calls run on an {@link SmsRetrieverGmsClient}. */
public abstract class BaseSmsRetrieverClient extends GoogleApi<Api.ApiOptions.NoOptions> implements SmsRetrieverApi {
  /**
   * Shared by every instance; the framework calls buildClient when it needs a connection and gets
   * back a client that receives its connection and failure callbacks unchanged.
   */
  private static final Api<Api.ApiOptions.NoOptions> API = new Api<>("SmsRetriever.API",
      new Api.AbstractClientBuilder<SmsRetrieverGmsClient, Api.ApiOptions.NoOptions>() {
        @Override
        public SmsRetrieverGmsClient buildClient(Context context, Looper looper,
            ClientSettings settings, Api.ApiOptions.NoOptions options,
            ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
          return new SmsRetrieverGmsClient(context, looper, settings, callbacks, failedListener);
        }
      }, new Api.ClientKey<SmsRetrieverGmsClient>());

  public BaseSmsRetrieverClient(Context context) {
    super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
  }
}
