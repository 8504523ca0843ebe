package app.imports;

import app.concurrent.ExecutorType;
import app.platform.Platform;
import app.vfs.VfsFile;
import java.util.function.Consumer;

/**
 * Runs an import job on a file. The job reads the file and tells its own callback how the import
 * ended, so the runner only picks the thread it runs on.
 */
public final class ImportRunner {

	private ImportRunner() {
	}

	/**
	 * With wait set the job runs at once on the calling thread; otherwise on a background thread,
	 * so that the screen that shows the import's progress label keeps drawing.
	 */
	public static void run(final Consumer<VfsFile> job, final VfsFile file, final boolean wait) {
		if (wait) {
			job.accept(file);
			return;
		}
		Platform.get().execute(() -> job.accept(file), ExecutorType.STD);
	}
}
