package ui.sorting;

/**
 * An item ranked by score, then by its name key; SortComparator.BY_VALUE_THEN_ORDER orders these.
 */
public final class RankedItem {
    public final float score;

    public final int name;

    public RankedItem(float score, int name) {
        this.score = score;
        this.name = name;
    }
}
