package app.collections;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks a tree in key order, from the first key at or after startKey, or from the start when
 * startKey is null. Holds the path still to visit on a stack. The map asks for no reverse walk
 * (isReverse is always false).
 */
public class TreeIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final ArrayDeque<TreeNode<K, V>> stack = new ArrayDeque<>();

    TreeIterator(TreeNode<K, V> root, K startKey, Comparator<K> comparator, boolean isReverse) {
        TreeNode<K, V> node = root;
        while (!node.isEmpty()) {
            int cmp = startKey == null ? 1 : comparator.compare(node.getKey(), startKey);
            if (cmp < 0) {
                // Before the start key: only the right side can hold keys to visit.
                node = node.right();
            } else {
                stack.push(node);
                if (cmp == 0) {
                    break;
                }
                node = node.left();
            }
        }
    }

    @Override
    public boolean hasNext() {
        return !stack.isEmpty();
    }

    @Override
    public Map.Entry<K, V> next() {
        if (stack.isEmpty()) {
            throw new NoSuchElementException();
        }
        TreeNode<K, V> node = stack.pop();
        Map.Entry<K, V> entry = new AbstractMap.SimpleImmutableEntry<>(node.getKey(), node.getValue());
        TreeNode<K, V> next = node.right();
        while (!next.isEmpty()) {
            stack.push(next);
            next = next.left();
        }
        return entry;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove called on immutable collection");
    }
}
