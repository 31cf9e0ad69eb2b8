/*
 * Path helpers on File: joining segments under a base and creating a directory tree when needed.
 */
package io.moreless.tide2.util;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileUtils {
    public static final File joinPath(File $this$joinPath, String... paths) {
        Intrinsics.checkParameterIsNotNull($this$joinPath, "$receiver");
        Intrinsics.checkParameterIsNotNull(paths, "paths");

        String[] segments = paths;
        String separator = File.separator;
        Intrinsics.checkExpressionValueIsNotNull(separator, "File.separator");
        // Segments join with File.separator and no limit, so base /data with "a", "b" gives
        // /data/a/b.
        return new File($this$joinPath, kotlin.collections.ArraysKt.joinToString((Object[]) segments, (CharSequence) separator, "", "", -1, "...", null));
    }

    public static final boolean ensureDirectory(File $this$ensureDirectory, boolean force) {
        Intrinsics.checkParameterIsNotNull($this$ensureDirectory, "$receiver");
        // An existing path returns force unchanged without any check; otherwise mkdirs' result is
        // returned.
        return $this$ensureDirectory.exists() ? force : $this$ensureDirectory.mkdirs();
    }
}
