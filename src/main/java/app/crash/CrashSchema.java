/*
 * Column map with one entry, md5 → {1, 1}; in syncTable's {type, key flag} encoding, that is a
 * TEXT primary-key column.
 */
package app.crash;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

public final class CrashSchema
{
    public static Map<String, int[]> columnTypes;
    
    static {
        final Map<String, int[]> singletonMap = Collections.singletonMap("md5", new int[] { 1, 1 });
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        CrashSchema.columnTypes = singletonMap;
    }
}
