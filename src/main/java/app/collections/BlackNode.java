/*
 * A tree node that always reports black; copy builds one whenever the chosen colour isn't red.
 */
package app.collections;

/** A black node. */
public class BlackNode<K, V> extends MutableTreeNode<K, V> {
    BlackNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    protected Color getColor() {
        return Color.BLACK;
    }
}
