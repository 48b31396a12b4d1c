package app.collections;

import java.util.Comparator;

/**
 * A node of a persistent left-leaning red-black tree. insert and remove return a new tree that
 * shares the untouched nodes with this one; no node is changed after it is built.
 */
public interface TreeNode<K, V> {
    enum Color {
        RED,
        BLACK
    }

    /** A copy with the given parts; each null argument keeps this node's part. */
    TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right);

    TreeNode<K, V> insert(K key, V value, Comparator<K> comparator);

    TreeNode<K, V> remove(K key, Comparator<K> comparator);

    boolean isEmpty();

    boolean isRed();

    K getKey();

    V getValue();

    TreeNode<K, V> left();

    TreeNode<K, V> right();

    TreeNode<K, V> min();

    TreeNode<K, V> max();

    int size();
}
