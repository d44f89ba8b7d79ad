package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

// Orders ids by the long value the owner's map holds for each of them.
class IdTimeComparator implements Comparator {
    IdTimeComparator(FilterCollection collection) {
        owner = collection;
    }

    public int compare(Object first, Object second) {
        return compareByValue((Integer) first, (Integer) second);
    }

    public int compareByValue(Integer key1, Integer key2) {
        // A key absent from the map unboxes null and throws.
        long value1 = owner.filters.get(key1);
        long value2 = owner.filters.get(key2);
        // Compares instead of subtracting, so the int result cannot overflow.
        return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
    }

    final FilterCollection owner;
}
