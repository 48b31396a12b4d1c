package app.smsretriever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsRetrieverClientTest {
    /** Without Play services on the device the start call's task fails: the API is unavailable. */
    @Test
    public void startSmsRetrieverAnswersUnavailable() throws Exception {
        Task<Void> task = new SmsRetrieverClient(ApplicationProvider.getApplicationContext()).startSmsRetriever();
        // the connection is tried on Play services' own handler thread
        for (int i = 0; i < 1000 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(task.isComplete());
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, ((ApiException) task.getException()).getStatusCode());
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
        data.setDataPosition(0);
        assertTrue(callback.asBinder().transact(1, data, Parcel.obtain(), 0));
        assertTrue(source.getTask().isSuccessful());
    }
}
