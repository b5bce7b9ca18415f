// Build step: rewrites the pre-AndroidX libraries (android.support.*) to AndroidX with the served
// jetifier-processor. Arguments: input folder, output folder. Skips files already jetified.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]);
        File out = new File(args[1]);
        // mkdirs does nothing when the output folder already exists, so every run can call it.
        out.mkdirs();
        Set<FileMapping> files = new LinkedHashSet<>();
        File[] list = in.listFiles();
        // listFiles gives null when the input folder is missing or is not a folder, so the step
        // then ends without work.
        if (list == null) return;
        for (File f : list) {
            File to = new File(out, f.getName());
            // A file is queued only when its output is missing or older than the input. An input
            // changed after the last run is redone, and an unchanged one is skipped.
            if (!to.exists() || to.lastModified() < f.lastModified()) files.add(new FileMapping(f, to));
        }
        // When nothing is stale, the processor is never built.
        if (files.isEmpty()) return;
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null).transform(files, true);
    }
}
