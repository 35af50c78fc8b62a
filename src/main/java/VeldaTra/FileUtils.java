package VeldaTra;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * File helpers of the operations.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Reads a file's text as UTF-8; the session and mode are taken as callers give them.
     */
    public static String readFile(SessionContext session, String path, int mode) throws FunctionException {
        try {
            return Files.readString(Path.of(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FunctionException("file", 0, "Unable to read " + path + ": " + CommonUtils.getMessage(e));
        }
    }
}
