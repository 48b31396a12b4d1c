/*
 * Holds the players setup screen's question count text, start button and players table as public
 * final fields. A subclass sets them once through the protected constructor after resolving them
 * from the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PlayersSetupBaseBinding extends ViewDataBinding {

    public final @NonNull TextView questionsNumText;
    public final @NonNull Button startButton;
    public final @NonNull TableLayout playersTable;

    protected PlayersSetupBaseBinding(
            final @NonNull Object bindingComponent,
            final @NonNull View root,
            final int localFieldCount,
            final @NonNull TextView questionsNumText, final @NonNull Button startButton, final @NonNull TableLayout playersTable
    ) {
        // localFieldCount goes to ViewDataBinding; the three views follow and are stored in
        // parameter order.
        super(bindingComponent, root, localFieldCount
        );
        this.questionsNumText = questionsNumText;
        this.startButton = startButton;
        this.playersTable = playersTable;
    }
}
