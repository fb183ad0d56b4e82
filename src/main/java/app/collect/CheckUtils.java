/*
 * Static helpers for a compact hash table and for argument checks. createTable picks a byte, short
 * or int bucket array by size, and getAt and setAt read and write it as unsigned values.
 * findEntryIndex combines smearHash with those accessors to walk and unlink a bucket chain kept in
 * a packed entries array. The index checks build their messages through lenientFormat and
 * badPositionIndex, while removeAllFrom, sumHashCodes and equalsNullable serve set operations. The
 * shared cache field is created lazily under the class lock by getEventLogger.
 */
package app.collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class CheckUtils {
    /**
     * Created on first use by getEventLogger while the CheckUtils class lock is held.
     */
    public static util.InstanceCache cache;

    /**
     * Builds a LoggerOptions key from str and two local settings, both set to non-null values, so
     * the lookup branch is taken and the cached object is returned as an EventLogger; the
     * missing-properties message lists whichever setting is null.
     */
    public static EventLogger getEventLogger(String str) {
        EventLogger forTests;
        synchronized (CheckUtils.class) {
            Boolean enableFirelog = true;
            Integer firelogEventType = 1;
            if (enableFirelog != null && firelogEventType != null) {
                LoggerOptions options = new LoggerOptions(str, enableFirelog.booleanValue(), firelogEventType.intValue());
                synchronized (CheckUtils.class) {
                    // Creating the cache inside the lock keeps concurrent first callers from each
                    // building a separate cache.
                    if (cache == null) {
                        cache = new util.InstanceCache(2);
                    }
                    forTests = (EventLogger) cache.get(options);
                }
                return forTests;
            }
            StringBuilder sb = new StringBuilder();
            if (enableFirelog == null) {
                sb.append(" enableFirelog");
            }
            if (firelogEventType == null) {
                sb.append(" firelogEventType");
            }
            throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
        }
    }

    /**
     * Returns index unchanged when 0 <= index < size. A negative index gives
     * IndexOutOfBoundsException "index (-1) must not be negative", and index 5 with size 3 gives
     * "index (5) must be less than size (3)". A non-negative index with a negative size throws
     * IllegalArgumentException instead.
     */
    public static int checkElementIndex(int index, int size, String desc) {
        String badPositionIndex;
        if (index < 0 || index >= size) {
            if (index >= 0) {
                if (size >= 0) {
                    badPositionIndex = lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
                } else {
                    badPositionIndex = strings.StringConcat.build(26, "negative size: ", size);
                    throw new IllegalArgumentException(badPositionIndex);
                }
            } else {
                badPositionIndex = lenientFormat("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(badPositionIndex);
        }
        return index;
    }

    /**
     * Returns value when it is zero or more; for value -4 and str "count" it throws
     * IllegalArgumentException "count cannot be negative but was: -4". The capacity adds 40 to fit
     * the fixed text and the number.
     */
    public static int checkNonnegative(int value, String str) {
        if (value < 0) {
            StringBuilder sb = new StringBuilder(str.length() + 40);
            sb.append(str);
            sb.append(" cannot be negative but was: ");
            sb.append(value);
            throw new IllegalArgumentException(sb.toString());
        }
        return value;
    }

    /**
     * Spreads the hash across all 32 bits: multiply by a constant, rotate left by 15, multiply by
     * a second constant, truncating each product to an int. A null object hashes as 0, and 0 stays
     * 0 through every step.
     */
    public static int smearHash(@CheckForNull Object obj) {
        int hash;
        if (obj == null) {
            hash = 0;
        } else {
            hash = obj.hashCode();
        }
        return (int) (Integer.rotateLeft((int) (hash * -862048943L), 15) * 461845907L);
    }

    /**
     * Adds every element's hash, counting null as 0 and letting the int sum wrap on overflow,
     * which is the value Set.hashCode is defined to return; iteration order does not change the
     * result.
     */
    public static int sumHashCodes(Set<?> set) {
        int hash;
        int sum = 0;
        for (Object obj : set) {
            if (obj == null) {
                hash = 0;
            } else {
                hash = obj.hashCode();
            }
            sum += hash;
        }
        return sum;
    }

    /**
     * Works in two passes: each argument is first replaced in args by its string form, then each
     * %s in template is filled in order. For "%s of %s" with the single argument 3 the result is
     * "3 of %s"; with 3, 4, 5 it is "3 of 4 [5]". The caller's args array is overwritten with
     * strings.
     */
    public static String lenientFormat(@CheckForNull String template, @CheckForNull Object... args) {
        String text;
        int index = 0;
        while (true) {
            int length = args.length;
            if (index < length) {
                Object obj = args[index];
                if (obj == null) {
                    text = "null";
                } else {
                    // A failing toString does not escape: the argument shows as
                    // <ClassName@hexIdentityHash threw ExceptionClassName>, and the exception is
                    // logged as a warning.
                    try {
                        text = obj.toString();
                    } catch (Exception e) {
                        String objectDescription = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                        Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", objectDescription.length() != 0 ? "Exception during lenientFormat for ".concat(objectDescription) : new String("Exception during lenientFormat for "), e);
                        String name = e.getClass().getName();
                        StringBuilder sb = new StringBuilder(objectDescription.length() + 9 + name.length());
                        sb.append("<");
                        sb.append(objectDescription);
                        sb.append(" threw ");
                        sb.append(name);
                        sb.append(">");
                        text = sb.toString();
                    }
                }
                args[index] = text;
                index++;
            } else {
                // Sizing allows 16 characters per argument; the builder grows if that is too
                // small.
                StringBuilder builder = new StringBuilder(template.length() + (length * 16));
                int argIndex = 0;
                int templateStart = 0;
                while (argIndex < length) {
                    // Searching from templateStart skips text already copied, so a %s inside a
                    // substituted argument is never taken as a placeholder.
                    int placeholderStart = template.indexOf("%s", templateStart);
                    if (placeholderStart == -1) {
                        break;
                    }
                    builder.append(template, templateStart, placeholderStart);
                    builder.append(args[argIndex]);
                    templateStart = placeholderStart + 2;
                    argIndex++;
                }
                // Copies the tail after the last filled placeholder, including any %s left without
                // an argument.
                builder.append(template, templateStart, template.length());
                // Arguments without a placeholder are appended in brackets.
                if (argIndex < length) {
                    builder.append(" [");
                    builder.append(args[argIndex]);
                    for (int rest = argIndex + 1; rest < args.length; rest++) {
                        builder.append(", ");
                        builder.append(args[rest]);
                    }
                    builder.append(']');
                }
                return builder.toString();
            }
        }
    }

    /**
     * Identity covers two nulls and the same object; otherwise obj must be non-null and equal to
     * obj2.
     */
    public static boolean equalsNullable(@CheckForNull Object obj, @CheckForNull Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    // Unlinks the matching entry from its bucket chain and returns its index, or -1 if there is none.
    public static int findEntryIndex(@CheckForNull Object key, @CheckForNull Object value, int mask, Object table, int[] entries, Object[] keys, @CheckForNull Object[] values) {
        // Each table bucket holds one plus the index of its chain's first entry, with 0 for an
        // empty bucket; each entries slot packs the next link the same way in its bits under mask
        // and the hash bits above mask in the rest.
        int smearHash = smearHash(key);
        int tableIndex = mask & smearHash;
        int next = getAt(table, tableIndex);
        if (next == 0) {
            return -1;
        }
        // Entries store only the hash bits above mask, because the bits under mask are implied by
        // the bucket. For mask 7 and smeared hash 0x2B the bucket is 3 and the stored prefix is
        // 0x28.
        int hashPrefixMask = ~mask;
        int hashPrefix = smearHash & hashPrefixMask;
        int lastEntryIndex = -1;
        while (true) {
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            // The cheap prefix test runs before equals; values are compared only when a values
            // array is given, so a null values array matches on the key alone.
            if ((entry & hashPrefixMask) == hashPrefix && equalsNullable(key, keys[entryIndex]) && (values == null || equalsNullable(value, values[entryIndex]))) {
                int newNext = entry & mask;
                // Unlinking keeps the rest of the chain: either the bucket head or the previous
                // entry takes over this entry's next link, and the previous entry keeps its own
                // hash prefix.
                if (lastEntryIndex == -1) {
                    setAt(table, tableIndex, newNext);
                } else {
                    entries[lastEntryIndex] = newNext & mask | entries[lastEntryIndex] & hashPrefixMask;
                }
                return entryIndex;
            }
            // Follows the next link; a link of 0 ends the chain without a match.
            next = entry & mask;
            if (next == 0) {
                return -1;
            }
            lastEntryIndex = entryIndex;
        }
    }

    /**
     * A null collection fails at once. A CountingCollection is swapped for its element set, so
     * each distinct element is tested once. When the argument is a Set larger than set, set is
     * scanned and matches are removed through its iterator, keeping work proportional to the
     * smaller side; otherwise each element of the collection is removed from set. Returns whether
     * anything was removed.
     */
    public static boolean removeAllFrom(Set<?> set, Collection<?> collection) {
        Objects.requireNonNull(collection);
        if (collection instanceof CountingCollection) {
            collection = ((CountingCollection) collection).elementSet();
        }
        if ((collection instanceof Set) && collection.size() > set.size()) {
            Iterator<?> it = set.iterator();
            boolean changed = false;
            while (it.hasNext()) {
                if (collection.contains(it.next())) {
                    it.remove();
                    changed = true;
                }
            }
            return changed;
        }
        return removeAllFromIterator(set, collection.iterator());
    }

    /**
     * Reads narrow arrays as unsigned, so a byte holding -56 reads as 200 and a short holding -1
     * reads as 65535; this masking undoes setAt's plain narrowing casts.
     */
    public static int getAt(Object table, int index) {
        if (table instanceof byte[]) {
            return ((byte[]) table)[index] & 0xff;
        }
        if (table instanceof short[]) {
            return ((short[]) table)[index] & 65535;
        }
        return ((int[]) table)[index];
    }

    /**
     * Passes when 0 <= start <= end <= size. A start outside 0..size is reported first, then an
     * end outside 0..size; otherwise end is below start, and start 4, end 2, size 5 gives "end
     * index (2) must not be less than start index (4)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String badPositionIndex;
        String lenientFormat;
        if (start < 0 || end < start || end > size) {
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    lenientFormat = lenientFormat("end index (%s) must not be less than start index (%s)", new Object[]{Integer.valueOf(end), Integer.valueOf(start)});
                } else {
                    badPositionIndex = badPositionIndex(end, size, "end index");
                    throw new IndexOutOfBoundsException(badPositionIndex);
                }
            } else {
                lenientFormat = badPositionIndex(start, size, "start index");
            }
            throw new IndexOutOfBoundsException(lenientFormat);
        }
    }

    /**
     * Removes each element the iterator yields from set; changed becomes true once any remove call
     * reports a removal and stays true.
     */
    public static boolean removeAllFromIterator(Set<?> set, Iterator<?> iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            changed |= set.remove(iterator.next());
        }
        return changed;
    }

    /**
     * Integer.highestOneBit(buckets) == buckets holds only for powers of two, so only 2 through
     * 2^30 pass. The narrowest element type is chosen: 256 buckets give byte[256], read by getAt
     * as 0..255; 512 give short[512]; 131072 give int[131072]. 300 is rejected with
     * IllegalArgumentException.
     */
    public static Object createTable(int buckets) {
        if (buckets >= 2 && buckets <= 1073741824 && Integer.highestOneBit(buckets) == buckets) {
            if (buckets <= 256) {
                return new byte[buckets];
            }
            if (buckets <= 65536) {
                return new short[buckets];
            }
            return new int[buckets];
        }
        String message = strings.StringConcat.build(52, "must be power of 2 between 2^1 and 2^30: ", buckets);
        throw new IllegalArgumentException(message);
    }

    /**
     * Throws IllegalStateException carrying errorMessage when expression is false; otherwise does
     * nothing.
     */
    public static void checkState(boolean expression, @CheckForNull Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException((String) errorMessage);
        }
    }

    /**
     * Builds, rather than throws, the message for an index outside 0..size: index -1 gives "desc
     * (-1) must not be negative", and index 7 with size 5 gives "desc (7) must not be greater than
     * size (5)". A negative size with a non-negative index throws IllegalArgumentException here.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", desc, Integer.valueOf(index));
        }
        if (size >= 0) {
            return lenientFormat("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        }
        throw new IllegalArgumentException(strings.StringConcat.build(26, "negative size: ", size));
    }

    /**
     * Narrowing casts keep only the low 8 or 16 bits, so 200 is stored in a byte as -56 and getAt
     * masks it back to 200.
     */
    public static void setAt(Object table, int index, int value) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) value;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) value;
        } else {
            ((int[]) table)[index] = value;
        }
    }
}
