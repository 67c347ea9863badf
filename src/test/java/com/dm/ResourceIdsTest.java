/*
 * Checks, for each of three generated R classes, the rules they keep. These cover which nested
 * type classes exist and how their fields look, the 0x7f top byte and a per-type byte in every id,
 * unique ids within a type, ascending styleable arrays, and styleable index constants that match
 * their attributes and fill every slot. The Parameterized runner sets r before each test. The
 * helpers nested, idTypes and styleableArrays all read r by reflection, so every test sees the
 * same class.
 */
package com.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** The rules that each of the three generated R classes keeps. */
@RunWith(Parameterized.class)
public class ResourceIdsTest {
    /**
     * Labels each run with the R class's toString, so a failure names the R class under test.
     */
    @Parameters(name = "{0}")
    public static List<Class<?>> classes() {
        return Arrays.asList(com.dm.memery.R.class, com.dm.memery2.R.class, com.lyft.android.scissors.R.class);
    }

    /**
     * The runner writes the current R class here after constructing the test, so the field must
     * stay public.
     */
    @Parameter
    public Class<?> r;

    @Test
    public void namesEachResourceAsAnIdUnderItsType() throws Exception {
        TreeSet<String> types = new TreeSet<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            types.add(type.getSimpleName());
            // A type class with no public fields fails here, so every listed type must name at
            // least one resource.
            assertTrue(type.getName(), type.getFields().length > 0);
            for (Field f : type.getFields()) {
                assertTrue(f.toString(), Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers()));
                // Only styleable may hold non-int fields, namely its int[] arrays.
                assertTrue(f.toString(), f.getType() == int.class || type.getSimpleName().equals("styleable"));
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("anim", "attr", "color", "dimen", "drawable", "id", "layout",
                "menu", "string", "style", "styleable", "tag")), types);
    }

    @Test
    public void eachIdCarries0x7fAndItsTypesOwnByte() throws Exception {
        Map<Integer, String> typeOfByte = new HashMap<>();
        for (Class<?> type : idTypes()) {
            // Shift binds tighter than the mask, so an id of 0x7f020001 gives 0x7f02 and then
            // 0x02; the first field sets the byte and the loop below holds every other field to
            // it.
            int typeByte = type.getFields()[0].getInt(null) >>> 16 & 0xff;
            // put returns the earlier type that had this byte, so a non-null result means two
            // types share one.
            assertNull("type byte of " + type.getName(), typeOfByte.put(typeByte, type.getName()));
            for (Field f : type.getFields()) {
                // The unsigned shift keeps the top byte positive, so 0x7f must be the whole upper
                // eight bits.
                assertEquals(f.toString(), 0x7f, f.getInt(null) >>> 24);
                assertEquals(f.toString(), typeByte, f.getInt(null) >>> 16 & 0xff);
            }
        }
    }

    @Test
    public void noTwoNamesOfATypeShareAnId() throws Exception {
        for (Class<?> type : idTypes()) {
            Map<Integer, String> names = new HashMap<>();
            for (Field f : type.getFields()) {
                // The map is built fresh for each type, so the same id under two different types
                // is not flagged.
                assertNull(f.toString(), names.put(f.getInt(null), f.getName()));
            }
        }
    }

    @Test
    public void styleableArraysListAttrIdsInAscendingOrder() throws Exception {
        for (Map.Entry<String, int[]> array : styleableArrays().entrySet()) {
            int[] attrs = array.getValue();
            for (int i = 1; i < attrs.length; i++) {
                // Strict less-than also fails on a repeated attr id.
                assertTrue(array.getKey() + " at " + i, attrs[i - 1] < attrs[i]);
            }
        }
    }

    @Test
    public void eachIndexConstantPointsAtItsAttrInItsArray() throws Exception {
        Class<?> styleable = nested("styleable");
        Class<?> attr = nested("attr");
        Map<String, int[]> arrays = styleableArrays();
        Map<String, boolean[]> read = new HashMap<>();
        for (Field f : styleable.getFields()) {
            if (f.getType() != int.class) {
                continue;
            }
            String array = null;
            for (String name : arrays.keySet()) {
                // The longest matching array name wins, so a field named after a longer array that
                // begins with a shorter array's name and an underscore goes to the longer one.
                if (f.getName().startsWith(name + "_") && (array == null || name.length() > array.length())) {
                    array = name;
                }
            }
            assertTrue(f.getName() + " belongs to no array", array != null);
            int index = f.getInt(null);
            int[] attrs = arrays.get(array);
            assertTrue(f.getName() + " = " + index, index >= 0 && index < attrs.length);
            // The rest of the name after the array name and its underscore must name a field in
            // R.attr.
            String attrName = f.getName().substring(array.length() + 1);
            assertEquals(f.getName(), attr.getField(attrName).getInt(null), attrs[index]);
            // Marks the slot as covered so the loop below can find arrays with unread slots.
            read.computeIfAbsent(array, k -> new boolean[attrs.length])[index] = true;
        }
        for (Map.Entry<String, int[]> array : arrays.entrySet()) {
            // An array with no index constants gets all-false slots and fails unless it is empty.
            boolean[] slots = read.getOrDefault(array.getKey(), new boolean[array.getValue().length]);
            for (int i = 0; i < slots.length; i++) {
                assertTrue(array.getKey() + " has no index constant for " + i, slots[i]);
            }
        }
    }

    private Class<?> nested(String simpleName) throws ClassNotFoundException {
        // Nested classes have binary names joined by $, which Class.forName requires.
        return Class.forName(r.getName() + "$" + simpleName);
    }

    private List<Class<?>> idTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            if (!type.getSimpleName().equals("styleable")) {
                types.add(type);
            }
        }
        return types;
    }

    private Map<String, int[]> styleableArrays() throws Exception {
        Map<String, int[]> arrays = new HashMap<>();
        for (Field f : nested("styleable").getFields()) {
            if (f.getType() == int[].class) {
                arrays.put(f.getName(), (int[]) f.get(null));
            }
        }
        // Each R must define exactly seven styleable arrays.
        assertEquals(r.getName(), 7, arrays.size());
        return arrays;
    }
}
