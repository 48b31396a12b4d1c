/*
 * Tests the SMS retriever client against Play services faked with binders. In the first test, a
 * fake broker answers the service request by calling back with a binder for the SMS service and
 * its feature list. That SMS binder answers the start request by reporting success to the callback
 * binder it was handed, and the client's task must end successfully. The second test sends a
 * success Status straight into SmsStatusCallback's binder. The shadow makes GoogleApiAvailability
 * report Play services as present, and Answer and send are the helpers that receive and make
 * binder transactions.
 */
package app.smsretriever;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * instrumentedPackages makes Robolectric instrument the Play services common package, so the
 * GoogleApiAvailability shadow can take effect on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsRetrieverClientTest.ShadowPlayServices.class,
        instrumentedPackages = "com.google.android.gms.common")
public class SmsRetrieverClientTest {
    /** Play services' broker hands out the SMS service, whose success answer completes the call. */
    @Test
    public void startSmsRetrieverReachesTheService() throws Exception {
        // Transaction 1 of the SMS service reads the callback binder from the request and calls
        // the callback's method 1 with a non-null marker and RESULT_SUCCESS. This is the same
        // parcel shape the second test sends by hand.
        IBinder smsService = new Answer("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService", 1,
                arguments -> send(arguments.readStrongBinder(), 1,
                        "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback", out -> {
                            out.writeInt(1);
                            Status.RESULT_SUCCESS.writeToParcel(out, 0);
                        }));
        // getService (46) is answered with onPostInitCompleteWithConnectionInfo (3): status 0, the
        // service and a ConnectionInfo whose field 2 lists the features the service has
        IBinder broker = new Answer("com.google.android.gms.common.internal.IGmsServiceBroker", 46,
                arguments -> send(arguments.readStrongBinder(), 3, "com.google.android.gms.common.internal.IGmsCallbacks", out -> {
                    out.writeInt(0);
                    out.writeStrongBinder(smsService);
                    // The 1 marks the following ConnectionInfo as present, and SafeParcelWriter
                    // frames it so only field 2 is written.
                    out.writeInt(1);
                    int header = SafeParcelWriter.beginObjectHeader(out);
                    // Listing the feature the client needs lets its feature check pass. The last
                    // two arguments are the parcel flags and whether a null array would be
                    // written.
                    SafeParcelWriter.writeTypedArray(out, 2, new Feature[] {SmsFeatures.smsRetrieve}, 0, false);
                    SafeParcelWriter.finishObjectHeader(out, header);
                }));
        Context context = ApplicationProvider.getApplicationContext();
        // Binding with this intent reaches the broker binder, so the client's service connection
        // is served entirely by the fakes.
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START")
                        .setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "SmsRetrieverApiService"), broker);
        Task<Void> task = new SmsRetrieverClient(context).startSmsRetriever();
        // the connection runs on Play services' own handler thread, the binding on the main looper
        for (int i = 0; i < 1000 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The assertion message shows the task's exception when the task completed with a failure,
        // and "not complete" when it never finished.
        assertTrue(String.valueOf(task.isComplete() ? task.getException() : "not complete"), task.isSuccessful());
    }

    /** The service's answer arrives as a binder transaction and completes the call's task. */
    @Test
    public void statusCallbackCompletesTheTask() throws Exception {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        SmsStatusCallback callback = new SmsStatusCallback(null, source);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
        data.writeInt(1);
        Status.RESULT_SUCCESS.writeToParcel(data, 0);
        // Rewinding to the start lets the callback read from the interface token onward.
        data.setDataPosition(0);
        // A true result means the callback's stub accepted code 1. The success status must then
        // resolve the task.
        assertTrue(callback.asBinder().transact(1, data, Parcel.obtain(), 0));
        assertTrue(source.getTask().isSuccessful());
    }

    /** Stands in for the device's Play services, which Robolectric does not have. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // Reports SUCCESS whatever minimum version is asked for, so the client proceeds to
            // bind instead of failing its availability check.
            return ConnectionResult.SUCCESS;
        }
    }

    private interface ParcelAction {
        /**
         * Lets handlers read and write parcels while throwing RemoteException, which a plain
         * functional interface such as Consumer could not do.
         */
        void handle(Parcel arguments) throws RemoteException;
    }

    /** A service binder answering one transaction code. */
    private static final class Answer extends InterfaceStub {
        private final int code;
        private final ParcelAction handler;

        Answer(String descriptor, int code, ParcelAction handler) {
            super(descriptor);
            this.code = code;
            this.handler = handler;
        }

        @Override
        protected boolean handleTransaction(int what, Parcel arguments, Parcel returnValues, int transactionFlags)
                throws RemoteException {
            // Any other transaction code is answered false, so the caller sees it as not handled.
            if (what != code) {
                return false;
            }
            handler.handle(arguments);
            // The reply starts with the no-exception header that AIDL callers read before any
            // result.
            returnValues.writeNoException();
            return true;
        }
    }

    /**
     * Builds a request parcel headed by the interface token, lets the action fill in the
     * arguments, and sends it to binder. The reply parcel is obtained but not read.
     */
    private static void send(IBinder binder, int code, String token, ParcelAction arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        arguments.handle(data);
        binder.transact(code, data, Parcel.obtain(), 0);
    }
}
