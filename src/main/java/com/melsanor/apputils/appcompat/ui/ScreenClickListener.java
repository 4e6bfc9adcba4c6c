/*
 * Dispatches clicks for many unrelated screens through one listener class. The constructor stores
 * an untyped target and a type code, and onClick casts the target to the class that code expects
 * before acting on it. Each case stands alone, and cases share no state beyond the two final
 * fields. A target of the wrong class for its code throws ClassCastException at click time. A null
 * target fails the null check in every case except 5, where calling invoke on null throws instead.
 */
package com.melsanor.apputils.appcompat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.transition.TransitionManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.zalmenex.ui.AdminManagementHomeFragment;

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

import androidx.appcompat.app.AppCompatActivity;

import app.util.ViewInflater;

import kotlinx.coroutines.Job;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(toolbar, "$this_handleUp");
                Context context = toolbar.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // If no activity is found for the toolbar's context, the click does nothing. An
                // activity that is not an AppCompatActivity throws ClassCastException at this
                // cast.
                AppCompatActivity hostActivity = (AppCompatActivity) ViewInflater.findActivity(context);
                if (hostActivity != null) {
                    FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
                    // There are three fallbacks in order: pop the fragment back stack, else
                    // navigate up, else finish with the exit transition. Because &&
                    // short-circuits, onSupportNavigateUp runs only when popBackStack returned
                    // false, and the activity finishes only when both returned false.
                    if (!ViewInflater.popBackStack(supportFragmentManager) && !hostActivity.onSupportNavigateUp()) {
                        hostActivity.finishAfterTransition();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AdminManagementHomeFragment adminManagementFragment = (AdminManagementHomeFragment) this.target;
                Intrinsics.checkNotNullParameter(adminManagementFragment, "this$0");
                // Cancels whatever coroutine job the view model holds as pending, passing no
                // cause. With no pending job, the click is a no-op.
                Job cancelHandle = adminManagementFragment.getViewModel().getPendingJob();
                if (cancelHandle != null) {
                    cancelHandle.cancel(null);
                    return;
                }
                return;
            case 2:
                InviteAdminFragment inviteAdminFragment = (InviteAdminFragment) this.target;
                Intrinsics.checkNotNullParameter(inviteAdminFragment, "this$0");
                inviteAdminFragment.onSubmit();
                return;
            case 3:
                AdminInviteFragment adminInviteFragment = (AdminInviteFragment) this.target;
                int adminInviteInit = AdminInviteFragment.initialTermIndex;
                Intrinsics.checkNotNullParameter(adminInviteFragment, "this$0");
                // The invite address must arrive in the fragment arguments under key-admin-email.
                // requireArguments throws when there are no arguments at all, and a missing key
                // throws IllegalStateException below.
                String adminEmail = adminInviteFragment.requireArguments().getString("key-admin-email");
                if (adminEmail == null) {
                    throw new IllegalStateException("Argument KEY_ADMIN_EMAIL missing".toString());
                }
                FragmentExtensionsKt.shareInviteByEmail(adminInviteFragment, adminEmail, ((AdminManagementViewModel) adminInviteFragment.viewModelLazy.getValue()).getInviteDetails().getValue());
                // This is set only after shareInviteByEmail returns, so a share that throws leaves
                // emailComposed false.
                adminInviteFragment.emailComposed = true;
                return;
            case 4:
                androidx.fragment.app.DialogFragment selectAccountsFragment = (SelectAccountsFragment) this.target;
                int selectAccountsInit = SelectAccountsFragment.classInit;
                Intrinsics.checkNotNullParameter(selectAccountsFragment, "this$0");
                // This only dismisses the dialog; nothing is sent to any view model.
                selectAccountsFragment.dismiss();
                return;
            case 5:
                Function0 function0 = (Function0) this.target;
                int pelneNiaInit = PelneNia.classInit;
                // The target here is the callback itself, invoked with no arguments.
                function0.invoke();
                return;
            case 6:
                DebugViewBinding debugViewBinding = (DebugViewBinding) this.target;
                Intrinsics.checkNotNullParameter(debugViewBinding, "$this_with");
                // Starting the delayed transition before the two visibility changes lets the
                // framework animate them together. 8 is View.GONE and 0 is View.VISIBLE, so the
                // bug icon leaves the layout and the debug info appears.
                TransitionManager.beginDelayedTransition(debugViewBinding.rootView);
                View bugIcon = debugViewBinding.bugIcon;
                Intrinsics.checkNotNullExpressionValue(bugIcon, "bugIcon");
                bugIcon.setVisibility(8);
                View debugInfo = debugViewBinding.debugInfo;
                Intrinsics.checkNotNullExpressionValue(debugInfo, "debugInfo");
                debugInfo.setVisibility(0);
                return;
            case 7:
                LanguageSettingsFragment languageSettingsFragment = (LanguageSettingsFragment) this.target;
                int languageSettingsInit = LanguageSettingsFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(languageSettingsFragment, "this$0");
                LanguageSettingsViewModel model = languageSettingsFragment.getViewModel();
                // The language code is only fetched and checked. selectLanguage receives the
                // Language.ENGLISH constant itself, so this button always switches to English.
                String language = Language.ENGLISH.getCode();
                Objects.requireNonNull(model);
                Intrinsics.checkNotNullParameter(language, "language");
                model.selectLanguage(Language.ENGLISH);
                return;
            case 8:
                SelectedSwishNumberHeader selectedSwishNumberHeader = (SelectedSwishNumberHeader) this.target;
                int headerInit = SelectedSwishNumberHeader.SELECTABLE_MODE;
                Intrinsics.checkNotNullParameter(selectedSwishNumberHeader, "this$0");
                // The header holds an optional callback; when none is set, the click is dropped.
                Function0<Unit> onSelectNumberClicked = selectedSwishNumberHeader.getOnSelectSwishNumberClicked();
                if (onSelectNumberClicked != null) {
                    onSelectNumberClicked.invoke();
                    return;
                }
                return;
            case 9:
                QrScanFragment qrScanFragment = (QrScanFragment) this.target;
                Intrinsics.checkNotNullParameter(qrScanFragment, "this$0");
                // The torch flips only while the fragment is added. Otherwise the click is ignored.
                if (qrScanFragment.isAdded()) {
                    // Boolean.TRUE.equals treats a null torch state as off, so an unknown state
                    // turns the torch on.
                    if (Boolean.TRUE.equals(qrScanFragment.getBinding().barcodeScannerView.getTorchIsEnabled().getValue())) {
                        qrScanFragment.getBinding().barcodeScannerView.turnTorchOff();
                        return;
                    } else {
                        qrScanFragment.getBinding().barcodeScannerView.turnTorchOn();
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                InvalidShiftFragment invalidShiftFragment = (InvalidShiftFragment) this.target;
                Intrinsics.checkNotNullParameter(invalidShiftFragment, "this$0");
                ShowShiftViewModel showShiftViewModel = invalidShiftFragment.getViewModel();
                Objects.requireNonNull(showShiftViewModel);
                // The action is launched before the shift screen is closed.
                ArchExtensionsKt.launch(showShiftViewModel, new ShowShiftAction(showShiftViewModel, null));
                // Pops the parent fragment's own manager, which closes the parent rather than just
                // this fragment. requireParentFragment throws when there is no parent fragment.
                invalidShiftFragment.requireParentFragment().getParentFragmentManager().popBackStack();
                return;
            case 11:
                LoginStartFragment loginBaseFragment = (LoginStartFragment) this.target;
                int loginStartInit = LoginStartFragment.defaultTerminal;
                Intrinsics.checkNotNullParameter(loginBaseFragment, "this$0");
                // Hands the click to the view model without reading any fragment state.
                loginBaseFragment.getViewModel().onLoginClicked();
                return;
            case 12:
                PairedPucksAdapter pairedPucksAdapter = (PairedPucksAdapter) this.target;
                Intrinsics.checkNotNullParameter(pairedPucksAdapter, "this$0");
                // This is an optional callback; when it is null, the click does nothing.
                Function0<Unit> onActionRequested = pairedPucksAdapter.getOnActionRequested();
                if (onActionRequested != null) {
                    onActionRequested.invoke();
                    return;
                }
                return;
            case 13:
                PuckListFragment puckListFragment = (PuckListFragment) this.target;
                int puckListInit = PuckListFragment.initialVisibilityValue;
                Intrinsics.checkNotNullParameter(puckListFragment, "this$0");
                BluetoothStatusControlHelper bluetoothStatusControlHelper = puckListFragment.bluetoothStatusControlHelper;
                // The helper is a late-initialized property, so a click before it is assigned
                // throws UninitializedPropertyAccessException. The throw null after that call is
                // never reached.
                if (bluetoothStatusControlHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bluetoothStatusControlHelper");
                    throw null;
                }
                // Each click passes a new PuckListCallback that wraps this fragment.
                bluetoothStatusControlHelper.prepareBluetooth(new PuckListCallback(puckListFragment));
                return;
            case 14:
                androidx.fragment.app.DialogFragment createRefundFragment = (CreateRefundFragment) this.target;
                Intrinsics.checkNotNullParameter(createRefundFragment, "this$0");
                createRefundFragment.dismiss();
                return;
            case 15:
                SellerDetailsFragment sellerDetailsFragment = (SellerDetailsFragment) this.target;
                int sellerDetailsInit = SellerDetailsFragment.marker;
                Intrinsics.checkNotNullParameter(sellerDetailsFragment, "this$0");
                Seller seller = sellerDetailsFragment.getSeller();
                // A missing seller or phone number leaves the click without effect. ACTION_DIAL
                // with a tel URI opens the dialer prefilled with the number and does not place the
                // call itself.
                String phoneNumber = seller != null ? seller.getPhoneNumber() : null;
                if (phoneNumber != null) {
                    sellerDetailsFragment.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", phoneNumber, null)));
                    return;
                }
                return;
            case 16:
                TorraLorDetailsFragment torraLorDetailsFragment = (TorraLorDetailsFragment) this.target;
                Intrinsics.checkNotNullParameter(torraLorDetailsFragment, "this$0");
                // getFragmentManager returns null when the fragment is not attached.
                // popBackStackImmediate pops synchronously instead of queuing the pop.
                FragmentManager fragmentManager = torraLorDetailsFragment.getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStackImmediate();
                    return;
                }
                return;
            case 17:
                KindOfDeviceFragment kindOfDeviceFragment = (KindOfDeviceFragment) this.target;
                Intrinsics.checkNotNullParameter(kindOfDeviceFragment, "this$0");
                OnboardingViewModel onboardingViewModel = kindOfDeviceFragment.getViewModel();
                // The repository flag is written before the step moves to NAME, so the device is
                // already recorded as not shared when the step change is published.
                onboardingViewModel.getKindRepository().setSharedDevice(false);
                onboardingViewModel.get_currentStep().setValue(OnboardingStep.NAME);
                return;
            case 18:
                SellerProfileFragment sellerProfileFragment = (SellerProfileFragment) this.target;
                Intrinsics.checkNotNullParameter(sellerProfileFragment, "this$0");
                sellerProfileFragment.setProfileType(true);
                return;
            // Every type outside 0 to 18, negatives included, lands here. A stray code paired with
            // another target class therefore throws ClassCastException instead of being ignored.
            default:
                androidx.fragment.app.DialogFragment paymentToastFragment = (PaymentToastDialogFragment) this.target;
                int paymentToastInit = PaymentToastDialogFragment.classInit;
                Intrinsics.checkNotNullParameter(paymentToastFragment, "this$0");
                paymentToastFragment.dismiss();
                return;
        }
    }
}
