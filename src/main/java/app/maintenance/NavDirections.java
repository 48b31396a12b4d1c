package app.maintenance;

import android.os.Bundle;

import cb.g_2;
import cb.i_2;

import com.talvovik.topislamicquiz.R;

public final class NavDirections {
  /**
   * Shared entry point for building navigation actions. The constructor argument is not used.
   */
  public static final NavActions actions = new NavActions((g_2) null);

  private static final class ToFileExplorerAction implements r0.p_2 {
    private final int actionId;
    private final String fileType;

    public ToFileExplorerAction(String fileType) {
      i_2.f(fileType, "fileType");
      this.fileType = fileType;
      this.actionId = R.id.to_fileExplorerFragment;
    }

    // Navigation arguments of this action.
    @Override
    public Bundle a() {
      Bundle bundle = new Bundle();
      bundle.putString("fileType", this.fileType);
      return bundle;
    }

    // Id of the navigation action.
    @Override
    public int b() {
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
        // Equality uses only fileType, since every instance has the same action id.
        if (!i_2.a(this.fileType, toFileExplorerAction.fileType)) {
          return false;
        }

        return true;
      }
    }

    @Override
    public int hashCode() {
      // Hashing is consistent with equals. It throws if fileType is null.
      return this.fileType.hashCode();
    }

    @Override
    public String toString() {
      // The text says ToFileExplorerFragment although the class is ToFileExplorerAction.
      return "ToFileExplorerFragment(fileType=" + this.fileType + ")";
    }
  }

  public static final class NavActions {
    private NavActions() {
    }

    public NavActions(g_2 marker) {
      this();
    }

    public final r0.p_2 toFileExplorer(String fileType) {
      i_2.f(fileType, "fileType");
      return new ToFileExplorerAction(fileType);
    }

    /**
     * These destinations take no arguments, unlike toFileExplorer, so only the action id is
     * passed.
     */
    public final r0.p_2 toMaintenanceQuestions() {
      return new r0.a_2(R.id.to_maintenanceQuestionsFragment);
    }

    public final r0.p_2 toMaintenanceLessons() {
      return new r0.a_2(R.id.to_maintenanceLessonsFragment);
    }

    public final r0.p_2 toScores() {
      return new r0.a_2(R.id.to_scoresFragment);
    }
  }
}
