/*
 * Declares the injection hook that HiltBaseFragment calls once, passing itself as an
 * AdminManagementFragment.
 */
package admin.management.ui;

public interface FragmentInjector {
    void inject(AdminManagementFragment adminManagementFragment);
}
