package app.collect;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Hash map kept in flat arrays. Entries 0 to entryCount-1 hold their key and value in keys and
 * values; table holds each bucket's first entry, and entries holds per entry the high bits of its
 * hash and the link to the next entry of its bucket (links are entry index + 1, 0 ends a chain).
 * Removal moves the last entry into the freed slot, so entries stay dense. A bucket chain longer
 * than MAX_CHAIN moves every entry into a LinkedHashMap delegate, which then serves all calls.
 */
public class CompactMap<K, V> extends AbstractMap<K, V> {
    /**
     * What removeKey answers for an absent key, so that a removed null value can be told apart.
     */
    public static final Object NOT_FOUND = new Object();
    /**
     * An insert into a bucket that already holds 9 entries moves the whole map to the delegate.
     */
    static final int MAX_CHAIN = 9;

    @CheckForNull
    public transient Object table;
    @CheckForNull
    public transient int[] entries;
    @CheckForNull
    public transient Object[] keys;
    @CheckForNull
    public transient Object[] values;
    // Table size minus one; the low bits of an entries slot hold the link, the rest the hash.
    public transient int mask;
    /**
     * Grows by 32 on every structural change; CompactHashIterator relies on that step.
     */
    public transient int modCount;
    public transient int entryCount;
    @CheckForNull
    public transient Map<K, V> delegate;

    public CompactMap() {
    }

    @CheckForNull
    final Map<K, V> delegateOrNull() {
        return this.delegate;
    }

    /**
     * The index must be below entryCount; later slots are null or past the array.
     */
    public static Object keyAt(CompactMap map, int index) {
        return map.keys[index];
    }

    public static Object valueAt(CompactMap map, int index) {
        return map.values[index];
    }

    final int indexOf(@CheckForNull Object key) {
        // With no table there are no entries, and the chain walk below would have nothing to read.
        if (this.table == null) {
            return -1;
        }
        int hash = CheckUtils.smearHash(key);
        int next = CheckUtils.getAt(this.table, hash & this.mask);
        while (next != 0) {
            int index = next - 1;
            int entry = this.entries[index];
            // The stored high hash bits are compared first, so equals runs only when they match.
            if ((entry & ~this.mask) == (hash & ~this.mask) && CheckUtils.equalsNullable(key, this.keys[index])) {
                return index;
            }
            // The low bits hold the link to the next entry; 0 ends the chain.
            next = entry & this.mask;
        }
        return -1;
    }

    @Override
    @CheckForNull
    public V get(@CheckForNull Object key) {
        if (this.delegate != null) {
            return this.delegate.get(key);
        }
        int index = indexOf(key);
        // A missing key and a key mapped to null both answer null here.
        return index < 0 ? null : (V) this.values[index];
    }

    @Override
    public boolean containsKey(@CheckForNull Object key) {
        return this.delegate != null ? this.delegate.containsKey(key) : indexOf(key) >= 0;
    }

    @Override
    @CheckForNull
    public V put(K key, V value) {
        if (this.delegate != null) {
            return this.delegate.put(key, value);
        }
        int index = indexOf(key);
        if (index >= 0) {
            V old = (V) this.values[index];
            this.values[index] = value;
            return old;
        }
        int newIndex = this.entryCount;
        // The new entry's link (newIndex + 1) must fit in the mask bits.
        if (this.table == null || newIndex + 1 > this.mask) {
            // The first table has 4 buckets (mask 3, links 1 to 3, so 3 entries). The 4th entry
            // doubles it to 8.
            resize(this.table == null ? 4 : (this.mask + 1) * 2);
        }
        int hash = CheckUtils.smearHash(key);
        int bucket = hash & this.mask;
        int head = CheckUtils.getAt(this.table, bucket);
        int chain = 0;
        // Array chains never pass MAX_CHAIN entries, so this walk is bounded.
        for (int next = head; next != 0; next = this.entries[next - 1] & this.mask) {
            chain++;
        }
        if (chain >= MAX_CHAIN) {
            // After the move every entry lives in the delegate, and this put goes there as well.
            moveToDelegate();
            return this.delegate.put(key, value);
        }
        // The new entry goes first in its bucket and links to the former head.
        this.entries[newIndex] = (hash & ~this.mask) | head;
        CheckUtils.setAt(this.table, bucket, newIndex + 1);
        this.keys[newIndex] = key;
        this.values[newIndex] = value;
        this.entryCount = newIndex + 1;
        // Always a multiple of 32, because every structural change adds exactly 32.
        this.modCount += 32;
        return null;
    }

