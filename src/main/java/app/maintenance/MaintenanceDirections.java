/*
 * Builds the navigation directions the maintenance screen uses to reach the file explorer,
 * questions, lessons and scores destinations. Callers go through the shared actions instance. Only
 * the file explorer action carries an argument: a file type string placed in the arguments bundle
 * under "fileType". The other three are plain action ids with no arguments.
 */
package app.maintenance;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.talvovik.topislamicquiz.R;

public final class MaintenanceDirections {
  public static final NavActions actions = new NavActions(null);

  /**
   * Direction with one string argument. Its action id is fixed, so two instances are equal, and
   * hash alike, exactly when their file types are equal.
   */
  private static final class ToFileExplorerAction implements androidx.navigation.NavDirections {
    private final int actionId;
    private final String fileType;

    public ToFileExplorerAction(String fileType) {
      Intrinsics.checkNotNullParameter(fileType, "fileType");
      this.fileType = fileType;
      this.actionId = R.id.to_fileExplorerFragment;
    }

    // Navigation arguments of this action.
    @Override
    public Bundle getArguments() {
      // A new bundle is built on each call, so a receiver that changes it does not alter this
      // direction.
      Bundle bundle = new Bundle();
      bundle.putString("fileType", this.fileType);
      return bundle;
    }

    // Id of the navigation action.
    @Override
    public int getActionId() {
      return this.actionId;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof ToFileExplorerAction)) {
        return false;
      } else {
        ToFileExplorerAction toFileExplorerAction = (ToFileExplorerAction) other;
        if (!Intrinsics.areEqual(this.fileType, toFileExplorerAction.fileType)) {
          return false;
        }

        return true;
      }
    }

    @Override
    public int hashCode() {
      return this.fileType.hashCode();
    }

    @Override
    public String toString() {
      return "ToFileExplorerFragment(fileType=" + this.fileType + ")";
    }
  }

  public static final class NavActions {
    private NavActions() {
    }

    /**
     * The marker parameter is not read. This public constructor lets the static actions field be
     * created while the no-argument constructor stays private.
     */
    public NavActions(DefaultConstructorMarker marker) {
      this();
    }

    public final androidx.navigation.NavDirections toFileExplorer(String fileType) {
      Intrinsics.checkNotNullParameter(fileType, "fileType");
      return new ToFileExplorerAction(fileType);
    }

    public final androidx.navigation.NavDirections toMaintenanceQuestions() {
      return new androidx.navigation.ActionOnlyNavDirections(R.id.to_maintenanceQuestionsFragment);
    }

    public final androidx.navigation.NavDirections toMaintenanceLessons() {
      return new androidx.navigation.ActionOnlyNavDirections(R.id.to_maintenanceLessonsFragment);
    }

    public final androidx.navigation.NavDirections toScores() {
      return new androidx.navigation.ActionOnlyNavDirections(R.id.to_scoresFragment);
    }
  }
}
