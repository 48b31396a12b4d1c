package app.collections;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * A sorted map that is never changed in place: put and remove return a new map and leave this one
 * as it was. Iterates its entries in key order.
 */
public abstract class ImmutableSortedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public abstract boolean containsKey(K key);

    public abstract V get(K key);

    public abstract ImmutableSortedMap<K, V> remove(K key);

    public abstract ImmutableSortedMap<K, V> put(K key, V value);

    public abstract K firstKey();

    public abstract K lastKey();

    public abstract int size();

    public abstract boolean isEmpty();

    public abstract Iterator<Map.Entry<K, V>> iteratorFrom(K key);

    public abstract Comparator<K> comparator();

    public static class Keys {
        /** Gives the key under which a list item's value is found in the map of values. */
        public interface KeyExtractor<A, B> {
            B extract(A item);
        }

        /** The extractor that takes the item itself as its key. */
        public static <A> KeyExtractor<A, A> identity() {
            return item -> item;
        }
    }
}
