/*
 * Drives the log file browser end to end: two log files are written into the logger's directory,
 * the explorer is opened from the maintenance content screen, and its rows are read back by name
 * and size. A swipe deletes one file, and the snackbar's undo writes it back. Tapping the other
 * row opens the viewer, whose delete option, once confirmed, removes the file and returns to the
 * explorer. The list helpers are looked up again after each navigation because every screen brings
 * its own recycler view.
 */
package com.talvovik.topislamicquiz.ui.maintenance.files;

import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.click;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.current;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.idle;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.launch;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.layout;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.openContent;
import static com.talvovik.topislamicquiz.ui.maintenance.MaintenanceScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FileLogger;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

    /**
     * Reads the name label of each laid-out child. Its indices are later used as adapter
     * positions, so they line up only while the first child is adapter position 0.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < layout(list).getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name_text_view)).getText().toString());
        }
        return names;
    }

    /**
     * The recycler view belongs to whichever fragment is current, so the explorer and the viewer
     * each return their own list.
     */
    private static RecyclerView list(MainActivity activity) {
        return current(activity).requireView().findViewById(R.id.recycler_view);
    }

    @Test
    public void explorerListsLogFilesDeletesWithUndoAndViewerShowsLines() throws Exception {
        MainActivity activity = launch();
        // The files are written before the explorer opens, so its first listing already holds
        // them.
        File first = new File(FileLogger.instance.logsDir(), "FitrahQuiz_20240101.log");
        File second = new File(FileLogger.instance.logsDir(), "FitrahQuiz_20240102.log");
        Files.write(first.toPath(), "first line\nsecond line\n".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "other\n".getBytes(StandardCharsets.UTF_8));

        // The returned screen is cast to the explorer because onSwiped is called on it directly
        // further down.
        FileExplorerFragment explorer = (FileExplorerFragment) click(activity, openContent(activity), "PREF_LOG_FILES");
        RecyclerView list = list(activity);
        List<String> names = names(list);
        assertTrue(names.containsAll(Arrays.asList(first.getName(), second.getName())));
        TextView size = list.getChildAt(names.indexOf(first.getName())).findViewById(R.id.file_size_text_view);
        // "first line\n" is 11 bytes and "second line\n" is 12, so the size label reads 23 B.
        assertEquals("23 B", size.getText().toString());

        // Swipe away, then undo from the snackbar
        int position = names.indexOf(second.getName());
        // Calls the swipe callback directly with START instead of simulating a touch gesture. The
        // position is passed both through the holder and as an argument.
        explorer.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.START, position);
        // Lets the posted deletion, the list update and the snackbar run.
        idle();
        assertFalse(second.exists());
        assertFalse(names(list).contains(second.getName()));
        // The snackbar's message is searched in the whole window, not in the fragment's list.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("File " + second.getName() + " deleted"));
        activity.findViewById(R.id.snackbar_action).performClick();
        idle();
        // After undo the restored file must match the original bytes exactly.
        assertEquals("other\n", new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8));
        assertTrue(names(list).contains(second.getName()));

        // The viewer shows the lines; deleting there takes the file off the list
        list.findViewHolderForAdapterPosition(names(list).indexOf(first.getName())).itemView.findViewById(R.id.card_view).performClick();
        idle();
        FileContentFragment viewer = (FileContentFragment) current(activity);
        // The list is fetched again: the viewer's rows hold the file's lines, without the trailing
        // empty line.
        assertEquals(Arrays.asList("first line", "second line"), texts(layout(list(activity))));
        // The menu item is built by hand, so only its id reaches the handler.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.delete_file));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.exists());
        // A confirmed delete in the viewer also pops back to the explorer, whose list no longer
        // shows the file.
        assertTrue(current(activity) instanceof FileExplorerFragment);
        assertFalse(names(list(activity)).contains(first.getName()));
    }
}
