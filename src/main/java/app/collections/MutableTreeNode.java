/*
 * Holds one key and value of a persistent left-leaning red-black tree and rebuilds the search path
 * for each insert or remove. Each step returns a node made by copy, which picks RedNode or
 * BlackNode by colour, so the old tree stays intact and shares its untouched subtrees. remove
 * first pushes a red link down with moveRedLeft, moveRedRight or a right rotation, and every
 * rebuilt node passes through fixUp. setLeft is the only method that changes a node in place.
 */
package app.collections;

import java.util.Comparator;

/**
 * A node holding a key and value. Its left child can be set once while the tree is being built
 * (setLeft); after that the tree is only copied. insert and remove keep the left-leaning
 * red-black rules with rotations and colour flips on the way back up.
 */
public abstract class MutableTreeNode<K, V> implements TreeNode<K, V> {
    private final K key;
    private final V value;
    private TreeNode<K, V> left;
    private final TreeNode<K, V> right;

    MutableTreeNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        this.key = key;
        this.value = value;
        // Null children become the shared empty node, so callers such as EmptyNode.insert can pass
        // null, and every child can answer isEmpty and isRed.
        this.left = left == null ? EmptyNode.<K, V>getInstance() : left;
        this.right = right == null ? EmptyNode.<K, V>getInstance() : right;
    }

    protected abstract Color getColor();

    @Override
    public TreeNode<K, V> left() {
        return left;
    }

    @Override
    public TreeNode<K, V> right() {
        return right;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isRed() {
        return getColor() == Color.RED;
    }

    @Override
    public int size() {
        // Walks the whole subtree on each call; a node with two leaf children gives (0+1+0) + 1 +
        // (0+1+0) = 3.
        return left.size() + 1 + right.size();
    }

    @Override
    public TreeNode<K, V> min() {
        return left.isEmpty() ? this : left.min();
    }

    @Override
    public TreeNode<K, V> max() {
        return right.isEmpty() ? this : right.max();
    }

    void setLeft(TreeNode<K, V> left) {
        this.left = left;
    }

    @Override
    public MutableTreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right) {
        // Null means keep this node's part, so copy can never set a key or value to null, and an
        // empty child has to be passed as EmptyNode.
        K newKey = key == null ? this.key : key;
        V newValue = value == null ? this.value : value;
        TreeNode<K, V> newLeft = left == null ? this.left : left;
        TreeNode<K, V> newRight = right == null ? this.right : right;
        Color newColor = color == null ? getColor() : color;
        return newColor == Color.RED
                ? new RedNode<>(newKey, newValue, newLeft, newRight)
                : new BlackNode<>(newKey, newValue, newLeft, newRight);
    }

    private MutableTreeNode<K, V> copy(TreeNode<K, V> left, TreeNode<K, V> right) {
        return copy(null, null, null, left, right);
    }

    @Override
    public TreeNode<K, V> insert(K key, V value, Comparator<K> comparator) {
        int cmp = comparator.compare(key, this.key);
        MutableTreeNode<K, V> n;
        if (cmp < 0) {
            n = copy(left.insert(key, value, comparator), null);
        } else if (cmp == 0) {
            // An equal key replaces the key and value in a copy, so a duplicate never adds a node
            // and size stays the same.
            n = copy(key, value, null, null, null);
        } else {
            n = copy(null, right.insert(key, value, comparator));
        }
        return n.fixUp();
    }

    @Override
    public TreeNode<K, V> remove(K key, Comparator<K> comparator) {
        MutableTreeNode<K, V> n = this;
        if (comparator.compare(key, n.key) < 0) {
            // Before going left, a red is borrowed when neither the left child nor its left child
            // is red, so the removal below never starts at a lone black node.
            if (!n.left.isEmpty() && !n.left.isRed() && !n.left.left().isRed()) {
                n = n.moveRedLeft();
            }
            n = n.copy(n.left.remove(key, comparator), null);
        } else {
            if (n.left.isRed()) {
                n = n.rotateRight();
            }
            if (!n.right.isEmpty() && !n.right.isRed() && !n.right.left().isRed()) {
                n = n.moveRedRight();
            }
            if (comparator.compare(key, n.key) == 0) {
                // With nothing on the right after the rotations above, the matching node is at the
                // bottom and is dropped outright.
                if (n.right.isEmpty()) {
                    return EmptyNode.getInstance();
                }
                // Otherwise the node takes the key and value of its successor, the smallest key on
                // the right, and removeMin deletes that entry from the right subtree.
                TreeNode<K, V> smallest = n.right.min();
                n = n.copy(smallest.getKey(), smallest.getValue(), null, null,
                        ((MutableTreeNode<K, V>) n.right).removeMin());
            } else {
                n = n.copy(null, n.right.remove(key, comparator));
            }
        }
        return n.fixUp();
    }

    private TreeNode<K, V> removeMin() {
        // The leftmost node has no left child and, by the left-leaning rule, no red right child,
        // so it is replaced by the empty node.
        if (left.isEmpty()) {
            return EmptyNode.getInstance();
        }
        MutableTreeNode<K, V> n = this;
        if (!n.left.isRed() && !n.left.left().isRed()) {
            n = n.moveRedLeft();
        }
        n = n.copy(((MutableTreeNode<K, V>) n.left).removeMin(), null);
        return n.fixUp();
    }

    /**
     * The colour flip borrows red from the parent; when the right child has a red left child, a
     * double rotation and a second flip give that red to the left side.
     */
    private MutableTreeNode<K, V> moveRedLeft() {
        MutableTreeNode<K, V> n = colorFlip();
        if (n.right.left().isRed()) {
            n = n.copy(null, ((MutableTreeNode<K, V>) n.right).rotateRight());
            n = n.rotateLeft();
            n = n.colorFlip();
        }
        return n;
    }

    private MutableTreeNode<K, V> moveRedRight() {
        MutableTreeNode<K, V> n = colorFlip();
        if (n.left.left().isRed()) {
            n = n.rotateRight();
            n = n.colorFlip();
        }
        return n;
    }

    /**
     * Right-leaning reds are turned left first, which can create two reds in a row on the left for
     * the next step, whose rotation can in turn leave two red children for the flip.
     */
    private MutableTreeNode<K, V> fixUp() {
        MutableTreeNode<K, V> n = this;
        if (n.right.isRed() && !n.left.isRed()) {
            n = n.rotateLeft();
        }
        if (n.left.isRed() && n.left.left().isRed()) {
            n = n.rotateRight();
        }
        if (n.left.isRed() && n.right.isRed()) {
            n = n.colorFlip();
        }
        return n;
    }

    private MutableTreeNode<K, V> rotateLeft() {
        // The right child rises with this node's colour, and this node becomes its red left child,
        // taking over the right child's old left subtree.
        TreeNode<K, V> newLeft = copy(null, null, Color.RED, null, right.left());
        return (MutableTreeNode<K, V>) right.copy(null, null, getColor(), newLeft, null);
    }

    private MutableTreeNode<K, V> rotateRight() {
        TreeNode<K, V> newRight = copy(null, null, Color.RED, left.right(), null);
        return (MutableTreeNode<K, V>) left.copy(null, null, getColor(), null, newRight);
    }

    private MutableTreeNode<K, V> colorFlip() {
        // Each of the three nodes takes the opposite colour; on an empty child this does nothing,
        // because EmptyNode.copy returns itself.
        TreeNode<K, V> newLeft = left.copy(null, null, opposite(left), null, null);
        TreeNode<K, V> newRight = right.copy(null, null, opposite(right), null, null);
        return copy(null, null, opposite(this), newLeft, newRight);
    }

    private static Color opposite(TreeNode<?, ?> node) {
        return node.isRed() ? Color.BLACK : Color.RED;
    }
}
