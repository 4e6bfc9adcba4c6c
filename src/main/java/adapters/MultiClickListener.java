/*
 * Routes a click to one of twelve branches chosen by an integer fixed at construction, so one
 * listener class serves many screens. Each branch casts first and second to the types it expects,
 * so the action code and the object pair must match or the click fails with a ClassCastException.
 * The branches forward a holder or tag to a callback, delete an AdminSwishNumber, share an invite,
 * open URLs and URIs, page onboarding, start an image picker, validate name and profile forms, and
 * open tag creation. Apart from the three fields, only the tag screen's showingHelp flag carries
 * state between clicks.
 */
package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.textfield.TextInputLayout;

import admin.ui.AdminDetailsFragment;
import adminmanagement.Admin;
import adminmanagement.AdminSwishNumber;
import app.calravik.BankListAdapter;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.tags.create.CreateTagFragment;
import app.ui.common.InfoDialog;
import ui.bindings.SwishFormBinding;
import app.ui2.FragmentExtensionsKt;
import app.util.ViewInflater;
import app.onboarding.IntroPagerAdapter;
import ui.OnboardingPagerBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.AppLogger;
import onboarding.NameFragment;
import onboarding.OnboardingStep;
import onboarding.OnboardingViewModel;
import se.valreria.business.databinding.FragmentSellerProfileBinding;
import retirement.RetirementFragment;
import se.valreria.business.R;
import se.valreria.business.login.seller.qr.QrScanFragment;
import se.valreria.business.repository.model.AppRetirementStatus;
import se.valreria.business.repository.model.Tag;
import se.valreria.business.sellersettings.profile.SellerProfileViewModel;
import sellerprofile.LoadingStateHandler;
import sellerprofile.SellerProfileFragment;
import swishnumbers.SwishNumbersFragment;
import app.tags.ClearFlagAfterDelay;
import app.tags.ManageTagsFragment;
import app.tags.RefreshTagsAction;
import app.tags.TagsAdapter;
import kotlin.text.StringsKt;
import app.zalmenex.util.DisplayUtilsKtKt;
import app.zalmenex.util.NumberFormatter;
import views.QrScannerBinding;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs
 * and {@code first}/{@code second} hold the values that handler works on.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 10 pick specific handlers, and any other value
     * falls through to the tag-creation default.
     */
    public final int action;
    /**
     * Its runtime type depends on action, for example a ViewHolder for 0 or a Function1 for 8.
     * Only action 3 checks it for null.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order first, second, action.
     */
    public MultiClickListener(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.first;
                ViewHolderAction viewHolderAction = (ViewHolderAction) this.second;
                // -1 means the holder is no longer bound to an adapter position
                if (holder.getBindingAdapterPosition() != -1) {
                    viewHolderAction.accept(holder);
                    return;
                }
                return;
            case 1:
                SwishNumbersFragment swishNumbersFragment = (SwishNumbersFragment) this.first;
                AdminSwishNumber adminSwishNumber = (AdminSwishNumber) this.second;
                // Deletion goes straight to the view model; this handler asks for no confirmation.
                swishNumbersFragment.getViewModel().delete(adminSwishNumber);
                return;
            case 2:
                AdminDetailsFragment adminDetailsFragment = (AdminDetailsFragment) this.first;
                String email = ((Admin) this.second).getEmail();
                // The selected organization is read at click time and passed along with the
                // admin's email.
                FragmentExtensionsKt.shareInviteByEmail(adminDetailsFragment, email, adminDetailsFragment.getViewModel().getSelectedOrganization().getValue());
                return;
            case 3:
                Function0 function0 = (Function0) this.first;
                InfoDialog infoDialog = (InfoDialog) this.second;
                // The callback is optional. The dialog is dismissed whether or not a callback was
                // given, and only after it has run.
                if (function0 != null) {
                    function0.invoke();
                }
                Dialog dialog = infoDialog.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 4:
                AppRetirementStatus appRetirementStatus = (AppRetirementStatus) this.first;
                Fragment retirementFragment = (RetirementFragment) this.second;
                // ACTION_VIEW on the update URL leaves the choice of app to the system.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appRetirementStatus.getUpdateUrl()));
                try {
                    retirementFragment.requireContext().startActivity(intent);
                    return;
                } catch (Throwable error) {
                    AppLogger.debug(error);
                    return;
                }
            case 5:
                OnboardingPagerBinding onboardingPagerBinding = (OnboardingPagerBinding) this.first;
                IntroPagerAdapter introPagerAdapter = (IntroPagerAdapter) this.second;
                int currentItem = onboardingPagerBinding.viewPager.getCurrentItem();
                // Advances only when not on the last page. With 3 pages, a current page of 0 or 1
                // moves forward with smooth scrolling, while 2 stays put.
                if (currentItem != introPagerAdapter.getCount() - 1) {
                    ViewPager viewPager = onboardingPagerBinding.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    return;
                }
                return;
            case 6:
                QrScannerBinding qrScannerBinding = (QrScannerBinding) this.first;
                QrScanFragment qrScanFragment = (QrScanFragment) this.second;
                // Camera and scanning are switched off before the picker opens, and this handler
                // does not switch them back on.
                qrScannerBinding.barcodeScannerView.stopCamera();
                qrScanFragment.setScanEnabled(false);
                Intent createChooser = Intent.createChooser(new Intent("android.intent.action.PICK").setType("image/*"), qrScanFragment.getString(R.string.qr_scan_select_image));
                // starts the image picker for a result with request code 2
                // A click after the fragment is detached throws rather than doing nothing.
                qrScanFragment.startActivityForResult(createChooser, 2);
                return;
            case 7:
                RecyclerView.ViewHolder bankViewHolder = (BankListAdapter.BankViewHolder) this.first;
                BankListAdapter.ListItem bankItem = (BankListAdapter.ListItem) this.second;
                Context context = bankViewHolder.itemView.getContext();
                // Opening the item's URI is delegated to ViewInflater, using the context of the
                // holder's view.
                ViewInflater.openUri(context, bankItem.getUri());
                return;
            case 8:
                Function1 function1 = (Function1) this.first;
                Tag tag = (Tag) this.second;
                // Passes the tag captured at construction, not one looked up at click time.
                function1.invoke(tag);
                return;
            case 9:
                NameFragment nameFragment = (NameFragment) this.first;
                SwishFormBinding swishFormBinding = (SwishFormBinding) this.second;
                // A family name is required only on a device that is not shared.
                boolean familyNameMissing;
                if (!nameFragment.getViewModel().isSharedDevice()) {
                    // On this form amountField holds the family name and phoneField the given
                    // name, as the error messages and repository setters below show.
                    Editable text = swishFormBinding.amountField.getText();
                    if (text == null || StringsKt.isBlank(text)) {
                        swishFormBinding.amountLayout.setError(nameFragment.getString(R.string.error_family_name_empty));
                        familyNameMissing = true;
                    } else {
                        familyNameMissing = false;
                    }
                } else {
                    familyNameMissing = false;
                }
                boolean nameInvalid;
                // The given name is always required, and its error names a device instead on a
                // shared device. Example: on a shared device an empty phoneField sets
                // error_device_name_empty and blocks. On a personal device with phoneField filled
                // but amountField blank, familyNameMissing blocks instead.
                Editable text2 = swishFormBinding.phoneField.getText();
                if (text2 == null || StringsKt.isBlank(text2)) {
                    swishFormBinding.phoneLayout.setError(nameFragment.getViewModel().isSharedDevice()
                            ? nameFragment.getString(R.string.error_device_name_empty)
                            : nameFragment.getString(R.string.error_given_name_empty));
                    nameInvalid = true;
                } else {
                    nameInvalid = familyNameMissing;
                }
                // Errors are only set here, never cleared. On success the raw field texts are
                // stored, with a null text stored as an empty value, and the current step becomes
                // PHONE.
                if (!nameInvalid) {
                    OnboardingViewModel onboardingViewModel = nameFragment.getViewModel();
                    Editable text3 = swishFormBinding.phoneField.getText();
                    String familyName = "";
                    String givenName;
                    if (text3 == null || (givenName = text3.toString()) == null) {
                        givenName = "";
                    }
                    Editable text4 = swishFormBinding.amountField.getText();
                    if (text4 != null) {
                        String value = text4.toString();
                        if (value != null) {
                            familyName = value;
                        }
                    }
                    onboardingViewModel.getKindRepository().setSellerFirstName(givenName);
                    onboardingViewModel.getKindRepository().setSellerLastName(familyName);
                    onboardingViewModel.get_currentStep().setValue(OnboardingStep.PHONE);
                }
                return;
            case 10:
                SellerProfileFragment sellerProfileFragment = (SellerProfileFragment) this.first;
                FragmentSellerProfileBinding sellerProfileBinding = (FragmentSellerProfileBinding) this.second;
                // Validation reads the fragment's current binding, while the values submitted
                // below come from the binding passed as second.
                FragmentSellerProfileBinding binding = sellerProfileFragment.getBinding();
                View sharedCheckMark = binding.sharedCheckMark;
                boolean hasError;
                // A visible sharedCheckMark (visibility 0 is View.VISIBLE) marks a shared device,
                // which needs no family name.
                if (!(sharedCheckMark.getVisibility() == 0)) {
                    Editable text5 = binding.familyNameField.getText();
                    if (text5 == null || StringsKt.isBlank(text5)) {
                        binding.familyNameLayout.setError(sellerProfileFragment.getString(R.string.error_family_name_empty));
                        hasError = true;
                    } else {
                        hasError = false;
                    }
                } else {
                    hasError = false;
                }
                // hasError only ever turns true, so every check runs and all faulty fields show
                // their errors together instead of stopping at the first.
                Editable text6 = binding.givenNameField.getText();
                if (text6 == null || StringsKt.isBlank(text6)) {
                    TextInputLayout textInputLayout = binding.givenNameLayout;
                    View checkMark = binding.sharedCheckMark;
                    textInputLayout.setError(checkMark.getVisibility() == 0
                            ? sellerProfileFragment.getString(R.string.error_device_name_empty)
                            : sellerProfileFragment.getString(R.string.error_given_name_empty));
                    hasError = true;
                }
                Editable text7 = binding.phoneNumberField.getText();
                if (text7 == null || StringsKt.isBlank(text7)) {
                    binding.phoneNumberLayout.setError(sellerProfileFragment.getString(R.string.error_phone_number_empty));
                    hasError = true;
                } else {
                    // A non-empty number is checked by the view model's NumberFormatter. Any
                    // result other than VALID puts that result's own message on the phone layout.
                    String phoneNumber = String.valueOf(binding.phoneNumberField.getText());
                    SellerProfileViewModel viewModel = sellerProfileFragment.getViewModel();
                    NumberFormatter.NumberValidation result = viewModel.getNumberFormatter().getPhoneNumberValidation(phoneNumber);
                    boolean phoneValid;
                    if (result != NumberFormatter.NumberValidation.VALID) {
                        sellerProfileFragment.getBinding().phoneNumberLayout.setError(sellerProfileFragment.getString(DisplayUtilsKtKt.errorMessageRes(result)));
                        phoneValid = false;
                    } else {
                        phoneValid = true;
                    }
                    if (!phoneValid) {
                        hasError = true;
                    }
                }
                // The change is submitted only when no error was found. The shared flag is read
                // again from the check mark, and a LoadingStateHandler observes the submission
                // result.
                if (!hasError) {
                    SellerProfileViewModel profileViewModel = sellerProfileFragment.getViewModel();
                    String firstName = String.valueOf(sellerProfileBinding.givenNameField.getText());
                    String lastName = String.valueOf(sellerProfileBinding.familyNameField.getText());
                    String phone = String.valueOf(sellerProfileBinding.phoneNumberField.getText());
                    View shareView = sellerProfileBinding.sharedCheckMark;
                    boolean shared = shareView.getVisibility() == 0;
                    FragmentExtensionsKt.observe(sellerProfileFragment, profileViewModel.submitProfileChange(firstName, shared, lastName, phone), new LoadingStateHandler(sellerProfileBinding, sellerProfileFragment));
                    return;
                }
                return;
            default:
                // Reached for any action outside 0 to 10, and opens tag creation from the
                // manage-tags screen.
                ManageTagsFragment manageTagsFragment = (ManageTagsFragment) this.first;
                TagsAdapter tagsAdapter = (TagsAdapter) this.second;
                // ignores repeated clicks until the flag is cleared again
                if (!manageTagsFragment.showingHelp) {
                    // The flag is set before the coroutine that clears it is launched in the
                    // fragment's lifecycle scope. It is set even when the limit dialog is shown
                    // instead.
                    manageTagsFragment.showingHelp = true;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(manageTagsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearFlagAfterDelay(manageTagsFragment, null));
                    // Ten tags is the cap. With exactly 10 items the limit dialog appears and no
                    // creator opens. With 9 items the creator opens, with a RefreshTagsAction as
                    // its on-created callback.
                    if (tagsAdapter.getItemCount() == 10) {
                        InfoDialog infoDialog2 = new InfoDialog(manageTagsFragment.requireContext());
                        infoDialog2.showInfoDialog(R.string.TAGS_MAX_TAGS_REACHED_TITLE, R.string.manage_tags_error_max_nbr_exceeded_message, null, null, null, null, null, null, null, false, null);
                        return;
                    }
                    CreateTagFragment createTagFragment = new CreateTagFragment();
                    createTagFragment.setOnCreatedCallback(new RefreshTagsAction(manageTagsFragment));
                    // Shown on the parent fragment manager under the tag CreateTagFragment.
                    createTagFragment.show(manageTagsFragment.getParentFragmentManager(), "CreateTagFragment");
                    return;
                }
                return;
        }
    }
}
