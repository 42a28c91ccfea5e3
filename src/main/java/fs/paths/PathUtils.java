/*
 * Static path helpers: building relative paths, making a FileSystemException, and a one-level file
 * tree walk whose IOException escapes unchecked.
 */
package fs.paths;

import java.nio.file.FileSystemException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

public abstract class PathUtils {
    public static Path parentPathOf(String[] strings) {
        // Joins the parts under "..", so ["a", "b"] gives ../a/b.
        return Paths.get("..", strings);
    }

    public static FileSystemException fileSystemException(String string) {
        return new FileSystemException(string);
    }

    public static Path pathOf(String[] paths) {
        return Paths.get("", paths);
    }

    public static void noOp() {
    }

    public static void walkFileTree(Path start, Set options, FileVisitor visitor) {
        try {
            // A depth of 1 visits start and its direct entries only; subdirectories are passed to
            // visitFile, not entered.
            Files.walkFileTree(start, options, 1, visitor);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // RuntimeException return type exists so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
