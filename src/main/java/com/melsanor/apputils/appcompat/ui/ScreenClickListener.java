package com.melsanor.apputils.appcompat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.transition.TransitionManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.u_2;
import androidx.fragment.app.c0_2;

import admin.management.ui.AdminManagementFragment;

import account.AdminInviteFragment;
import account.InviteAdminFragment;

import app.decimalinput.CreateRefundFragment;

import app.meldalix.TorraLorDetailsFragment;

import app.shiftdetails.ui.InvalidShiftFragment;
import app.shiftdetails.ui.ShowShiftAction;
import app.shiftdetails.ui.ShowShiftViewModel;

import app.ui2.ArchExtensionsKt;
import app.ui2.FragmentExtensionsKt;

import debug.DebugViewBinding;

import e.d_2;

import app.util.ViewInflater;

import hf.e1_2;

import java.util.Objects;

import languagesettings.Language;
import languagesettings.LanguageSettingsFragment;

import onboarding.KindOfDeviceFragment;
import onboarding.OnboardingStep;
import onboarding.OnboardingViewModel;

import dordavex.ui.PairedPucksAdapter;
import dordavex.ui.PuckListCallback;
import dordavex.ui.PuckListFragment;

import dordavex.ui2.BluetoothStatusControlHelper;

import payments.toast.PaymentToastDialogFragment;

import se.valreria.business.zalmenex.AdminManagementViewModel;
import se.valreria.business.pelnenia.PelneNia;
import se.valreria.business.common.ui.language.LanguageSettingsViewModel;
import se.valreria.business.common.ui.views.SelectedSwishNumberHeader;
import se.valreria.business.login.LoginBaseFragment;
import se.valreria.business.login.seller.qr.QrScanFragment;
import se.valreria.business.login.start.LoginStartFragment;
import se.valreria.business.repository.model.Seller;
import se.valreria.business.torralor.sellerdetails.SellerDetailsFragment;

import selectaccounts.SelectAccountsFragment;

import sellerprofile.SellerProfileFragment;

import ve.a_2;

import x2.e_2;

