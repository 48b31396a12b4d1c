/*
 * Stands for every empty subtree through one shared instance: it counts as black, has no key or
 * value, is its own child, min and max, and inserting into it gives a new red leaf.
 */
package app.collections;

import java.util.Comparator;

/** The empty tree, shared by every map: a black leaf with no key. */
public class EmptyNode<K, V> implements TreeNode<K, V> {
    /**
     * One raw instance serves every key and value type because it holds no data; getInstance hands
     * it out with an unchecked cast.
     */
    private static final EmptyNode INSTANCE = new EmptyNode();

    @SuppressWarnings("unchecked")
    public static <K, V> EmptyNode<K, V> getInstance() {
        return INSTANCE;
    }

    private EmptyNode() {
    }

    @Override
    public TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right) {
        return this;
    }

    @Override
    public TreeNode<K, V> insert(K key, V value, Comparator<K> comparator) {
        // Each new key starts as a red leaf, and MutableTreeNode.fixUp rebalances the nodes above
        // it on the way back up.
        return new RedNode<>(key, value, null, null);
    }

    @Override
    public TreeNode<K, V> remove(K key, Comparator<K> comparator) {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isRed() {
        return false;
    }

    @Override
    public K getKey() {
        return null;
    }

    @Override
    public V getValue() {
        return null;
    }

    @Override
    public TreeNode<K, V> left() {
        return this;
    }

    @Override
    public TreeNode<K, V> right() {
        return this;
    }

    @Override
    public TreeNode<K, V> min() {
        return this;
    }

    @Override
    public TreeNode<K, V> max() {
        return this;
    }

    @Override
    public int size() {
        return 0;
    }
}
