package com.talvovik.topislamicquiz.ui.maintenance;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talvovik.topislamicquiz.R;

import app.core.FileLogger;
import app.error.AppUtils;
import app.error.ErrorCode;
import app.maintenance.MaintenanceContentFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maintenance screen. Debug or enabled builds open the content directly; other builds first ask
 * for a code that depends on the current day and this device's unique ID.
 */
public final class MaintenanceFragment extends Fragment {
    /**
     * Emptied in onDestroyView so the map holds no views after the fragment's view is gone.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Converts a byte array to a hexadecimal string representation.
     *
     * @param bytes the byte array to be converted
     * @return the hexadecimal string representation of the byte array
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        // "%02x" pads every byte to two lowercase hex digits, and negative bytes print as
        // unsigned: 10 gives "0a", -1 gives "ff". The 32-byte SHA-256 digest therefore always
        // gives 64 characters.
        for (byte b : bytes) stringBuilder.append(String.format("%02x", b));
        return stringBuilder.toString();
    }

    /**
     * Verifies the maintenance code by comparing it with a generated code based on the current date and a unique device ID.
     *
     * @param context The application context, used to retrieve the unique device ID.
     * @param code The maintenance code to be verified.
     * @return `true` if the provided code matches the generated code, `false` otherwise.
     */
    private boolean verifyMaintenanceCode(Context context, String code) {
        // Uses the device's default time zone, so the expected code changes at local midnight and
        // is valid for one calendar day only.
        Calendar calendar = Calendar.getInstance();
        // A fixed locale keeps the eight date digits the same whatever the device language is. The
        // hash input is these digits, then the unique ID, then the fixed suffix, joined in that
        // order.
        String dataHashed =
            new SimpleDateFormat(
                "yyyyMMdd",
                Locale.FRENCH
            ).format(calendar.getTime()) + AppUtils.INSTANCE.getUniqueId(context) + "MAINTENANCE_SALT_PLACEHOLDER";
        String generatedCode;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            // Encoding with UTF-8 explicitly keeps the bytes, and so the code, independent of the
            // platform's default charset.
            byte[] dataHashedBytes = instance.digest(dataHashed.getBytes(StandardCharsets.UTF_8));
            String dataHashedHex = bytesToHex(dataHashedBytes);
            // Takes hex characters 10 to 15 and 26 to 31, giving a 12-character lowercase code.
            // Both ranges lie inside the 64-character digest, so substring cannot go out of
            // bounds.
            generatedCode = dataHashedHex.substring(10, 16) + dataHashedHex.substring(26, 32);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 must be present on every Java platform. If it is missing anyway, every code
            // is rejected.
            FileLogger.instance.error(ErrorCode.ERROR_MAINTENANCE_CODE_COMPUTING, "Error on digesting data", e);
            return false;
        }
        // The comparison is exact and case-sensitive, so the same code typed in uppercase is
        // refused. The code must not be null.
        return code.equals(generatedCode);
    }

    /**
     * Displays the maintenance content view within the fragment.
     *
     * This method performs the following actions:
     * 1. Logs a debug message indicating that the view is being displayed.
     * 2. Retrieves the current context and casts it to an `AppCompatActivity`.
     * 3. Initiates a fragment transaction to replace the existing content with the content `MaintenanceContentFragment`.
     * 4. Commits the transaction to apply the change.
     */
    private void showFragmentContent() {
        FileLogger.instance.debug("Show Fragment content");
        Context context = getContext();
        // A detached fragment has no context; in that case nothing is shown.
        if (context != null) {
            // The host activity must be an AppCompatActivity, otherwise the cast throws. The
            // content goes into the activity's container rather than into this fragment's own
            // view.
            androidx.fragment.app.FragmentManager supportFragmentManager =
                ((AppCompatActivity) context).getSupportFragmentManager();
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_constraint_layout, new MaintenanceContentFragment())
                .commit();
        }
    }

    /**
     * Displays a dialog to ask for the maintenance code.
     *
     * This method performs the following actions:
     * 1. Logs a debug message indicating the display of the dialog.
     * 2. Creates an AlertDialog with a title asking for the maintenance code, a message containing the device serial number,
     *    and buttons for "OK" and "Cancel".
     * 3. Creates an EditText view for the user to enter the maintenance code.
     * 4. Adjusts the appearance of the EditText view based on screen density.
     * 5. Sets a show listener on the dialog to handle button interactions:
     *    - If the "OK" button is clicked:
     *      - Validates the entered code.
     *      - If the code is empty or incorrect, displays an alert and nothing more.
     *      - If the code is correct, displays the maintenance content and dismisses the dialog.
     *    - If the "Cancel" button is clicked:
     *      - Cancels the dialog.
     * 6. Sets a cancel listener to handle dialog cancellations:
     *      - Dismisses the dialog and navigates back.
     * 7. Finally, shows the dialog to the user.
     */
    private void showMaintenanceCodeDialog() {
        FileLogger.instance.debug("Show maintenance code dialog");
        final AlertDialog maintenanceCodeDialog;
        AlertDialog.Builder maintenanceDialogBuilder = null;
        Context context = getContext();
        if (context != null) {
            maintenanceDialogBuilder = new AlertDialog.Builder(context);
            maintenanceDialogBuilder.setTitle(getString(R.string.maintenance_code))
                    .setMessage(
                        getString(
                            R.string.maintenance_serial_number,
                            AppUtils.INSTANCE.getUniqueId(context)
                        )
                    )
                    .setPositiveButton(getString(R.string.ok), null)
                    .setNegativeButton(getString(R.string.cancel), null);
        }
        // Without a context there is no dialog. Every later step checks for null, so the code
        // prompt is then silently skipped.
        maintenanceCodeDialog = maintenanceDialogBuilder != null ? maintenanceDialogBuilder.create() : null;
        EditText userMaintenanceCodeEditText = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        );
        userMaintenanceCodeEditText.setLayoutParams(lp);
        // The password variation masks the typed code on screen.
        userMaintenanceCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Converts dp to pixels: 24 dp at density 2.0 becomes 48 px of side margin.
        float density = getResources().getDisplayMetrics().density;
        if (maintenanceCodeDialog != null) {
            maintenanceCodeDialog.setView(
                userMaintenanceCodeEditText,
                (int) (24 * density),
                (int) (5 * density),
                (int) (24 * density),
                (int) (5 * density)
            );
        }
        if (maintenanceCodeDialog != null) {
            // The buttons only exist once the dialog is shown. Replacing their click listeners
            // here stops the default auto-dismiss, so a wrong code leaves the dialog open.
            maintenanceCodeDialog.setOnShowListener(dialog -> {
                Button positiveButton = maintenanceCodeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setOnClickListener(view -> {
                        Context currentContext = getContext();
                        if (currentContext != null) {
                            // Empty input gets its own message and is never hashed.
                            if (userMaintenanceCodeEditText.getText().toString().isEmpty()) {
                                AppUtils.INSTANCE.showAlert(
                                    currentContext,
                                    getString(R.string.title_fragment_maintenance),
                                    getString(R.string.message_maintenance_code_empty)
                                );
                            } else {
                                if (!verifyMaintenanceCode(
                                        currentContext,
                                        userMaintenanceCodeEditText.getText().toString()
                                    )
                                ) {
                                    FileLogger.instance.warn(ErrorCode.ERROR_MAINTENANCE_CODE_NOT_CORRECT, "Maintenance code not correct", null);
                                    AppUtils.INSTANCE.showAlert(
                                        currentContext,
                                        getString(R.string.title_fragment_maintenance),
                                        getString(R.string.message_maintenance_code_not_correct)
                                    );
                                } else {
                                    FileLogger.instance.info("Maintenance code correct");
                                    showFragmentContent();
                                    // dismiss does not fire the cancel listener, so after a
                                    // correct code the user stays on this screen.
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                }
                Button negativeButton = maintenanceCodeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    // Uses cancel rather than dismiss so the cancel listener runs and leaves the
                    // screen. The back key and touches outside the dialog take the same path.
                    negativeButton.setOnClickListener(view -> dialog.cancel());
                }
            });
        }
        if (maintenanceCodeDialog != null) {
            maintenanceCodeDialog.setOnCancelListener(dialog -> {
                // Leaving without a valid code pops this destination, so the maintenance content
                // is never reachable by cancelling.
                dialog.dismiss();
                View view = getView();
                if (view != null) {
                    NavController navController = Navigation.findNavController(view);
                    if (navController != null) {
                        navController.popBackStack();
                    }
                }
            });
        }
        if (maintenanceCodeDialog != null) {
            maintenanceCodeDialog.show();
        }
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        FileLogger.instance.debug(getClass().getName());
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(
        View view,
        Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // Show the content directly when no maintenance code is needed, otherwise ask for it
        if (AppUtils.INSTANCE.isDebugOrEnabled()) showFragmentContent(); else showMaintenanceCodeDialog();
    }
}
