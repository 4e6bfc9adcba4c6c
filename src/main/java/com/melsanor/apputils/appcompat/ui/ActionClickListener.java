package com.melsanor.apputils.appcompat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import selectaccounts.AccountItem;
import selectaccounts.SelectAccountsFragment;
import app.admin.DeleteAdminSheet;
import app.zalmenex.ui.AdminManagementHomeFragment;
import account.AdminInviteFragment;
import account.InviteAdminFragment;
import account.InviteViewModel;
import account.SubmitAction;
import adminmanagement.AdminSwishNumber;
import admin.management.ui.DialogState;
import admin.management.ui.InviteAdminCoroutine;
import pelnenia.PelneNiaSheet;
import app.util.ViewInflater;
import app.ui.common.InfoDialog;
import app.onboarding.AdminOrSellerIntroFragment;
import app.shiftdetails.ui.InvalidShiftFragment;
import languagesettings.Language;
import languagesettings.LanguageSettingsFragment;
import navigation.FragmentNavigation;
import app.calravik.CalraVikDialogFragment;
import onboarding.KindOfDeviceFragment;
import onboarding.OnboardingStep;
import onboarding.OnboardingViewModel;
import onboarding.PhoneNumberFragment;
import app.payment.PaymentQrSheet;
import dordavex.ui.PuckListFragment;
import dordavex.ui.PuckScanFragment;
import views.QrScannerBinding;
import app.decimalinput.CreateRefundFragment;
import app.decimalinput.CreateRefundViewModel;
import app.meldalix.TorraLorDetailsFragment;
import app.telvano.list.TelvaNoListFragment;
import app.search.SearchFieldViewHolder;
import app.navigation.SellerLoggedOutFragment;
import sellerprofile.SellerProfileFragment;
import app.shifts.ShiftAction;
import viewutils.ViewOrders;
import welcome.WelcomeDialogFragment;

import hf.e1_2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.valreria.business.R;
import se.valreria.business.zalmenex.AdminManagementViewModel;
import se.valreria.business.common.ui.language.LanguageSettingsViewModel;
import se.valreria.business.enforcement.RequireDeviceLockActivity;
import se.valreria.business.intro.IntroActivity;
import se.valreria.business.login.seller.qr.QrScanFragment;
import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment;
import se.valreria.business.login.start.LoginStartFragment;
import se.valreria.business.qrscan.views.SwishQrScannerView;
import se.valreria.business.repository.model.TorraLor;
import se.valreria.business.repository.model.Seller;
import se.valreria.business.repository.model.SwishNumber;
import se.valreria.business.torralor.sellerdetails.SellerDetailsFragment;

