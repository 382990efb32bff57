/*
 * Reads and writes small JSON files that each hold a single list of strings under json-list. The
 * read side loads from internal game files. The write side, run through main, scans asset folders
 * on disk, keeps file names by extension and saves them as lists, with every write path relative
 * to the working directory.
 */
package lv.yarr.idlepac.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JsonList {
    public static Json json = new Json();
    public Array<String> items;

    public static JsonList getInternal(String name) {
        return json.fromJson(JsonList.class, Gdx.files.internal("json-list/" + name + ".json"));
    }

    /**
     * Creates the target folder first so FileWriter does not fail on a missing directory; an
     * existing file is overwritten.
     */
    public static void saveInternalJsonList(String name, Array<String> items) throws IOException {
        JsonList list = new JsonList();
        list.items = items;
        String jsonResult = json.prettyPrint(list);
        new File("android/assets/json-list").mkdirs();
        FileWriter fWriter = new FileWriter(new File("android/assets/json-list/" + name + ".json"));
        fWriter.write(jsonResult);
        fWriter.flush();
        fWriter.close();
    }

    /**
     * Scans only the folder's direct entries, and the folder must exist as a directory. Names are
     * kept up to the first dot, so ui.atlas becomes ui and a.b.png becomes a; excluded names are
     * matched against the full file name with equals.
     */
    public static void saveInternalJsonList(String name, File folder, Array<String> excludedNames, String... extensions) {
        Array<String> fNames = new Array<String>();
        for(File file : folder.listFiles()) {
            if(file.isDirectory()) {
                continue;
            }
            boolean fileAcceptable = false;
            for(String extension : extensions) {
                if (file.getName().endsWith(extension) && !excludedNames.contains(file.getName(), false)) {
                    fileAcceptable = true;
                    break;
                }
            }
            if(fileAcceptable) {
                fNames.add(file.getName().split("\\.")[0]);
            }
        }

        try {
            saveInternalJsonList(name, fNames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void updateResourceLists() {
        saveInternalJsonList("atlases", new File("android/assets/atlases"), new Array<String>(new String[]{"splash.atlas"}), "atlas");
        saveInternalJsonList("sounds", new File("android/assets/sounds"), new Array<String>(), "mp3", "wav", "ogg");
    }

    public static void main(String[] args) throws IOException {
        updateResourceLists();
    }
}
