/*
 * Lists the files of either the app data directory or the log directory and lets the user open a
 * file, swipe one away with undo, or delete all of them. The file type from FileExplorerArgs goes
 * through ViewModelFactory into a FileExplorerViewModel, which also picks the title. Once the view
 * exists, an adapter is filled from the view model's names and sizes. Each delete, undo or
 * delete-all then reloads both lists and hands them back to the adapter. Tapping a row opens the
 * content screen with the full path, and swipes arrive through FileSwipeCallback.SwipeListener.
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
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FileLogger;
import app.core.SnackbarHelper;
import app.error.AppUtils;

import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import maintenance.FileExplorerArgs;

import factory.ViewModelFactory;

public class FileExplorerFragment extends Fragment implements FileSwipeCallback.SwipeListener {

    private FileExplorerViewModel viewModel;

    /**
     * Used for navigation and as the snackbar anchor; set in onViewCreated and cleared in
     * onDetach.
     */
    @Nullable
    private View rootView;
    @Nullable
    private Context context;

    /**
     * Created in onViewCreated, so removeAllFiles and onSwiped rely on the view already existing.
     */
    private FileExplorerAdapter adapter;

    public FileExplorerFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.file_explorer, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FileLogger.instance.debug(this.getClass().getName());
        setHasOptionsMenu(true);

        // Get arguments
        if (this.getArguments() == null) {
            ((AppCompatActivity)context).onBackPressed();
            // Returning no view makes Android skip onViewCreated, which would otherwise use the
            // unset viewModel.
            return null;
        }
        // Enum valueOf throws IllegalArgumentException for any string other than ALL_FILES or
        // LOG_FILES.
        FileExplorerViewModel.FileType fileType = FileExplorerViewModel.FileType.valueOf(FileExplorerArgs.fromBundle(this.getArguments()).getFileType());

        // Create view model
        ViewModelFactory viewModelFactory = new ViewModelFactory(((AppCompatActivity)context).getApplication(), fileType);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FileExplorerViewModel.class);

        // Set action bar title
        String title;
        // Any type other than LOG_FILES gets the all-files title.
        if (viewModel.getFileType() == FileExplorerViewModel.FileType.LOG_FILES) {
            title = this.getString(R.string.maintenance_log_files);
        } else {
            title = this.getString(R.string.maintenance_all_files);
        }
        ((MainActivity) context).setActionBarTitle(title);

        return inflater.inflate(R.layout.fragment_file_explorer, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        this.rootView = null;
    }

    private void removeAllFiles() {
        boolean success = viewModel.deleteAllFiles();
        if (!success) {
            AppUtils.INSTANCE.showAlert(context
                    , this.getString(R.string.maintenance_files)
                    , this.getString(R.string.error_message_remove_all_files));
        }
        // Runs even after a failure, so files already removed before an error leave the list.
        // getFileNames has to be evaluated before getFileSizes because it reloads the list that
        // getFileSizes reads; Java evaluates arguments left to right, so the two lists match.
        adapter.updateFiles(viewModel.getFileNames(), viewModel.getFileSizes());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.remove_files:
                new AlertDialog.Builder(context)
                        .setTitle(this.getString(R.string.message_remove_all_files))
                        .setPositiveButton(this.getString(R.string.remove),
                                (dialog, which) -> onRemoveAllConfirmed(dialog, which))
                        .setNegativeButton(this.getString(R.string.cancel),
                                (dialog, which) -> onRemoveAllCancelled(dialog, which))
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

        this.rootView = view;

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The same left-to-right order keeps the sizes in step with the freshly reloaded names.
        adapter = new FileExplorerAdapter(viewModel.getFileNames()
                , viewModel.getFileSizes()
                , (fileName) -> {
                    openFile(fileName);
                });
        recyclerView.setAdapter(adapter);

        // ItemTouchHelper drives swipes through this callback, which calls back into onSwiped
        // here.
        FileSwipeCallback swipeHandler = viewModel.createSwipeCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void onRemoveAllConfirmed(DialogInterface dialog, int which) {
        removeAllFiles();
    }

    private static void onRemoveAllCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openFile(String fileName) {
        // The name is relative to the view model's directory, for example "logs/a.txt" under
        // "/data/x" gives "/data/x/logs/a.txt".
        String fullFileName = viewModel.getFilePath(fileName);
        showFileContent(fullFileName);
    }

    private void showFileContent(String filePath) {
        Bundle bundle = new Bundle();
        // This key has to match the one FileContentFragment reads.
        bundle.putString("BUNDLE_FILE_PATH", filePath);
        Navigation.findNavController(rootView).navigate(R.id.to_file_content_fragment, bundle);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Holders of any other type are ignored.
        if (viewHolder instanceof FileExplorerAdapter.FileViewHolder) {
            String fileName = ((FileExplorerAdapter.FileViewHolder)viewHolder).getFileNameView().getText().toString();
            // The path is taken before deletion so the undo action can write back to it after the
            // file is gone.
            String filePath = viewModel.getFilePath(fileName);

            boolean success = viewModel.deleteFile(fileName);
            if (success) {

                // Reloading drops the swiped row from the list.
                adapter.updateFiles(viewModel.getFileNames(), viewModel.getFileSizes());

                String message = "File " + fileName + " deleted";
                SnackbarHelper.INSTANCE.show(rootView, message, this.getString(R.string.cancel), new SnackbarHelper.SnackbarCallback() {
                    @Override
                    public void onAction() {
                        // Undo writes the lines FileUtils kept back to the captured path and
                        // reloads the list; on failure an alert names the file.
                        boolean success = viewModel.restoreFile(filePath);
                        if (success) {
                            adapter.updateFiles(viewModel.getFileNames(), viewModel.getFileSizes());
                        } else {
                            AppUtils.INSTANCE.showAlert(context
                                    , FileExplorerFragment.this.getString(R.string.maintenance_files)
                                    , FileExplorerFragment.this.getString(R.string.error_message_restore_file, fileName));
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // Drops the lines FileUtils kept for undo once the snackbar goes away.
                        viewModel.clearSavedLines();
                    }
                });
            } else {
                // On failure the swiped row is drawn again from the unchanged data.
                adapter.notifyItemChanged(position);
                AppUtils.INSTANCE.showAlert(context
                        , this.getString(R.string.maintenance_files)
                        , this.getString(R.string.error_message_remove_file, fileName));
            }
        }
    }
}
