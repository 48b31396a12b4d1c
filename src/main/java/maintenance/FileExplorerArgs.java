package maintenance;

import android.os.Bundle;

/**
 * Arguments of the file explorer destination: the file type ("ALL_FILES" or "LOG_FILES") that the
 * maintenance directions put under "fileType".
 */
public final class FileExplorerArgs {
  private final String fileType;

  private FileExplorerArgs(String fileType) {
    this.fileType = fileType;
  }

  public static FileExplorerArgs fromBundle(Bundle bundle) {
    String fileType = bundle.getString("fileType");
    if (fileType == null) {
      throw new IllegalArgumentException("Argument \"fileType\" is missing or null");
    }
    return new FileExplorerArgs(fileType);
  }

  public String getFileType() {
    return fileType;
  }
}
