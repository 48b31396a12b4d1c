package app.collections;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks a tree in key order (or in reverse), from the first key at or after startKey (before it,
 * in reverse), or from the start when startKey is null. Holds the path still to visit on a stack.
 */
public class TreeIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final ArrayDeque<TreeNode<K, V>> stack = new ArrayDeque<>();
    private final boolean isReverse;

    TreeIterator(TreeNode<K, V> root, K startKey, Comparator<K> comparator, boolean isReverse) {
        this.isReverse = isReverse;
        TreeNode<K, V> node = root;
        while (!node.isEmpty()) {
            int cmp = startKey == null ? 1
                    : isReverse ? comparator.compare(startKey, node.getKey())
                    : comparator.compare(node.getKey(), startKey);
            if (cmp < 0) {
                // Before the start key: only the far side can hold keys to visit.
                node = isReverse ? node.left() : node.right();
            } else {
                stack.push(node);
                if (cmp == 0) {
                    break;
                }
                node = isReverse ? node.right() : node.left();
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
        TreeNode<K, V> next = isReverse ? node.left() : node.right();
        while (!next.isEmpty()) {
            stack.push(next);
            next = isReverse ? next.right() : next.left();
        }
        return entry;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove called on immutable collection");
    }
}
