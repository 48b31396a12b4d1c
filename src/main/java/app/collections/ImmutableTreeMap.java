/*
 * Holds an immutable sorted map as a red-black tree of TreeNode objects, ordered by a comparator
 * kept beside the root. Lookups descend from the root through findNode. Each put and remove call
 * asks the root for a new tree and wraps it in a new map object instead of changing this one's
 * fields. Bulk construction goes through TreeBuilder, which sorts the key list and links
 * already-balanced subtrees in one linear pass instead of inserting keys one at a time.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImmutableTreeMap<K, V> extends ImmutableSortedMap<K, V> {
    /**
     * Only set in the constructor, and build substitutes EmptyNode for a null root, so the methods
     * below call root without a null check.
     */
    private TreeNode<K, V> root;
    private Comparator<K> comparator;

    /**
     * The caller's list is sorted in place by comparator before the tree is built, and each
     * element's value is map.get(keyExtractor.extract(element)).
     */
    public static <A, B, C> ImmutableTreeMap<A, C> build(List<A> list, Map<B, C> map, ImmutableSortedMap.Keys.KeyExtractor<A, B> keyExtractor, Comparator<A> comparator) {
        return TreeBuilder.build(list, map, keyExtractor, comparator);
    }

    public static <A, B> ImmutableTreeMap<A, B> fromMap(Map<A, B> map, Comparator<A> comparator) {
        // The key set is copied into a fresh list because TreeBuilder.build sorts the list it
        // gets; with the identity extractor each key looks itself up in map.
        List<A> arrayList = new ArrayList<>();
        arrayList.addAll(map.keySet());
        return TreeBuilder.build(arrayList, map, ImmutableSortedMap.Keys.identity(), comparator);
    }

    private ImmutableTreeMap(TreeNode<K, V> root, Comparator<K> comparator) {
        this.root = root;
        this.comparator = comparator;
    }

    @Override
    public V get(K key) {
        TreeNode<K, V> result = findNode(key);
        // A null result means either an absent key or a key stored with a null value; containsKey
        // tells the two apart.
        return result != null? result.getValue() : null;
    }

    @Override
    public ImmutableSortedMap<K, V> put(K key, V value) {
        // The new root is copied with colour BLACK, because an insert may leave a red root and
        // red-black trees keep the root black.
        TreeNode<K, V> newRoot = this.root.insert(key, value, this.comparator).copy(null, null, TreeNode.Color.BLACK, null, null);
        return new ImmutableTreeMap(newRoot, this.comparator);
    }

    @Override
    public ImmutableSortedMap<K, V> remove(K key) {
        // An absent key returns this same instance and skips the tree walk, so a caller can
        // compare by identity to see whether anything changed.
        if(!containsKey(key)) {
            return this;
        }
        TreeNode<K, V> newRoot = this.root.remove(key, this.comparator).copy(null, null, TreeNode.Color.BLACK, null, null);
        return new ImmutableTreeMap(newRoot, this.comparator);
    }

    @Override
    public K firstKey() {
        return this.root.min().getKey();
    }

    @Override
    public K lastKey() {
        return this.root.max().getKey();
    }

    @Override
    public int size() {
        return this.root.size();
    }

    @Override
    public boolean isEmpty() {
        return this.root.isEmpty();
    }

    @Override
    public Comparator<K> comparator() {
        return this.comparator;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new TreeIterator(this.root, null, this.comparator, false);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iteratorFrom(K key) {
        return new TreeIterator(this.root, key, this.comparator, false);
    }

    @Override
    public boolean containsKey(K key) {
        return findNode(key) != null;
    }

    private TreeNode<K, V> findNode(K key) {
        TreeNode<K, V> treeNode = this.root;
        // A negative comparison goes left and a positive one goes right; reaching an empty node
        // means the key is absent, so cost is proportional to tree height.
        while(!treeNode.isEmpty()) {
            int comparison = this.comparator.compare(key, treeNode.getKey());
            if(comparison < 0) {
                treeNode = treeNode.left();
            } else if(comparison == 0) {
                return treeNode;
            } else {
                treeNode = treeNode.right();
            }
        }
        return null;
    }

    /**
     * Builds a balanced tree from a sorted list in linear time, as a left spine of nodes, each
     * carrying a perfect all-black right subtree whose size is a power of two minus one;
     * BitSizeIterable decides those sizes.
     */
    private static class TreeBuilder<A, B, C> {
        private MutableTreeNode<A, C> lastNode;
        private MutableTreeNode<A, C> rootNode;
        private final List<A> items;
        private final ImmutableSortedMap.Keys.KeyExtractor<A, B> keyExtractor;
        private final Map<B, C> valuesByKey;

        /**
         * One spine level. size is a power of two, and isSingle false means two nodes of that size
         * are appended, first a black one, then a red one.
         */
        static class SizeStep {
            public int size;
            public boolean isSingle;

            SizeStep() {
            }
        }

        // Splits (number + 1) into its binary digits, from the highest power of two down.
        static class BitSizeIterable implements Iterable<SizeStep> {
            private final int bitLength;
            private long mask;

            /**
             * For n items, number + 1 = 2^bitLength + mask, with the top bit dropped from mask;
             * each lower bit b yields a step of size 2^b, doubled when the bit is set, so the
             * steps sum to (2^bitLength − 1) + mask = n. Example: n = 5 makes 6 = 110, bitLength
             * 2, mask 010, giving a pair of size 2 and then a single of size 1, 4 + 1 = 5.
             */
            public BitSizeIterable(int number) {
                number++;
                this.bitLength = (int) Math.floor(Math.log(number) / Math.log(2.0d));
                this.mask = ((long) Math.pow(2.0d, this.bitLength)) - 1;
                this.mask &= number;
            }

            public Iterator<SizeStep> iterator() {
                return new Iterator<SizeStep>() {
                    private int bit = BitSizeIterable.this.bitLength - 1;

                    public boolean hasNext() {
                        return this.bit >= 0;
                    }

                    public SizeStep next() {
                        // A bit set in mask makes a pair; the loop runs bitLength times, from bit
                        // bitLength − 1 down to 0.
                        long bitValue = BitSizeIterable.this.mask & (1 << this.bit);
                        SizeStep sizeStep = new SizeStep();
                        sizeStep.isSingle = bitValue == 0;
                        sizeStep.size = (int) Math.pow(2.0d, this.bit);
                        this.bit--;
                        return sizeStep;
                    }

                    public void remove() {
                    }
                };
            }
        }

        private TreeBuilder(List<A> list, Map<B, C> map, ImmutableSortedMap.Keys.KeyExtractor<A, B> keyExtractor) {
            this.items = list;
            this.valuesByKey = map;
            this.keyExtractor = keyExtractor;
        }

        /**
         * Returns a perfect all-black subtree of items[start, start + count). Callers pass count =
         * size − 1 with size a power of two, so count is 2^k − 1 and each half gets count / 2
         * items around the middle one. Example: start 4, count 3 gives left items[4], root
         * items[5], right items[6].
         */
        private TreeNode<A, C> buildTree(int start, int count) {
            if(count == 0) {
                return EmptyNode.getInstance();
            }
            if(count == 1) {
                A item = this.items.get(start);
                return new BlackNode(item, valueFor(item), null, null);
            }
            TreeNode<A, C> smallerLeft = buildTree(start, count / 2);
            int middle = (count / 2) + 1 + start;
            TreeNode<A, C> smallerRight = buildTree(middle, count / 2);
            A item = this.items.get(middle - 1);
            return new BlackNode(item, valueFor(item), smallerLeft, smallerRight);
        }

        /**
         * Values are found through the extracted key, so an item whose key is absent from the map
         * gets whatever map.get returns for it.
         */
        private C valueFor(A item) {
            return this.valuesByKey.get(this.keyExtractor.extract(item));
        }

        public static <A, B, C> ImmutableTreeMap<A, C> build(List<A> list, Map<B, C> valuesByKey, ImmutableSortedMap.Keys.KeyExtractor<A, B> keyExtractor, Comparator<A> comparator) {
            ImmutableTreeMap.TreeBuilder<A, B, C> treeBuilder = new ImmutableTreeMap.TreeBuilder(list, valuesByKey, keyExtractor);
            // The offsets below assume ascending order, so sorting must come first; this reorders
            // the caller's list.
            Collections.sort(list, comparator);
            BitSizeIterable bitSizeIterable = new BitSizeIterable(list.size());
            Iterator<SizeStep> iterator = bitSizeIterable.iterator();
            // offset walks down from the end of the list, and each appended node takes
            // items[offset] plus the size − 1 items after it, so later spine nodes hold smaller
            // keys. Example with 5 items: the black node takes items[3] over items[4], the red one
            // items[1] over items[2], and the last black node takes items[0] alone.
            int offset = list.size();
            while(iterator.hasNext()) {
                SizeStep step = iterator.next();
                offset -= step.size;
                if(step.isSingle) {
                    treeBuilder.appendNode(TreeNode.Color.BLACK, step.size, offset);
                } else {
                    treeBuilder.appendNode(TreeNode.Color.BLACK, step.size, offset);
                    offset -= step.size;
                    treeBuilder.appendNode(TreeNode.Color.RED, step.size, offset);
                }
            }
            TreeNode<A, C> root = treeBuilder.rootNode;
            // An empty list gives number 1 and bitLength 0, so there are no steps, rootNode stays
            // null and EmptyNode is used.
            if(root == null) {
                root = EmptyNode.getInstance();
            }
            return new ImmutableTreeMap(root, comparator);
        }

        /**
         * Nodes are chained through setLeft in the order appended, which is descending key order.
         * The first one appended becomes rootNode.
         */
        private void appendNode(TreeNode.Color color, int size, int start) {
            // The right subtree holds the size − 1 items after start; the left is passed as null
            // and is filled by the next appended node, if any.
            TreeNode<A, C> node = buildTree(start + 1, size - 1);
            A item = this.items.get(start);
            MutableTreeNode newNode;
            if(color == TreeNode.Color.RED) {
                newNode = new RedNode(item, valueFor(item), null, node);
            } else {
                newNode = new BlackNode(item, valueFor(item), null, node);
            }
            if(this.rootNode == null) {
                this.rootNode = newNode;
            } else {
                this.lastNode.setLeft(newNode);
            }
            this.lastNode = newNode;
        }

    }

}
