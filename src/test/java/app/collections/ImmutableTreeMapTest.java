/*
 * Checks the persistent sorted map: put and remove return new maps while the map they came from
 * keeps its entries, iteration follows the comparator, and iteratorFrom starts at the first key
 * not below its argument.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmutableTreeMapTest {
    private static List<Integer> keys(Iterator<Map.Entry<Integer, String>> it) {
        List<Integer> keys = new ArrayList<>();
        it.forEachRemaining(e -> keys.add(e.getKey()));
        return keys;
    }

    @Test
    public void putsRemovesAndIteratesInOrderWithoutChangingTheOriginal() {
        Map<Integer, String> source = new HashMap<>(Map.of(5, "e", 1, "a", 3, "c"));
        ImmutableSortedMap<Integer, String> map = ImmutableTreeMap.fromMap(source, Comparator.naturalOrder());
        // Putting 3 again replaces its value only in the new map, and the map built from an
        // unordered HashMap still iterates in key order.
        ImmutableSortedMap<Integer, String> more = map.put(2, "b").put(4, "d").put(3, "C");

        assertEquals(List.of(1, 2, 3, 4, 5), keys(more.iterator()));
        assertEquals("C", more.get(3));
        assertEquals(List.of(1, 3, 5), keys(map.iterator()));
        assertEquals("c", map.get(3));

        ImmutableSortedMap<Integer, String> less = more.remove(1).remove(4);
        assertEquals(List.of(2, 3, 5), keys(less.iterator()));
        assertEquals(List.of(1, 2, 3, 4, 5), keys(more.iterator()));
        assertEquals(2, (int) less.firstKey());
        assertEquals(5, (int) less.lastKey());
        // Removing an absent key returns the same instance instead of a copy.
        assertSame(less, less.remove(9));
        assertEquals(List.of(3, 5), keys(less.iteratorFrom(3)));
        // 4 is not a key, so iteration starts at the next larger key, 5.
        assertEquals(List.of(5), keys(less.iteratorFrom(4)));
    }
}
