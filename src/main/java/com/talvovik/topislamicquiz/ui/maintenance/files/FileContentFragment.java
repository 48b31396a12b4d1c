/*
 * Shows one file's contents and lets the user view its information or delete it. The file path
 * arrives in the fragment arguments under "BUNDLE_FILE_PATH" and is passed to a ViewModelFactory.
 * The FileContentViewModel it builds supplies the action bar title, the RecyclerView adapter, the
 * information text and the deletion. The host is held from onAttach to onDetach and is cast to
 * AppCompatActivity and to MainActivity, so the fragment has to run inside MainActivity.
 */
package com.talvovik.topislamicquiz.ui.maintenance.files;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FileLogger;
import app.error.AppUtils;

import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import maintenance.FileContentViewModel;

import factory.ViewModelFactory;

public class FileContentFragment extends Fragment {

    private FileContentViewModel viewModel;

    /**
     * The host activity, null before onAttach and after onDetach; every alert, dialog, title
     * change and back navigation here goes through it.
     */
    @Nullable
    private Context context;

    public FileContentFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.file_content, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FileLogger.instance.debug(this.getClass().getName());
        // Without this call onCreateOptionsMenu is not invoked, so the file information and delete
        // items would not appear.
        setHasOptionsMenu(true);
        Bundle args = this.getArguments();
        // With no arguments there is no path to show, so the fragment leaves and returns no view;
        // Android then skips onViewCreated, which would otherwise read the unset viewModel.
        if (args == null) {
            ((AppCompatActivity)context).onBackPressed();
            return null;
        }
        String filePath = args.getString("BUNDLE_FILE_PATH");

        // The factory carries the path so the view model is built for this file;
        // ViewModelProviders scopes the instance to this fragment, so it is kept across
        // configuration changes.
        ViewModelFactory viewModelFactory = new ViewModelFactory(((AppCompatActivity)context).getApplication(), filePath);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FileContentViewModel.class);

        ((MainActivity)context).setActionBarTitle(viewModel.getFileName());
        return inflater.inflate(R.layout.fragment_file_content, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    private void removeFile() {
        // On failure the alert names the file and the screen stays open; on success the back press
        // returns to the list, which reloads its files from disk.
        if (!viewModel.deleteFile()) {
            AppUtils.INSTANCE.showAlert(context
                    , this.getString(R.string.maintenance_file)
                    , this.getString(R.string.error_message_remove_file, viewModel.getFileName()));
            return;
        }
        ((AppCompatActivity)context).onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.file_information:
                AppUtils.INSTANCE.showAlert(context
                        , this.getString(R.string.maintenance_file_information)
                        , viewModel.getFileInformation());
                break;

            case R.id.delete_file:
                // Deletion runs only from the positive button; the negative button just cancels
                // the dialog.
                new AlertDialog.Builder(context)
                        .setTitle(this.getString(R.string.maintenance_delete_file_confirm))
                        .setPositiveButton(this.getString(R.string.remove),
                                (dialog, which) -> onRemoveConfirmed(dialog, which))
                        .setNegativeButton(this.getString(R.string.cancel),
                                (dialog, which) -> onRemoveCancelled(dialog, which))
                        .show();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The view model supplies the adapter, and this fragment only adds a vertical layout
        // manager; this needs the viewModel set in onCreateView.
        recyclerView.setAdapter(viewModel.getAdapter());
    }

    private void onRemoveConfirmed(DialogInterface dialog, int which) {
        removeFile();
    }

    private static void onRemoveCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