/**
 * One listener for many screens. `type` decides what `target` is cast to, and any value above 18
 * falls into the last branch.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ScreenClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Toolbar toolbar = (Toolbar) this.target;
                e_2.g(toolbar, "$this_handleUp");
                Context context = toolbar.getContext();
                e_2.f(context, "context");
                d_2 hostActivity = (d_2) ViewInflater.findActivity(context);
                // Without an activity in the context chain, the click does nothing.
                if (hostActivity != null) {
                    c0_2 supportFragmentManager = hostActivity.H();
                    e_2.f(supportFragmentManager, "activity.supportFragmentManager");
                    // The activity is finished only when neither call returns true.
                    if (!ViewInflater.popBackStack(supportFragmentManager) && !hostActivity.M()) {
                        int activityCompatInit = b3.a_2.c;
                        hostActivity.finishAfterTransition();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AdminManagementFragment adminManagementFragment = (AdminManagementFragment) this.target;
                int adminManagementInit = AdminManagementFragment.toolbarMenuSignOut;
                e_2.g(adminManagementFragment, "this$0");
                // Acts only while a pending job exists.
                e1_2 cancelHandle = adminManagementFragment.getViewModel().pendingJob;
                if (cancelHandle != null) {
                    cancelHandle.b(null);
                    return;
                }
                return;
            case 2:
                InviteAdminFragment inviteAdminFragment = (InviteAdminFragment) this.target;
                int inviteAdminInit = InviteAdminFragment.initialTermIndex;
                e_2.g(inviteAdminFragment, "this$0");
                inviteAdminFragment.onSubmit();
                return;
            case 3:
                AdminInviteFragment adminInviteFragment = (AdminInviteFragment) this.target;
                int adminInviteInit = AdminInviteFragment.initialTermIndex;
                e_2.g(adminInviteFragment, "this$0");
                // The admin email argument is required. If it is missing, the click throws
                // IllegalStateException before any email is composed.
                String adminEmail = adminInviteFragment.q0().getString("key-admin-email");
                if (adminEmail == null) {
                    throw new IllegalStateException("Argument KEY_ADMIN_EMAIL missing".toString());
                }
                FragmentExtensionsKt.composeEmail(adminInviteFragment, adminEmail, ((AdminManagementViewModel) adminInviteFragment.viewModelLazy.getValue()).inviteDetails.getValue());
                // The flag is set only after composeEmail returns, so a throw leaves it false.
                adminInviteFragment.emailComposed = true;
                return;
            case 4:
                androidx.fragment.app.m_2 selectAccountsFragment = (SelectAccountsFragment) this.target;
                int selectAccountsInit = SelectAccountsFragment.classInit;
                e_2.g(selectAccountsFragment, "this$0");
                selectAccountsFragment.G0(false, false);
                return;
            case 5:
                a_2 function0 = (a_2) this.target;
                int pelneNiaInit = PelneNia.classInit;
                // The target is invoked without a null check.
                function0.invoke();
                return;
            case 6:
                DebugViewBinding debugViewBinding = (DebugViewBinding) this.target;
                e_2.g(debugViewBinding, "$this_with");
                // The transition has to start before the visibility changes so that the swap
                // animates. GONE hides the bug icon and VISIBLE shows the debug info.
                TransitionManager.beginDelayedTransition(debugViewBinding.rootView);
                View bugIcon = debugViewBinding.bugIcon;
                e_2.f(bugIcon, "bugIcon");
                bugIcon.setVisibility(8);
                View debugInfo = debugViewBinding.debugInfo;
                e_2.f(debugInfo, "debugInfo");
                debugInfo.setVisibility(0);
                return;
            case 7:
                LanguageSettingsFragment languageSettingsFragment = (LanguageSettingsFragment) this.target;
                int languageSettingsInit = LanguageSettingsFragment.INITIAL_STATE;
                e_2.g(languageSettingsFragment, "this$0");
                LanguageSettingsViewModel model = languageSettingsFragment.getViewModel();
                // Always switches to English, whatever the current language is.
                String language = Language.ENGLISH.code;
                Objects.requireNonNull(model);
                e_2.g(language, "language");
                model.languageStore.setLanguage(language);
                return;
            case 8:
                SelectedSwishNumberHeader selectedSwishNumberHeader = (SelectedSwishNumberHeader) this.target;
                int headerInit = SelectedSwishNumberHeader.SELECTABLE_MODE;
                e_2.g(selectedSwishNumberHeader, "this$0");
                a_2<je.m_2> onSelectNumberClicked = selectedSwishNumberHeader.onSelectNumberClicked;
                // The callback is optional, and a header without one ignores the click.
                if (onSelectNumberClicked != null) {
                    onSelectNumberClicked.invoke();
                    return;
                }
                return;
            case 9:
                QrScanFragment qrScanFragment = (QrScanFragment) this.target;
                int qrScanInit = QrScanFragment.EXPIRED_FLAG;
                e_2.g(qrScanFragment, "this$0");
                // The toggle flips only when M() returns true. Otherwise the click is ignored.
                if (qrScanFragment.M()) {
                    if (qrScanFragment.toggle.isActive()) {
                        qrScanFragment.toggle.deactivate();
                        return;
                    } else {
                        qrScanFragment.toggle.activate();
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                InvalidShiftFragment invalidShiftFragment = (InvalidShiftFragment) this.target;
                int invalidShiftInit = InvalidShiftFragment.initialVisibilityValue;
                e_2.g(invalidShiftFragment, "this$0");
                ShowShiftViewModel showShiftViewModel = (ShowShiftViewModel) invalidShiftFragment.viewModelLazy.getValue();
                Objects.requireNonNull(showShiftViewModel);
                // The action is launched before u_2.u is called on the fragment.
                ArchExtensionsKt.launch(showShiftViewModel, new ShowShiftAction(showShiftViewModel, null));
                u_2.u(invalidShiftFragment);
                return;
            case 11:
                LoginBaseFragment loginBaseFragment = (LoginStartFragment) this.target;
                int loginStartInit = LoginStartFragment.defaultTerminal;
                e_2.g(loginBaseFragment, "this$0");
                loginBaseFragment.getViewModel().onLoginClicked();
                return;
            case 12:
                PairedPucksAdapter pairedPucksAdapter = (PairedPucksAdapter) this.target;
                int puckViewHolderInit = PairedPucksAdapter.PuckViewHolder.classInit;
                e_2.g(pairedPucksAdapter, "this$0");
                a_2<je.m_2> onActionRequested = pairedPucksAdapter.onActionRequested;
                if (onActionRequested != null) {
                    onActionRequested.invoke();
                    return;
                }
                return;
            case 13:
                PuckListFragment puckListFragment = (PuckListFragment) this.target;
                int puckListInit = PuckListFragment.initialVisibilityValue;
                e_2.g(puckListFragment, "this$0");
                BluetoothStatusControlHelper bluetoothStatusControlHelper = puckListFragment.bluetoothStatusControlHelper;
                // An unassigned helper ends the click with an exception before Bluetooth
                // preparation starts.
                if (bluetoothStatusControlHelper == null) {
                    e_2.r("bluetoothStatusControlHelper");
                    throw null;
                }
                bluetoothStatusControlHelper.prepareBluetooth(new PuckListCallback(puckListFragment));
                return;
            case 14:
                androidx.fragment.app.m_2 createRefundFragment = (CreateRefundFragment) this.target;
                int createRefundInit = CreateRefundFragment.classInit;
                e_2.g(createRefundFragment, "this$0");
                createRefundFragment.G0(false, false);
                return;
            case 15:
                SellerDetailsFragment sellerDetailsFragment = (SellerDetailsFragment) this.target;
                int sellerDetailsInit = SellerDetailsFragment.marker;
                e_2.g(sellerDetailsFragment, "this$0");
                Seller seller = sellerDetailsFragment.sellerData;
                // With no seller or no phone number, nothing happens. ACTION_DIAL opens the dialer
                // with the number filled in and does not place a call.
                String phoneNumber = seller != null ? seller.getPhoneNumber() : null;
                if (phoneNumber != null) {
                    sellerDetailsFragment.C0(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", phoneNumber, null)));
                    return;
                }
                return;
            case 16:
                TorraLorDetailsFragment torraLorDetailsFragment = (TorraLorDetailsFragment) this.target;
                int torraLorDetailsInit = TorraLorDetailsFragment.initialAccessType;
                e_2.g(torraLorDetailsFragment, "this$0");
                c0_2 fragmentManager = torraLorDetailsFragment.K;
                // With no fragment manager, the click does nothing.
                if (fragmentManager != null) {
                    fragmentManager.X();
                    return;
                }
                return;
            case 17:
                KindOfDeviceFragment kindOfDeviceFragment = (KindOfDeviceFragment) this.target;
                int kindOfDeviceInit = KindOfDeviceFragment.initialVisibilityValue;
                e_2.g(kindOfDeviceFragment, "this$0");
                OnboardingViewModel onboardingViewModel = (OnboardingViewModel) kindOfDeviceFragment.viewModelLazy.getValue();
                // The completed flag is cleared before onboarding returns to the NAME step.
                onboardingViewModel.onboardingStore.setCompleted(false);
                onboardingViewModel.currentStep.l(OnboardingStep.NAME);
                return;
            case 18:
                SellerProfileFragment sellerProfileFragment = (SellerProfileFragment) this.target;
                int sellerProfileInit = SellerProfileFragment.DEFAULT_TYPE;
                e_2.g(sellerProfileFragment, "this$0");
                // Always passes true, whatever profile type is current.
                sellerProfileFragment.setProfileType(true);
                return;
            default:
                androidx.fragment.app.m_2 paymentToastFragment = (PaymentToastDialogFragment) this.target;
                int paymentToastInit = PaymentToastDialogFragment.classInit;
                e_2.g(paymentToastFragment, "this$0");
                paymentToastFragment.G0(false, false);
                return;
        }
    }
}
