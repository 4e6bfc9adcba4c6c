package admin.management.ui

/**
 * The admin management screen that settings opens: the admins and numbers of the organisation in
 * tabs, with the invite button; it holds the admin screens' shared AdminManagementViewModel.
 */
internal typealias AdminManagementFragment = app.zalmenex.ui.AdminManagementHomeFragment
