/*
 * Gives each test its own copy of the sample server folder, so that saved player files never reach
 * the original, and starts the server on that copy through Main.start.
 */
package com.welvinia.papi.start;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.bukkit.entity.Player;

// The sample server folder, copied so that a test may change it.
final class TestServer {
    private TestServer() {
    }

    static File copy(Path dir) throws IOException {
        // This path is resolved against the working directory, so the tests must run from the
        // start module's folder.
        Path from = Path.of("../stubs/server");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = dir.resolve(from.relativize(path).toString());
                // Files.walk lists each directory before its contents, so the target directory
                // exists before any file is copied into it.
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir.toFile();
    }

    static Player start(Path dir, String player) throws IOException {
        return Main.start(copy(dir), player);
    }
}
