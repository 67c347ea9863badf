/*
 * Compares the scissors library's R with the app's memery2 R by flattening each into a map from
 * type.field to value, then requiring equal values name for name and the same count.
 */
package com.dm;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The scissors library's R must hold the app's ids, or CropView reads the wrong attributes. */
public class ScissorsMatchesAppTest {
    @Test
    public void scissorsRHoldsTheAppsIdsNameForName() throws Exception {
        Map<String, Object> app = values(com.dm.memery2.R.class);
        Map<String, Object> scissors = values(com.lyft.android.scissors.R.class);
        for (Map.Entry<String, Object> e : app.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), scissors.get(e.getKey()));
        }
        // The loop only walks the app's names, so this size check is what catches a name present
        // only in scissors.
        assertEquals(app.size(), scissors.size());
    }

    private static Map<String, Object> values(Class<?> r) throws IllegalAccessException {
        Map<String, Object> values = new HashMap<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            for (Field f : type.getFields()) {
                Object value = f.get(null);
                // Arrays compare by identity, so int[] values are turned into strings to make
                // equals compare their contents.
                values.put(type.getSimpleName() + "." + f.getName(),
                        value instanceof int[] ? Arrays.toString((int[]) value) : value);
            }
        }
        return values;
    }
}
