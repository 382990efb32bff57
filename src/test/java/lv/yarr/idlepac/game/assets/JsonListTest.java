/*
 * Runs JsonList as a separate JVM inside a temporary copy of the atlases and sounds folders and
 * checks that the json-list files it writes hold the same items as the committed ones. An extra
 * splash.atlas and notes.txt are added to the copy, so the check also expects neither of them in
 * the rewritten lists.
 */
package lv.yarr.idlepac.game.assets;

import com.badlogic.gdx.utils.Json;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * JsonList.main, run from the root of a copy of the assets, rewrites json-list/*.json with
 * what the committed lists hold: the atlases but splash, and the sounds, by name without extension.
 */
public class JsonListTest {

    @Test
    public void mainRewritesTheListsAsCommitted() throws IOException, InterruptedException {
        Path root = Files.createTempDirectory("jsonlist");
        for (String folder : new String[]{"atlases", "sounds"}) {
            // The source paths are relative, so the test must run from the project root, where
            // android/assets lies.
            Path copy = Files.createDirectories(root.resolve("android/assets/" + folder));
            for (File file : new File("android/assets/" + folder).listFiles()) {
                Files.copy(file.toPath(), copy.resolve(file.getName()));
            }
        }
        Files.createFile(root.resolve("android/assets/atlases/splash.atlas"));
        Files.createFile(root.resolve("android/assets/sounds/notes.txt"));

        // Same java binary and class path as the test, with the temporary root as working
        // directory so JsonList reads the copy.
        Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), JsonList.class.getName())
                .directory(root.toFile()).inheritIO().start();
        assertEquals(0, tool.waitFor());

        for (String list : new String[]{"atlases", "sounds"}) {
            assertArrayEquals(items(new File("android/assets/json-list/" + list + ".json")),
                    items(root.resolve("android/assets/json-list/" + list + ".json").toFile()));
        }
    }

    private static String[] items(File file) throws IOException {
        // Parsed with libGDX Json into a JsonList, then sorted, so only the set of names counts,
        // not their order.
        String[] items = new Json().fromJson(JsonList.class, new String(Files.readAllBytes(file.toPath()), "UTF-8"))
                .items.toArray(String.class);
        Arrays.sort(items);
        return items;
    }
}
