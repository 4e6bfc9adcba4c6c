/*
 * Orders admin number entries for display, putting the entry that matches the view model's current
 * account first. The compare method applies a fixed chain of rules and returns at the first one
 * that separates the two entries. The account is read again on every call, so a change of account
 * changes the order of later sorts.
 */
package admin.management.ui;

import java.util.Comparator;

import adminmanagement.AdminSwishNumber;

import kotlin.comparisons.ComparisonsKt;

import kotlin.jvm.internal.Intrinsics;

import se.valreria.business.zalmenex.AdminManagementViewModel;
import se.valreria.business.zalmenex.FirstFieldSelector;
import se.valreria.business.zalmenex.SecondFieldSelector;

import text.StringUtils;

public final class AdminItemComparator implements Comparator{
    public final AdminManagementViewModel viewModel;
    public AdminItemComparator(AdminManagementViewModel adminManagementViewModel) {
        this.viewModel = adminManagementViewModel;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AdminManagementViewModel adminManagementViewModel = this.viewModel;
        AdminSwishNumber adminEntry = (AdminSwishNumber) obj;
        AdminSwishNumber adminEntry2 = (AdminSwishNumber) obj2;
        Intrinsics.checkNotNullParameter(adminManagementViewModel, "this$0");
        // Equal entries return 0 before any account or name rule runs, so an entry is never ranked
        // ahead of itself.
        if (Intrinsics.areEqual(adminEntry, adminEntry2)) {
            return 0;
        }
        // The entry of the current account always comes first
        if (Intrinsics.areEqual(adminManagementViewModel.accountProvider.getAccount().getNumber(), adminEntry.getNumber())) {
            return -1;
        }
        if (Intrinsics.areEqual(adminManagementViewModel.accountProvider.getAccount().getNumber(), adminEntry2.getNumber())) {
            return 1;
        }
        // Entries with a name come before entries without one
        if (!StringUtils.isNullOrEmpty(adminEntry.getName()) && StringUtils.isNullOrEmpty(adminEntry2.getName())) {
            return -1;
        }
        if (StringUtils.isNullOrEmpty(adminEntry.getName()) && !StringUtils.isNullOrEmpty(adminEntry2.getName())) {
            return 1;
        }
        // Entries still tied here, both named or both unnamed, fall back to the two selectors in
        // turn; the second one decides only when the first gives a tie.
        return ComparisonsKt.compareBy(FirstFieldSelector.INSTANCE, SecondFieldSelector.INSTANCE).compare(adminEntry, adminEntry2);
    }
}
