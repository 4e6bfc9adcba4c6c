/*
 * Routes a click to one of thirty fixed behaviours chosen by an integer kind, so one listener
 * class can serve many screens. The constructor stores the object to act on and the kind. onClick
 * switches on kind, casts target to the type that branch expects, null-checks it and then calls
 * into it: back navigation, dismissing sheets and dialogs, validating and sending an admin invite,
 * toggling the scanner torch, starting share, SMS and settings intents, or updating view models.
 * Kinds 0 to 28 have their own branches, and any other value falls into the last branch, which
 * expects a WelcomeDialogFragment. A target whose type does not match its kind fails with a
 * ClassCastException on click, not at construction.
 */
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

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

import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch onClick runs; values 0 to 28 have their own cases and any other value
     * runs the WelcomeDialogFragment branch.
     */
    public final int kind;
    /**
     * The object each branch acts on; it is cast on every click to the type its kind expects, such
     * as Toolbar for 0 or a Function0 for 22.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second; neither is checked here, so a wrong pairing only
     * shows up when the view is clicked.
     */
    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Toolbar toolbar = (Toolbar) this.target;
                // Each branch null-checks its target before using it, so a null target fails at
                // the first click.
                Intrinsics.checkNotNullParameter(toolbar, "$this_handleUpAsBack");
                Context context = toolbar.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The toolbar's context need not be an Activity itself, so findActivity resolves
                // it; when that yields null the click does nothing.
                Activity findActivity = ViewInflater.findActivity(context);
                if (findActivity == null) {
                    return;
                }
                findActivity.onBackPressed();
                return;
            case 1:
                AdminManagementHomeFragment adminManagementHomeFragment = (AdminManagementHomeFragment) this.target;
                Intrinsics.checkNotNullParameter(adminManagementHomeFragment, "this$0");
                // Calls select on the screen's view model with null in place of an item.
                adminManagementHomeFragment.getViewModel().select(null);
                return;
            case 2:
                DeleteAdminSheet deleteAdminSheet = (DeleteAdminSheet) this.target;
                int deleteSheetValue = DeleteAdminSheet.initialValue;
                Intrinsics.checkNotNullParameter(deleteAdminSheet, "this$0");
                Function0<Unit> function0 = deleteAdminSheet.getCallback();
                // The callback is optional; when set, it runs before the sheet is dismissed.
                if (function0 != null) {
                    function0.invoke();
                }
                deleteAdminSheet.dismiss();
                return;
            case 3:
                InviteAdminFragment inviteAdminFragment = (InviteAdminFragment) this.target;
                Intrinsics.checkNotNullParameter(inviteAdminFragment, "this$0");
                InviteViewModel inviteViewModel = inviteAdminFragment.getViewModel();
                Objects.requireNonNull(inviteViewModel);
                // Collects this click's validation results: field errors first, then a ValidResult
                // marker when both fields pass but the admins list is empty.
                List elementBuffer = new ArrayList<>(10);
                InviteViewModel.ValidationError.PinError validatePersonalNumber = inviteViewModel.validatePersonalNumber();
                if (validatePersonalNumber != null) {
                    elementBuffer.add(validatePersonalNumber);
                }
                InviteViewModel.ValidationError.EmailError validateEmail = inviteViewModel.validateEmail();
                if (validateEmail != null) {
                    elementBuffer.add(validateEmail);
                }
                // Example: a valid number and email with no admins gives [ValidResult]; a bad
                // email gives [EmailError]; valid fields with at least one admin leave the list
                // empty, and that is the only path that sends the invite.
                if (elementBuffer.isEmpty() && inviteViewModel.mutableAdmins.getValue().isEmpty()) {
                    InviteViewModel.ValidationError.ValidResult validResult = InviteViewModel.ValidationError.ValidResult.instance;
                    elementBuffer.add(validResult);
                }
                List list = elementBuffer;
                if (!list.isEmpty()) {
                    // Any non-empty list passes true to both error setters, whatever the list
                    // holds, and the click stops in this block.
                    inviteAdminFragment.showSsnError(true);
                    inviteAdminFragment.showEmailError(true);
                    InviteViewModel.ValidationError.ValidResult validResult2 = InviteViewModel.ValidationError.ValidResult.instance;
                    // Only the no-admins case opens the select-account dialog, with a SubmitAction
                    // for this fragment as its action; field errors just return.
                    if (list.contains(validResult2)) {
                        InfoDialog infoDialog = new InfoDialog(inviteAdminFragment.requireContext());
                        int headerRes = R.string.select_account_header;
                        int textRes = R.string.select_account_text;
                        Integer buttonRes = Integer.valueOf(R.string.select_account_button);
                        Integer cancelRes = Integer.valueOf(R.string.GENERAL_CANCEL);
                        infoDialog.showInfoDialog(headerRes, textRes, null, buttonRes, cancelRes, new SubmitAction(inviteAdminFragment), null, null, null, false, null);
                        return;
                    }
                    return;
                }
                // Every check passed by this point, so old error texts are cleared and the
                // keyboard is hidden before the request.
                inviteAdminFragment.getBinding().ssnInputLayout.setError(null);
                inviteAdminFragment.getBinding().emailInputLayout.setError(null);
                ConstraintLayout constraintLayout = inviteAdminFragment.getBinding().root;
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
                ViewOrders.hideKeyboard(constraintLayout);
                AdminManagementViewModel adminViewModel = inviteAdminFragment.getAdminViewModel();
                String value = inviteAdminFragment.getViewModel().pnr.getValue();
                String value2 = inviteAdminFragment.getViewModel().email.getValue();
                List<AdminSwishNumber> value3 = inviteAdminFragment.getViewModel().admins.getValue();
                Objects.requireNonNull(adminViewModel);
                Intrinsics.checkNotNullParameter(value, "ssn");
                Intrinsics.checkNotNullParameter(value2, "email");
                Intrinsics.checkNotNullParameter(value3, "swishNumbers");
                // The dialog state is set before the coroutine is launched, so the
                // contacting_bankid message is in place when the work starts.
                adminViewModel.dialogState.setValue(new DialogState.Shown(R.string.contacting_bankid));
                // Arguments reach InviteAdminCoroutine in the order swish numbers, email, personal
                // number, which is the reverse of the order they were read in.
                adminViewModel.launch(new InviteAdminCoroutine(adminViewModel, value3, value2, value, null));
                return;
            case 4:
                AdminInviteFragment adminInviteFragment = (AdminInviteFragment) this.target;
                int invitePosition = AdminInviteFragment.initialPosition;
                Intrinsics.checkNotNullParameter(adminInviteFragment, "this$0");
                // Returns to the previous screen by popping the parent manager's back stack.
                adminInviteFragment.getParentFragmentManager().popBackStack();
                return;
            case 5:
                SelectAccountsFragment selectAccountsFragment = (SelectAccountsFragment) this.target;
                int accountsTheme = SelectAccountsFragment.DEFAULT_THEME;
                Intrinsics.checkNotNullParameter(selectAccountsFragment, "this$0");
                // The selection callback only runs when something changed; the selector is dismissed either
                // way.
                if (selectAccountsFragment.getHasChanges()) {
                    Function1 selectionCallback = selectAccountsFragment.getSelectionCallback();
                    if (selectionCallback != null) {
                        // toList copies the selected items before mapping, and the callback
                        // receives each item's getOriginalItem rather than the AccountItem
                        // wrappers.
                        Iterable accountItems = CollectionsKt.toList(selectAccountsFragment.getAccountsAdapter().getSelectedItems());
                        // The result list is sized from the copied items so it does not grow while
                        // being filled.
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(accountItems, 10));
                        for (AccountItem accountItem : (Iterable<AccountItem>) accountItems) {
                            arrayList.add(accountItem.getOriginalItem());
                        }
                        selectionCallback.invoke(arrayList);
                    }
                }
                selectAccountsFragment.dismiss();
                return;
            case 6:
                SearchFieldViewHolder searchFieldViewHolder = (SearchFieldViewHolder) this.target;
                int searchFlags = SearchFieldViewHolder.NO_FLAGS;
                Intrinsics.checkNotNullParameter(searchFieldViewHolder, "this$0");
                ((EditText) searchFieldViewHolder.getBinding().titleView).setText("");
                return;
            case 7:
                PelneNiaSheet pelneNiaSheet = (PelneNiaSheet) this.target;
                int pelneNiaValue = PelneNiaSheet.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(pelneNiaSheet, "this$0");
                // getDialog is null when the sheet has no dialog, and the click then does nothing.
                Dialog dialog = pelneNiaSheet.getDialog();
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
                return;
            case 8:
                LanguageSettingsFragment languageSettingsFragment = (LanguageSettingsFragment) this.target;
                int languageState = LanguageSettingsFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(languageSettingsFragment, "this$0");
                LanguageSettingsViewModel viewModel = languageSettingsFragment.getViewModel();
                // This button always selects Language.SWEDISH, whatever language is current.
                String languageCode = Language.SWEDISH.getCode();
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(languageCode, "language");
                viewModel.selectLanguage(Language.SWEDISH);
                return;
            case 9:
                RequireDeviceLockActivity requireDeviceLockActivity = (RequireDeviceLockActivity) this.target;
                int deviceLockFlags = RequireDeviceLockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(requireDeviceLockActivity, "this$0");
                // The platform's set-new-password action opens the system screen for setting a
                // device lock.
                requireDeviceLockActivity.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                return;
            case 10:
                AdminOrSellerIntroFragment adminOrSellerIntroFragment = (AdminOrSellerIntroFragment) this.target;
                int introState = AdminOrSellerIntroFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(adminOrSellerIntroFragment, "this$0");
                androidx.fragment.app.FragmentActivity hostActivity = adminOrSellerIntroFragment.getActivity();
                // The intro fragment must be hosted by IntroActivity; any other host throws
                // instead of finishing.
                IntroActivity introActivity = hostActivity instanceof IntroActivity ? (IntroActivity) hostActivity : null;
                if (introActivity == null) {
                    throw new RuntimeException("Parent is not IntroActivity");
                }
                // Result code 3 is set before finishing so the caller of IntroActivity receives
                // it; finishAfterTransition lets the exit transition run first.
                introActivity.setResult(3);
                introActivity.finishAfterTransition();
                return;
            case 11:
                QrScannerBinding qrScannerBinding = (QrScannerBinding) this.target;
                Intrinsics.checkNotNullParameter(qrScannerBinding, "$this_with");
                SwishQrScannerView swishQrScannerView = qrScannerBinding.barcodeScannerView;
                // Boolean.TRUE.equals treats a null torch state as off, so a click on an unknown
                // state turns the torch on.
                if (Boolean.TRUE.equals(swishQrScannerView.getTorchIsEnabled().getValue())) {
                    swishQrScannerView.turnTorchOff();
                    return;
                } else {
                    // Turning on sets the torch flag and then calls turnTorchOn; the off path only
                    // calls turnTorchOff.
                    swishQrScannerView.setTorchOn(true);
                    swishQrScannerView.turnTorchOn();
                    return;
                }
            case 12:
                QrScanFragment qrScanFragment = (QrScanFragment) this.target;
                Intrinsics.checkNotNullParameter(qrScanFragment, "this$0");
                // The activity is null when the fragment is detached, and the click is then
                // ignored.
                ComponentActivity qrActivity = qrScanFragment.getActivity();
                if (qrActivity == null) {
                    return;
                }
                qrActivity.onBackPressed();
                return;
            case 13:
                InvalidShiftFragment invalidShiftFragment = (InvalidShiftFragment) this.target;
                Intrinsics.checkNotNullParameter(invalidShiftFragment, "this$0");
                // Cases 13 and 14 both close their screen by popping the parent back stack.
                invalidShiftFragment.getParentFragmentManager().popBackStack();
                return;
            case 14:
                ShiftDetailsFragment shiftDetailsFragment = (ShiftDetailsFragment) this.target;
                Intrinsics.checkNotNullParameter(shiftDetailsFragment, "this$0");
                shiftDetailsFragment.getParentFragmentManager().popBackStack();
                return;
            case 15:
                LoginStartFragment loginStartFragment = (LoginStartFragment) this.target;
                int loginStartIndex = LoginStartFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(loginStartFragment, "this$0");
                // Shows a new CalraVikDialogFragment on the parent fragment manager, using its
                // class name as the tag.
                new CalraVikDialogFragment().show(loginStartFragment.getParentFragmentManager(), "CalraVikDialogFragment");
                return;
            case 16:
                SellerLoggedOutFragment sellerLoggedOutFragment = (SellerLoggedOutFragment) this.target;
                SellerLoggedOutFragment.Companion companion = SellerLoggedOutFragment.Companion;
                Intrinsics.checkNotNullParameter(sellerLoggedOutFragment, "this$0");
                sellerLoggedOutFragment.retryLogin();
                return;
            case 17:
                CalraVikDialogFragment calraVikDialogFragment = (CalraVikDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(calraVikDialogFragment, "this$0");
                calraVikDialogFragment.dismiss();
                return;
            case 18:
                PaymentQrSheet paymentQrSheet = (PaymentQrSheet) this.target;
                int paymentSheetValue = PaymentQrSheet.defaultValue;
                Intrinsics.checkNotNullParameter(paymentQrSheet, "this$0");
                Function0<Unit> cancelCallback = paymentQrSheet.getCancelCallback();
                // The cancel callback is optional and runs before the sheet is dismissed.
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }
                paymentQrSheet.dismiss();
                return;
            case 19:
                PuckScanFragment puckScanFragment = (PuckScanFragment) this.target;
                Intrinsics.checkNotNullParameter(puckScanFragment, "this$0");
                // Goes up one level through FragmentNavigation rather than through the back stack.
                FragmentNavigation.navigateUp(puckScanFragment);
                return;
            case 20:
                PuckListFragment puckListFragment = (PuckListFragment) this.target;
                int puckListIndex = PuckListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(puckListFragment, "this$0");
                Context puckContext = puckListFragment.requireContext();
                // The order link held by the view model is parsed into a Uri and opened through
                // ViewInflater.openUri.
                Uri parse = Uri.parse(puckListFragment.getViewModel().getDordaVexOrderLink().getValue());
                Intrinsics.checkNotNullExpressionValue(parse, "parse(viewModel.dordaVexOrderLink)");
                ViewInflater.openUri(puckContext, parse);
                return;
            case 21:
                CreateRefundFragment createRefundFragment = (CreateRefundFragment) this.target;
                Intrinsics.checkNotNullParameter(createRefundFragment, "this$0");
                // Cancelling clears the loading state, stops any pending auth job and puts the UI
                // state back to Initial.
                createRefundFragment.setLoading(false);
                // ViewModelProvider with this fragment as owner returns the fragment-scoped
                // CreateRefundViewModel, so the job and the state reset here belong to this
                // screen.
                CreateRefundViewModel refundViewModel = new ViewModelProvider(createRefundFragment).get(CreateRefundViewModel.class);
                Job authJob = refundViewModel.authJob;
                // authJob is null when no authentication is running, and then there is nothing to
                // cancel.
                if (authJob != null) {
                    authJob.cancel(null);
                }
                refundViewModel.mutableState.setValue(CreateRefundViewModel.UiState.Initial.INSTANCE);
                return;
            case 22:
                // For this kind the target is the action itself, invoked with no arguments.
                Function0 closeAction = (Function0) this.target;
                Intrinsics.checkNotNullParameter(closeAction, "$closeAction");
                closeAction.invoke();
                return;
            case 23:
                TelvaNoListFragment telvaNoListFragment = (TelvaNoListFragment) this.target;
                int shiftsListIndex = TelvaNoListFragment.placeholderIndex;
                Intrinsics.checkNotNullParameter(telvaNoListFragment, "this$0");
                // Navigates with ShiftAction.Reset as the destination action.
                FragmentNavigation.navigate(telvaNoListFragment, ShiftAction.Reset.INSTANCE);
                return;
            case 24:
                SellerDetailsFragment sellerDetailsFragment = (SellerDetailsFragment) this.target;
                int sellerMarker = SellerDetailsFragment.marker;
                Intrinsics.checkNotNullParameter(sellerDetailsFragment, "this$0");
                Seller seller = sellerDetailsFragment.getSeller();
                // Without a seller or a phone number the click does nothing.
                if (seller == null) {
                    return;
                }
                String phoneNumber = seller.getPhoneNumber();
                if (phoneNumber != null) {
                    // An ACTION_VIEW intent on an sms: URI built from the seller's number opens a
                    // messaging app addressed to that number.
                    sellerDetailsFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null)));
                    return;
                }
                return;
            case 25:
                TorraLorDetailsFragment torraLorDetailsFragment = (TorraLorDetailsFragment) this.target;
                Intrinsics.checkNotNullParameter(torraLorDetailsFragment, "this$0");
                Object[] formatArgs = new Object[2];
                // The swish number name defaults to the empty string when the shift, its swish
                // number or its name is null.
                String swishNumberName = "";
                TorraLor shift = torraLorDetailsFragment.getViewModel().getShift().getValue();
                if (shift != null) {
                    SwishNumber swishNumber = shift.getSwishNumber();
                    if (swishNumber != null) {
                        String name = swishNumber.getName();
                        if (name != null) {
                            swishNumberName = name;
                        }
                    }
                }
                formatArgs[0] = swishNumberName;
                formatArgs[1] = torraLorDetailsFragment.getViewModel().getShiftUri().toString();
                // share_sales_shift_body is formatted with the name first and the shift Uri
                // second; for a name of Kiosk, Kiosk fills the first slot and the Uri's string
                // form fills the second.
                String shareBody = torraLorDetailsFragment.getString(R.string.share_sales_shift_body, formatArgs);
                Intrinsics.checkNotNullExpressionValue(shareBody, "getString(\n             \u2026tring()\n                )");
                // A plain-text ACTION_SEND intent carries the subject and the body to the app that
                // handles it.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", torraLorDetailsFragment.getString(R.string.COMPANY_SALE_SHIFT_INVITE_SUBJECT));
                intent.putExtra("android.intent.extra.TEXT", shareBody);
                torraLorDetailsFragment.startActivity(intent);
                return;
            case 26:
                KindOfDeviceFragment kindOfDeviceFragment = (KindOfDeviceFragment) this.target;
                Intrinsics.checkNotNullParameter(kindOfDeviceFragment, "this$0");
                OnboardingViewModel onboardingViewModel = kindOfDeviceFragment.getViewModel();
                // The shared-device flag is stored before the step moves to NAME, so anything
                // reacting to the new step already sees it.
                onboardingViewModel.getKindRepository().setSharedDevice(true);
                onboardingViewModel.get_currentStep().setValue(OnboardingStep.NAME);
                return;
            case 27:
                PhoneNumberFragment phoneNumberFragment = (PhoneNumberFragment) this.target;
                Intrinsics.checkNotNullParameter(phoneNumberFragment, "this$0");
                phoneNumberFragment.onContinue();
                return;
            case 28:
                SellerProfileFragment sellerProfileFragment = (SellerProfileFragment) this.target;
                int profileFlag = SellerProfileFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(sellerProfileFragment, "this$0");
                sellerProfileFragment.setProfileType(false);
                return;
            default:
                WelcomeDialogFragment welcomeDialogFragment = (WelcomeDialogFragment) this.target;
                int welcomeMode = WelcomeDialogFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(welcomeDialogFragment, "this$0");
                // dismissAllowingStateLoss still dismisses after the host's state has been saved,
                // where dismiss would throw IllegalStateException.
                welcomeDialogFragment.dismissAllowingStateLoss();
                return;
        }
    }
}
