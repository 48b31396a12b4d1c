/*
 * A tree node that always reports red; EmptyNode.insert and copy build one for new or red nodes.
 */
package app.collections;

/** A red node. */
public class RedNode<K, V> extends MutableTreeNode<K, V> {
    RedNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    protected Color getColor() {
        return Color.RED;
    }
}
