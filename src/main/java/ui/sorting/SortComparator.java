/*
 * Orders several unrelated kinds of objects through one raw Comparator, choosing the rule by the
 * kind fixed at construction. Each public constant pairs a kind with its rule. compare casts both
 * arguments to the type that kind expects, so mixing types throws ClassCastException. Kinds 5 and
 * 7 follow one pattern: finished items sort after live ones, and ties go by validFrom.
 */
package ui.sorting;

import android.view.View;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import se.valreria.business.repository.model.OperatingInfoData;
import se.valreria.business.repository.model.TorraLor;
import se.valreria.business.repository.model.Seller;
import seller.model.SellerSaleShift;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.Instant;

public final class SortComparator implements Comparator {
    public static final SortComparator BY_VALUE_THEN_ORDER = new SortComparator(0);

    public static final SortComparator BY_RANGE_SPAN = new SortComparator(1);

    public static final SortComparator BY_BYTES = new SortComparator(2);

    /**
     * No constant uses kind 3, the View ordering; it is reachable only by constructing with 3.
     */
    public static final SortComparator BY_FILE_NAME_DESC = new SortComparator(4);

    public static final SortComparator BY_ACTIVE_FIRST = new SortComparator(5);

    public static final SortComparator BY_OPERATING_TYPE = new SortComparator(6);

    public static final SortComparator BY_SHIFT_ACTIVE = new SortComparator(7);

    public static final SortComparator BY_SELLER_NAME = new SortComparator(8);

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int score;
        boolean scoresEqual;
        // Any kind outside 0 to 7, including the 8 of BY_SELLER_NAME, lands in default.
        switch (this.kind) {
            case 0:
                RankedItem rankedItem = (RankedItem) first;
                RankedItem rankedItem2 = (RankedItem) second;
                if (rankedItem.score != rankedItem2.score) {
                    scoresEqual = false;
                } else {
                    scoresEqual = true;
                }
                // Equal scores fall back to name order; otherwise lower scores come first via
                // Float.compare.
                if (scoresEqual) {
                    score = Intrinsics.compare(rankedItem.name, rankedItem2.name);
                } else {
                    score = Float.compare(rankedItem.score, rankedItem2.score);
                }
                return score;
            case 1:
                Pair intRange = (Pair) first;
                Pair intRange2 = (Pair) second;
                score = ((Number) intRange.getSecond()).intValue() - ((Number) intRange.getFirst()).intValue();
                int otherLength = ((Number) intRange2.getSecond()).intValue() - ((Number) intRange2.getFirst()).intValue();
                // Sorts by span, second minus first, shortest first. For example, (2,5) has span 3
                // and (1,10) has span 9, giving 3 - 9 = -6, so (2,5) comes first.
                return score - otherLength;
            case 2:
                byte[] bytesA = (byte[]) first;
                byte[] bytesB = (byte[]) second;
                // Shorter arrays first, then by the first differing byte
                if (bytesA.length != bytesB.length) {
                    return bytesA.length - bytesB.length;
                }
                for (int index = 0; index < bytesA.length; index++) {
                    if (bytesA[index] != bytesB[index]) {
                        // Bytes are signed, so 0x80 (-128) sorts before 0x01; for {1,2} against
                        // {1,-3} this returns 2 - (-3) = 5.
                        return bytesA[index] - bytesB[index];
                    }
                }
                return 0;
            case 3:
                View viewA = (View) first;
                View viewB = (View) second;
                // Views sort by their Y position, smaller Y first.
                return ComparisonsKt.compareValues(viewA.getY(), viewB.getY());
            case 4:
                File fileA = (File) first;
                File fileB = (File) second;
                // The arguments are swapped, so names sort descending: b.txt comes before a.txt.
                return fileB.getName().compareTo(fileA.getName());
            case 5:
                SellerSaleShift shiftA = (SellerSaleShift) first;
                SellerSaleShift shiftB = (SellerSaleShift) second;
                // Expired shifts go after unexpired ones; two with the same status sort by
                // validFrom, earliest first.
                if (shiftA.isExpired() && !shiftB.isExpired()) {
                    score = 1;
                } else if (!shiftA.isExpired() && shiftB.isExpired()) {
                    score = -1;
                } else {
                    score = shiftA.getValidFrom().compareTo(shiftB.getValidFrom());
                }
                return score;
            case 6:
                OperatingInfoData infoA = (OperatingInfoData) first;
                OperatingInfoData infoB = (OperatingInfoData) second;
                if (infoA.getType() == infoB.getType()) {
                    Instant startsAtB = infoB.getStartsAt();
                    // When the second item has no start time, the first sorts before it unless
                    // it also has none.
                    if (startsAtB == null) {
                        score = infoA.getStartsAt() == null ? 0 : -1;
                    } else {
                        Instant startsAtA = infoA.getStartsAt();
                        // With both start times set, the swapped compareTo puts the later start
                        // first; a missing start on the first item returns 1, so items without a
                        // start sort last.
                        score = startsAtA == null ? 1 : startsAtB.compareTo(startsAtA);
                    }
                    return score;
                }
                // Items of different types order by the types' own compareTo; start times matter
                // only within one type.
                return infoA.getType().compareTo(infoB.getType());
            case 7:
                TorraLor shiftC = (TorraLor) first;
                TorraLor shiftD = (TorraLor) second;
                // Same rule as kind 5, using hasEnded in place of isExpired.
                if (shiftC.hasEnded() && !shiftD.hasEnded()) {
                    score = 1;
                } else if (!shiftC.hasEnded() && shiftD.hasEnded()) {
                    score = -1;
                } else {
                    score = shiftC.getValidFrom().compareTo(shiftD.getValidFrom());
                }
                return score;
            default:
                // Sellers order by the natural compareTo of their names.
                return ((Seller) first).getName().compareTo(((Seller) second).getName());
        }
    }
}