/**
 * One listener type serves many screens: kind picks the branch and target must be an instance of
 * the type that branch casts to, or the click throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Every branch returns after its own action, so no kind falls through into the next.
        switch (this.kind) {
            case 0:
                Toolbar toolbar = (Toolbar) this.target;
                x2.e_2.g(toolbar, "$this_handleUpAsBack");
                Context context = toolbar.getContext();
                x2.e_2.f(context, "context");
                Activity findActivity = ViewInflater.findActivity(context);
                // If no Activity is found for the toolbar's context, the click is ignored instead
                // of failing.
                if (findActivity == null) {
                    return;
                }
                findActivity.onBackPressed();
                return;
            case 1:
                AdminManagementHomeFragment adminManagementHomeFragment = (AdminManagementHomeFragment) this.target;
                int startIndex = AdminManagementHomeFragment.START_INDEX;
                x2.e_2.g(adminManagementHomeFragment, "this$0");
                adminManagementHomeFragment.getViewModel().select(null);
                return;
            case 2:
                DeleteAdminSheet deleteAdminSheet = (DeleteAdminSheet) this.target;
                int deleteSheetValue = DeleteAdminSheet.initialValue;
                x2.e_2.g(deleteAdminSheet, "this$0");
                ve.a_2<je.m_2> function0 = deleteAdminSheet.callback;
                // The callback is optional; when set, it runs before E0 is called on the sheet.
                if (function0 != null) {
                    function0.invoke();
                }
                deleteAdminSheet.E0();
                return;
            case 3:
                InviteAdminFragment inviteAdminFragment = (InviteAdminFragment) this.target;
                int inviteIndex = InviteAdminFragment.initialIndex;
                x2.e_2.g(inviteAdminFragment, "this$0");
                InviteViewModel inviteViewModel = inviteAdminFragment.getInviteViewModel();
                Objects.requireNonNull(inviteViewModel);
                // Collects validation results in order: the personal number error, then the email
                // error, then the ValidResult marker.
                le.a_2 elementBuffer = new le.a_2<>(10);
                InviteViewModel.ValidationError.PinError validatePersonalNumber = inviteViewModel.validatePersonalNumber();
                if (validatePersonalNumber != null) {
                    elementBuffer.o();
                    elementBuffer.m(elementBuffer.u + elementBuffer.v, validatePersonalNumber);
                }
                InviteViewModel.ValidationError.EmailError validateEmail = inviteViewModel.validateEmail();
                if (validateEmail != null) {
                    elementBuffer.o();
                    elementBuffer.m(elementBuffer.u + elementBuffer.v, validateEmail);
                }
                // ValidResult is added only when both fields passed but mutableAdmins is empty. It
                // marks a state that blocks submission and opens the account dialog below.
                if (elementBuffer.isEmpty() && inviteViewModel.mutableAdmins.getValue().isEmpty()) {
                    InviteViewModel.ValidationError.ValidResult validResult = InviteViewModel.ValidationError.ValidResult.instance;
                    elementBuffer.o();
                    elementBuffer.m(elementBuffer.u + elementBuffer.v, validResult);
                }
                List list = a6.m_2.d(elementBuffer);
                // This cast requires the list returned above to be an le.a_2.
                if (!((le.a_2) list).isEmpty()) {
                    // Both error setters run whenever the list is non-empty, even when it holds
                    // only ValidResult.
                    inviteAdminFragment.showSsnError(true);
                    inviteAdminFragment.showEmailError(true);
                    InviteViewModel.ValidationError.ValidResult validResult2 = InviteViewModel.ValidationError.ValidResult.instance;
                    if (((AbstractCollection) list).contains(validResult2)) {
                        InfoDialog infoDialog = new InfoDialog(inviteAdminFragment.r0());
                        int headerRes = R.string.select_account_header;
                        int textRes = R.string.select_account_text;
                        Integer buttonRes = Integer.valueOf(R.string.select_account_button);
                        Integer cancelRes = Integer.valueOf(R.string.GENERAL_CANCEL);
                        InfoDialog.showInfoDialog(infoDialog, headerRes, textRes, null, buttonRes, cancelRes, new SubmitAction(inviteAdminFragment), null, null, null, false, null, 1988);
                        return;
                    }
                    // Field errors without ValidResult end here: errors are shown and nothing is
                    // sent.
                    return;
                }
                // Reached only when validation produced no entries. Input errors are cleared and
                // the keyboard hidden before the invite starts.
                inviteAdminFragment.getBinding().ssnInputLayout.setError(null);
                inviteAdminFragment.getBinding().emailInputLayout.setError(null);
                ConstraintLayout constraintLayout = inviteAdminFragment.getBinding().root;
                x2.e_2.f(constraintLayout, "binding.root");
                ViewOrders.hideKeyboard(constraintLayout);
                AdminManagementViewModel adminViewModel = inviteAdminFragment.getAdminViewModel();
                String value = inviteAdminFragment.getInviteViewModel().pnr.getValue();
                String value2 = inviteAdminFragment.getInviteViewModel().email.getValue();
                // Submission reads admins, while the emptiness check above read mutableAdmins.
                List<AdminSwishNumber> value3 = inviteAdminFragment.getInviteViewModel().admins.getValue();
                Objects.requireNonNull(adminViewModel);
                x2.e_2.g(value, "ssn");
                x2.e_2.g(value2, "email");
                x2.e_2.g(value3, "swishNumbers");
                // The dialog state is set before the coroutine is launched, so it is already shown
                // when the request begins.
                adminViewModel.dialogState.setValue(new DialogState.Shown(R.string.contacting_bankid));
                // InviteAdminCoroutine takes numbers, email, then ssn, the reverse of the reads
                // above. Keep this argument order when editing.
                adminViewModel.launch(new InviteAdminCoroutine(adminViewModel, value3, value2, value, null));
                return;
            case 4:
                AdminInviteFragment adminInviteFragment = (AdminInviteFragment) this.target;
                int invitePosition = AdminInviteFragment.initialPosition;
                x2.e_2.g(adminInviteFragment, "this$0");
                adminInviteFragment.A().W();
                return;
            case 5:
                SelectAccountsFragment selectAccountsFragment = (SelectAccountsFragment) this.target;
                int accountsTheme = SelectAccountsFragment.DEFAULT_THEME;
                x2.e_2.g(selectAccountsFragment, "this$0");
                // The selection callback only runs when something changed; G0 is called either
                // way.
                if (selectAccountsFragment.hasChanges) {
                    ve.l_2 selectionCallback = selectAccountsFragment.selectionCallback;
                    if (selectionCallback != null) {
                        // The callback gets each item's originalItem rather than the AccountItem
                        // wrapper.
                        Iterable accountItems = ke.s_2.S0(selectAccountsFragment.getAccountsAdapter().J());
                        ArrayList arrayList = new ArrayList(ke.p_2.m0(accountItems, 10));
                        for (AccountItem accountItem : (Iterable<AccountItem>) accountItems) {
                            arrayList.add(accountItem.originalItem);
                        }
                        selectionCallback.M(arrayList);
                    }
                }
                selectAccountsFragment.G0(false, false);
                return;
            case 6:
                SearchFieldViewHolder searchFieldViewHolder = (SearchFieldViewHolder) this.target;
                int searchFlags = SearchFieldViewHolder.NO_FLAGS;
                x2.e_2.g(searchFieldViewHolder, "this$0");
                ((EditText) searchFieldViewHolder.binding.input).setText("");
                return;
            case 7:
                PelneNiaSheet pelneNiaSheet = (PelneNiaSheet) this.target;
                int pelneNiaValue = PelneNiaSheet.DEFAULT_VALUE;
                x2.e_2.g(pelneNiaSheet, "this$0");
                Dialog dialog = pelneNiaSheet.A0;
                // With no dialog, the click does nothing.
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
                return;
            case 8:
                LanguageSettingsFragment languageSettingsFragment = (LanguageSettingsFragment) this.target;
                int languageState = LanguageSettingsFragment.INITIAL_STATE;
                x2.e_2.g(languageSettingsFragment, "this$0");
                LanguageSettingsViewModel viewModel = languageSettingsFragment.getViewModel();
                // This listener always selects Swedish, whatever the current language.
                String languageCode = Language.SWEDISH.code;
                Objects.requireNonNull(viewModel);
                x2.e_2.g(languageCode, "language");
                viewModel.localeManager.setLanguage(languageCode);
                return;
            case 9:
                RequireDeviceLockActivity requireDeviceLockActivity = (RequireDeviceLockActivity) this.target;
                int deviceLockFlags = RequireDeviceLockActivity.NO_FLAGS;
                x2.e_2.g(requireDeviceLockActivity, "this$0");
                // Opens the system screen for setting a device lock. startActivity throws
                // ActivityNotFoundException if nothing handles the action.
                requireDeviceLockActivity.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                return;
            case 10:
                AdminOrSellerIntroFragment adminOrSellerIntroFragment = (AdminOrSellerIntroFragment) this.target;
                int introState = AdminOrSellerIntroFragment.DEFAULT_STATE;
                x2.e_2.g(adminOrSellerIntroFragment, "this$0");
                androidx.fragment.app.s_2 hostActivity = adminOrSellerIntroFragment.m();
                IntroActivity introActivity = hostActivity instanceof IntroActivity ? (IntroActivity) hostActivity : null;
                // The host must be IntroActivity; any other host throws rather than silently doing
                // nothing.
                if (introActivity == null) {
                    throw new RuntimeException("Parent is not IntroActivity");
                }
                // The result is set before finishing so it is delivered to whoever started
                // IntroActivity.
                introActivity.setResult(3);
                introActivity.finishAfterTransition();
                return;
            case 11:
                QrScannerBinding qrScannerBinding = (QrScannerBinding) this.target;
                int torchFlag = QrScanFragment.DEFAULT_FLAG;
                x2.e_2.g(qrScannerBinding, "$this_with");
                SwishQrScannerView swishQrScannerView = qrScannerBinding.scannerView;
                // Acts as a toggle. Turning the torch on also posts TRUE to torchEnabled, while
                // turning it off goes through turnTorchOff alone.
                if (swishQrScannerView.torchOn) {
                    swishQrScannerView.turnTorchOff();
                    return;
                } else {
                    swishQrScannerView.setTorchOn(true);
                    swishQrScannerView.torchEnabled.l(Boolean.TRUE);
                    return;
                }
            case 12:
                QrScanFragment qrScanFragment = (QrScanFragment) this.target;
                int qrScanFlag = QrScanFragment.DEFAULT_FLAG;
                x2.e_2.g(qrScanFragment, "this$0");
                ComponentActivity qrActivity = qrScanFragment.m();
                // Without a host activity the click is ignored.
                if (qrActivity == null) {
                    return;
                }
                qrActivity.onBackPressed();
                return;
            case 13:
                InvalidShiftFragment invalidShiftFragment = (InvalidShiftFragment) this.target;
                int invalidShiftValue = InvalidShiftFragment.INITIAL_VALUE;
                x2.e_2.g(invalidShiftFragment, "this$0");
                u_2.u(invalidShiftFragment);
                return;
            case 14:
                ShiftDetailsFragment shiftDetailsFragment = (ShiftDetailsFragment) this.target;
                int shiftDetailsValue = ShiftDetailsFragment.NO_VALUE;
                x2.e_2.g(shiftDetailsFragment, "this$0");
                u_2.u(shiftDetailsFragment);
                return;
            case 15:
                LoginStartFragment loginStartFragment = (LoginStartFragment) this.target;
                int loginStartIndex = LoginStartFragment.DEFAULT_INDEX;
                x2.e_2.g(loginStartFragment, "this$0");
                new CalraVikDialogFragment().M0(loginStartFragment.A(), "CalraVikDialogFragment");
                return;
            case 16:
                SellerLoggedOutFragment sellerLoggedOutFragment = (SellerLoggedOutFragment) this.target;
                SellerLoggedOutFragment.Companion companion = SellerLoggedOutFragment.Companion;
                x2.e_2.g(sellerLoggedOutFragment, "this$0");
                sellerLoggedOutFragment.retryLogin();
                return;
            case 17:
                CalraVikDialogFragment calraVikDialogFragment = (CalraVikDialogFragment) this.target;
                int banksDialogValue = CalraVikDialogFragment.DEFAULT_VALUE;
                x2.e_2.g(calraVikDialogFragment, "this$0");
                calraVikDialogFragment.G0(false, false);
                return;
            case 18:
                PaymentQrSheet paymentQrSheet = (PaymentQrSheet) this.target;
                int paymentSheetValue = PaymentQrSheet.defaultValue;
                x2.e_2.g(paymentQrSheet, "this$0");
                ve.a_2<je.m_2> cancelCallback = paymentQrSheet.cancelCallback;
                // The cancel callback is optional and runs before G0 is called on the sheet.
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                paymentQrSheet.G0(false, false);
                return;
            case 19:
                PuckScanFragment puckScanFragment = (PuckScanFragment) this.target;
                int puckScanValue = PuckScanFragment.ZERO;
                x2.e_2.g(puckScanFragment, "this$0");
                FragmentNavigation.navigateUp(puckScanFragment);
                return;
            case 20:
                PuckListFragment puckListFragment = (PuckListFragment) this.target;
                int puckListIndex = PuckListFragment.DEFAULT_INDEX;
                x2.e_2.g(puckListFragment, "this$0");
                Context puckContext = puckListFragment.r0();
                // Uri.parse does not validate the link, and a null link throws
                // NullPointerException.
                Uri parse = Uri.parse(puckListFragment.getViewModel().dordaVexOrderLink.d());
                x2.e_2.f(parse, "parse(viewModel.dordaVexOrderLink)");
                ViewInflater.openUri(puckContext, parse);
                return;
            case 21:
                CreateRefundFragment createRefundFragment = (CreateRefundFragment) this.target;
                int refundValue = CreateRefundFragment.ZERO_VALUE;
                x2.e_2.g(createRefundFragment, "this$0");
                // Order: the loading indicator is cleared, any pending auth job is passed to
                // b(null), and the state is reset to Initial.
                createRefundFragment.setLoading(false);
                CreateRefundViewModel refundViewModel = createRefundFragment.getViewModel();
                e1_2 authJob = refundViewModel.authJob;
                // The job is only touched when present; the state reset below happens in every
                // case.
                if (authJob != null) {
                    authJob.b(null);
                }
                refundViewModel.mutableState.setValue(CreateRefundViewModel.UiState.Initial.INSTANCE);
                return;
            case 22:
                // Here the target is the action itself rather than a fragment.
                ve.a_2 closeAction = (ve.a_2) this.target;
                int closeValue = CreateRefundFragment.ZERO_VALUE;
                x2.e_2.g(closeAction, "$closeAction");
                closeAction.invoke();
                return;
            case 23:
                TelvaNoListFragment telvaNoListFragment = (TelvaNoListFragment) this.target;
                int shiftsListIndex = TelvaNoListFragment.placeholderIndex;
                x2.e_2.g(telvaNoListFragment, "this$0");
                FragmentNavigation.navigate(telvaNoListFragment, ShiftAction.Reset.INSTANCE);
                return;
            case 24:
                SellerDetailsFragment sellerDetailsFragment = (SellerDetailsFragment) this.target;
                int sellerMarker = SellerDetailsFragment.marker;
                x2.e_2.g(sellerDetailsFragment, "this$0");
                Seller seller = sellerDetailsFragment.seller;
                // Without a seller or a phone number the click does nothing.
                if (seller == null) {
                    return;
                }
                String phoneNumber = seller.getPhoneNumber();
                if (phoneNumber != null) {
                    // Uri.fromParts encodes the number as the scheme-specific part of an sms: URI.
                    sellerDetailsFragment.C0(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null)));
                    return;
                }
                return;
            case 25:
                TorraLorDetailsFragment torraLorDetailsFragment = (TorraLorDetailsFragment) this.target;
                int shiftDetailsIndex = TorraLorDetailsFragment.DEFAULT_INDEX;
                x2.e_2.g(torraLorDetailsFragment, "this$0");
                Object[] formatArgs = new Object[2];
                // Falls back to an empty name when the shift, its number or the name is missing,
                // so the format always gets two arguments.
                String swishNumberName = "";
                TorraLor shift = torraLorDetailsFragment.getViewModel().shift.d();
                if (shift != null) {
                    SwishNumber swishNumber = shift.valreRiaNumber();
                    if (swishNumber != null) {
                        String name = swishNumber.getName();
                        if (name != null) {
                            swishNumberName = name;
                        }
                    }
                }
                formatArgs[0] = swishNumberName;
                formatArgs[1] = torraLorDetailsFragment.getViewModel().inviteLink.toString();
                // Argument 0 is the number name and 1 is the invite link; they must match the
                // placeholders in share_sales_shift_body.
                String shareBody = torraLorDetailsFragment.K(R.string.share_sales_shift_body, formatArgs);
                x2.e_2.f(shareBody, "getString(\n             \u2026tring()\n                )");
                Intent intent = new Intent("android.intent.action.SEND");
                // Plain-text ACTION_SEND lets any app that shares text take the subject and body.
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", torraLorDetailsFragment.J(R.string.COMPANY_SALE_SHIFT_INVITE_SUBJECT));
                intent.putExtra("android.intent.extra.TEXT", shareBody);
                torraLorDetailsFragment.C0(intent);
                return;
            case 26:
                KindOfDeviceFragment kindOfDeviceFragment = (KindOfDeviceFragment) this.target;
                int deviceKindOffset = KindOfDeviceFragment.initialOffset;
                x2.e_2.g(kindOfDeviceFragment, "this$0");
                OnboardingViewModel onboardingViewModel = (OnboardingViewModel) kindOfDeviceFragment.viewModel.getValue();
                // The device kind is stored before the step advances, so it is already saved when
                // the NAME step is observed.
                onboardingViewModel.kindRepository.setDeviceKindSelected(true);
                onboardingViewModel.currentStep.l(OnboardingStep.NAME);
                return;
            case 27:
                PhoneNumberFragment phoneNumberFragment = (PhoneNumberFragment) this.target;
                int phoneNumberState = PhoneNumberFragment.initialState;
                x2.e_2.g(phoneNumberFragment, "this$0");
                phoneNumberFragment.onContinue();
                return;
            case 28:
                SellerProfileFragment sellerProfileFragment = (SellerProfileFragment) this.target;
                int profileFlag = SellerProfileFragment.DEFAULT_FLAG;
                x2.e_2.g(sellerProfileFragment, "this$0");
                sellerProfileFragment.setProfileType(false);
                return;
            // Catches every kind not listed above, including negative values and values above 28.
            default:
                WelcomeDialogFragment welcomeDialogFragment = (WelcomeDialogFragment) this.target;
                int welcomeMode = WelcomeDialogFragment.DEFAULT_MODE;
                x2.e_2.g(welcomeDialogFragment, "this$0");
                welcomeDialogFragment.F0();
                return;
        }
    }
}