    /**
     * Sizes are 4 and then doublings, so tableSize - 1 is all ones; entryCount stays at or below
     * the mask, below tableSize.
     */
    private void resize(int tableSize) {
        Object newTable = CheckUtils.createTable(tableSize);
        int newMask = tableSize - 1;
        int[] newEntries = new int[tableSize];
        // Keys and values grow to tableSize slots, and existing entries keep their index.
        this.keys = this.keys == null ? new Object[tableSize] : Arrays.copyOf(this.keys, tableSize);
        this.values = this.values == null ? new Object[tableSize] : Arrays.copyOf(this.values, tableSize);
        // Every entry is hashed again, since the wider mask moves bits from hash to bucket.
        for (int i = 0; i < this.entryCount; i++) {
            int hash = CheckUtils.smearHash(this.keys[i]);
            int bucket = hash & newMask;
            // Each entry is put at the head of its new bucket, so chains end up in descending
            // index order.
            newEntries[i] = (hash & ~newMask) | CheckUtils.getAt(newTable, bucket);
            CheckUtils.setAt(newTable, bucket, i + 1);
        }
        this.table = newTable;
        this.entries = newEntries;
        this.mask = newMask;
    }

    /**
     * Entries are copied in index order, which removals may have made different from insertion
     * order.
     */
    private void moveToDelegate() {
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < this.entryCount; i++) {
            map.put((K) this.keys[i], (V) this.values[i]);
        }
        this.delegate = map;
        // The arrays are dropped; every later call forwards to the delegate until clear().
        this.table = null;
        this.entries = null;
        this.keys = null;
        this.values = null;
        this.entryCount = 0;
        this.modCount += 32;
    }

    /**
     * Removes the key and answers its value, or NOT_FOUND when the key is absent.
     */
    @CheckForNull
    public final Object removeKey(@CheckForNull Object key) {
        if (this.delegate != null) {
            // containsKey is checked first, because remove answers null both for an absent key and
            // for a null value.
            return this.delegate.containsKey(key) ? this.delegate.remove(key) : NOT_FOUND;
        }
        if (this.table == null) {
            return NOT_FOUND;
        }
        int index = CheckUtils.findEntryIndex(key, null, this.mask, this.table, this.entries, this.keys, null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object old = this.values[index];
        moveLastEntry(index);
        this.entryCount--;
        this.modCount += 32;
        return old;
    }

    // Fills the unlinked slot dst with the last entry and points that entry's link holder at dst.
    private void moveLastEntry(int dst) {
        int last = this.entryCount - 1;
        // When dst is the last slot nothing moves; the slot is only cleared.
        if (dst < last) {
            Object key = this.keys[last];
            this.keys[dst] = key;
            this.values[dst] = this.values[last];
            // The moved entry keeps its hash bits and its own next link.
            this.entries[dst] = this.entries[last];
            int bucket = CheckUtils.smearHash(key) & this.mask;
            int next = CheckUtils.getAt(this.table, bucket);
            // The last entry is either its bucket's head or linked from one entry in the same
            // bucket; the loop stops at that entry.
            if (next == last + 1) {
                CheckUtils.setAt(this.table, bucket, dst + 1);
            } else {
                while (true) {
                    int entry = this.entries[next - 1];
                    if ((entry & this.mask) == last + 1) {
                        // The holder keeps its hash bits; only its link changes from last + 1 to
                        // dst + 1.
                        this.entries[next - 1] = (entry & ~this.mask) | (dst + 1);
                        break;
                    }
                    next = entry & this.mask;
                }
            }
        }
        // Clear the old last slot so its key and value are no longer referenced.
        this.keys[last] = null;
        this.values[last] = null;
        this.entries[last] = 0;
    }

    @Override
    @CheckForNull
    public V remove(@CheckForNull Object key) {
        Object old = removeKey(key);
        // Map callers get null both for an absent key and for a removed null value; removeKey
        // tells them apart.
        return old == NOT_FOUND ? null : (V) old;
    }

    @Override
    public void clear() {
        // If nothing is stored, return without changing modCount.
        if (this.delegate == null && this.entryCount == 0) {
            return;
        }
        // Clearing also drops the delegate, so the map starts in array form again.
        this.delegate = null;
        this.table = null;
        this.entries = null;
        this.keys = null;
        this.values = null;
        this.entryCount = 0;
        this.modCount += 32;
    }

    @Override
    public int size() {
        return this.delegate != null ? this.delegate.size() : this.entryCount;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Set<K> keySet() {
        return new CompactHashKeySet(this);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (this.delegate != null) {
            // Once delegated, the delegate's own entry set is returned, and its iterator and
            // removal rules apply.
            return this.delegate.entrySet();
        }
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new CompactHashIterator<Map.Entry<K, V>>(CompactMap.this) {
                    @Override
                    public Map.Entry<K, V> getElement(int index) {
                        // Each entry is a snapshot: setValue throws, and later puts do not show in
                        // it.
                        return new AbstractMap.SimpleImmutableEntry<>((K) keys[index], (V) values[index]);
                    }
                };
            }

            @Override
            public int size() {
                return CompactMap.this.size();
            }
        };
    }
}
