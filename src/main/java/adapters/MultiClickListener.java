package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melsanor.apputils.appcompat.ui.s_2;
import com.google.android.material.textfield.TextInputLayout;

import admin.ui.AdminDetailsFragment;
import adminmanagement.Admin;
import adminmanagement.AdminSwishNumber;
import app.calravik.BankListAdapter;
import app.settings.Coroutines;
import app.tags.create.CreateTagFragment;
import app.ui.common.InfoDialog;
import dispatchers.DispatcherProvider;
import ui.bindings.SwishFormBinding;
import app.ui2.FragmentExtensions;
import inflation.ViewInflater;
import app.onboarding.IntroPagerAdapter;
import ui.OnboardingPagerBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.AppLogger;
import onboarding.NameFragment;
import onboarding.OnboardingStep;
import onboarding.OnboardingViewModel;
import profileviews.SellerProfileBinding;
import retirement.RetirementFragment;
import se.valreria.business.R;
import se.valreria.business.login.seller.qr.QrScanFragment;
import se.valreria.business.repository.model.AppRetirementStatus;
import se.valreria.business.repository.model.Tag;
import se.valreria.business.sellersettings.profile.SellerProfileViewModel;
import sellerprofile.LoadingStateHandler;
import sellerprofile.SellerProfileFragment;
import sellerprofile.SubmitProfileChangeCoroutine;
import swishnumbers.SwishNumbersFragment;
import app.tags.ClearFlagAfterDelay;
import app.tags.ManageTagsFragment;
import app.tags.RefreshTagsAction;
import app.tags.TagsAdapter;
import textutils.TextHelper;
import validation.PhoneNumberValidator;
import validation.ValidationMessages;
import views.QrScannerBinding;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs
 * and {@code first}/{@code second} hold the values that handler works on.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * action picks the handler: 0 to 10 each have a case, and any other value runs the
     * tag-creation handler in default. The casts of first and second must match that handler, or
     * the click throws ClassCastException.
     */
    public final int action;
    public final Object first;
    public final Object second;

    /**
     * The argument order is (first, second, action), not the field order. Nothing is checked here,
     * so a mismatched pair only fails when clicked.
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
                if (holder.h() != -1) {
                    viewHolderAction.accept(holder);
                    return;
                }
                return;
            case 1:
                SwishNumbersFragment swishNumbersFragment = (SwishNumbersFragment) this.first;
                AdminSwishNumber adminSwishNumber = (AdminSwishNumber) this.second;
                swishNumbersFragment.getViewModel().delete(adminSwishNumber);
                return;
            case 2:
                AdminDetailsFragment adminDetailsFragment = (AdminDetailsFragment) this.first;
                String email = ((Admin) this.second).email;
                FragmentExtensions.inviteAdmin(adminDetailsFragment, email, adminDetailsFragment.getViewModel().state.getValue());
                return;
            case 3:
                // The callback may be null. The dialog is dismissed after it runs, whether or not
                // a callback was given.
                Function0 function0 = (Function0) this.first;
                InfoDialog infoDialog = (InfoDialog) this.second;
                if (function0 != null) {
                    function0.invoke();
                }
                Dialog dialog = infoDialog.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 4:
                AppRetirementStatus appRetirementStatus = (AppRetirementStatus) this.first;
                Fragment retirementFragment = (RetirementFragment) this.second;
                // Any failure to start the view intent, such as no app able to open the URL, is
                // logged and swallowed, so the click never crashes the screen.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appRetirementStatus.getUpdateUrl()));
                try {
                    retirementFragment.r0().startActivity(intent);
                    return;
                } catch (Throwable error) {
                    AppLogger.debug(error);
                    return;
                }
            case 5:
                OnboardingPagerBinding onboardingPagerBinding = (OnboardingPagerBinding) this.first;
                IntroPagerAdapter introPagerAdapter = (IntroPagerAdapter) this.second;
                int currentItem = onboardingPagerBinding.viewPager.getCurrentItem();
                // On the last page the click does nothing. Otherwise it moves one page forward
                // with a smooth scroll.
                if (currentItem != introPagerAdapter.getCount() - 1) {
                    ViewPager viewPager = onboardingPagerBinding.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    return;
                }
                return;
            case 6:
                QrScannerBinding qrScannerBinding = (QrScannerBinding) this.first;
                QrScanFragment qrScanFragment = (QrScanFragment) this.second;
                // The scanner is paused and scanning cleared before the chooser opens, so no frame
                // is decoded while an image is being picked.
                qrScannerBinding.scannerView.pause();
                qrScanFragment.scanning = false;
                Intent createChooser = Intent.createChooser(new Intent("android.intent.action.PICK").setType("image/*"), qrScanFragment.getString(R.string.qr_scan_select_image));
                // starts the image picker for a result with request code 2
                if (qrScanFragment.mHost != null) {
                    FragmentManager fragmentManager = qrScanFragment.getParentFragmentManager();
                    if (fragmentManager.mStartActivityForResult != null) {
                        // The fragment's id and request code 2 are queued before launch, so the
                        // picker result is routed back to this fragment.
                        fragmentManager.mLaunchedFragments.addLast(new FragmentManager.LaunchedFragmentInfo(qrScanFragment.mWho, 2));
                        fragmentManager.mStartActivityForResult.launch(createChooser, null);
                        return;
                    }
                    // This throws when the host is not a FragmentActivity.
                    throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
                }
                // A click after the fragment is detached throws rather than doing nothing.
                throw new IllegalStateException("Fragment " + qrScanFragment + " not attached to Activity");
            case 7:
                RecyclerView.ViewHolder bankViewHolder = (BankListAdapter.BankViewHolder) this.first;
                BankListAdapter.BankItem bankItem = (BankListAdapter.BankItem) this.second;
                Context context = bankViewHolder.itemView.getContext();
                ViewInflater.openLink(context, bankItem.link);
                return;
            case 8:
                Function1 function1 = (Function1) this.first;
                Tag tag = (Tag) this.second;
                // function1 is not null-checked here, so it must be set.
                function1.invoke(tag);
                return;
            case 9:
                NameFragment nameFragment = (NameFragment) this.first;
                SwishFormBinding swishFormBinding = (SwishFormBinding) this.second;
                // amountField holds the family name here. It is only required outside device mode.
                boolean familyNameMissing;
                if (!nameFragment.getViewModel().isDeviceMode()) {
                    Editable text = swishFormBinding.amountField.getText();
                    if (text == null || TextHelper.isBlank(text)) {
                        swishFormBinding.amountLayout.setError(nameFragment.getString(R.string.error_family_name_empty));
                        familyNameMissing = true;
                    } else {
                        familyNameMissing = false;
                    }
                } else {
                    familyNameMissing = false;
                }
                boolean nameInvalid;
                // Both fields are checked before deciding, so both errors can show at once.
                // phoneField holds the given or device name.
                Editable text2 = swishFormBinding.phoneField.getText();
                if (text2 == null || TextHelper.isBlank(text2)) {
                    swishFormBinding.phoneLayout.setError(nameFragment.getViewModel().isDeviceMode()
                            ? nameFragment.getString(R.string.error_device_name_empty)
                            : nameFragment.getString(R.string.error_given_name_empty));
                    nameInvalid = true;
                } else {
                    nameInvalid = familyNameMissing;
                }
                // The flow only moves on to OnboardingStep.PHONE when neither field failed. Null
                // text is stored as "".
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
                    onboardingViewModel.userDetails.setGivenName(givenName);
                    onboardingViewModel.userDetails.setFamilyName(familyName);
                    onboardingViewModel.step.setValue(OnboardingStep.PHONE);
                }
                return;
            case 10:
                SellerProfileFragment sellerProfileFragment = (SellerProfileFragment) this.first;
                SellerProfileBinding sellerProfileBinding = (SellerProfileBinding) this.second;
                SellerProfileBinding binding = sellerProfileFragment.getBinding();
                View sharedCheckMark = binding.sharedCheckMark;
                boolean hasError;
                // A visible sharedCheckMark (0 is View.VISIBLE) makes the last name optional. It
                // also switches the first-name error to the device-name message.
                if (!(sharedCheckMark.getVisibility() == 0)) {
                    Editable text5 = binding.lastNameField.getText();
                    if (text5 == null || TextHelper.isBlank(text5)) {
                        binding.lastNameLayout.setError(sellerProfileFragment.getString(R.string.error_family_name_empty));
                        hasError = true;
                    } else {
                        hasError = false;
                    }
                } else {
                    hasError = false;
                }
                Editable text6 = binding.firstNameField.getText();
                if (text6 == null || TextHelper.isBlank(text6)) {
                    TextInputLayout textInputLayout = binding.firstNameLayout;
                    View checkMark = binding.sharedCheckMark;
                    textInputLayout.setError(checkMark.getVisibility() == 0
                            ? sellerProfileFragment.getString(R.string.error_device_name_empty)
                            : sellerProfileFragment.getString(R.string.error_given_name_empty));
                    hasError = true;
                }
                // All three fields are checked without stopping early, so every failing field gets
                // its error in one click.
                Editable text7 = binding.phoneField.getText();
                if (text7 == null || TextHelper.isBlank(text7)) {
                    binding.phoneLayout.setError(sellerProfileFragment.getString(R.string.error_phone_number_empty));
                    hasError = true;
                } else {
                    String phoneNumber = String.valueOf(binding.phoneField.getText());
                    SellerProfileViewModel viewModel = sellerProfileFragment.getViewModel();
                    PhoneNumberValidator.Result result = viewModel.phoneNumberValidator.validate(phoneNumber);
                    boolean phoneValid;
                    // Any result other than VALID sets the message that ValidationMessages maps
                    // for that result.
                    if (result != PhoneNumberValidator.Result.VALID) {
                        sellerProfileFragment.getBinding().phoneLayout.setError(sellerProfileFragment.getString(ValidationMessages.errorMessage(result)));
                        phoneValid = false;
                    } else {
                        phoneValid = true;
                    }
                    if (!phoneValid) {
                        hasError = true;
                    }
                }
                if (!hasError) {
                    SellerProfileViewModel profileViewModel = sellerProfileFragment.getViewModel();
                    // The submitted values are read from the binding held in second, not from
                    // getBinding().
                    String firstName = String.valueOf(sellerProfileBinding.firstNameField.getText());
                    String lastName = String.valueOf(sellerProfileBinding.lastNameField.getText());
                    String phone = String.valueOf(sellerProfileBinding.phoneField.getText());
                    View shareView = sellerProfileBinding.sharedCheckMark;
                    boolean shared = shareView.getVisibility() == 0;
                    SubmitProfileChangeCoroutine submitProfileChange = new SubmitProfileChangeCoroutine(profileViewModel, firstName, shared, lastName, phone, null);
                    // The submit runs on the DEFAULT dispatcher with a 5000 ms timeout.
                    // LoadingStateHandler reflects its progress on the views.
                    FragmentExtensions.observe(sellerProfileFragment, Coroutines.withTimeout(DispatcherProvider.DEFAULT, 5000L, submitProfileChange), new LoadingStateHandler(sellerProfileBinding, sellerProfileFragment));
                    return;
                }
                return;
            default:
                ManageTagsFragment manageTagsFragment = (ManageTagsFragment) this.first;
                ItemAdapter tagsAdapter = (TagsAdapter) this.second;
                // ignores repeated clicks until the flag is cleared again
                if (!manageTagsFragment.busy) {
                    manageTagsFragment.busy = true;
                    // The flag reset is launched before the limit check, so busy is cleared on
                    // both the dialog path and the create path.
                    Coroutines.launch$default(s_2.l(manageTagsFragment), null, 0, new ClearFlagAfterDelay(manageTagsFragment, null), 3, null);
                    // Exactly 10 existing tags blocks creation and shows the limit dialog instead.
                    if (tagsAdapter.getItemCount() == 10) {
                        InfoDialog infoDialog2 = new InfoDialog(manageTagsFragment.r0());
                        infoDialog2.showInfoDialog(R.string.TAGS_MAX_TAGS_REACHED_TITLE, R.string.manage_tags_error_max_nbr_exceeded_message, null, null, null, null, null, null, null, false, null);
                        return;
                    }
                    CreateTagFragment createTagFragment = new CreateTagFragment();
                    // The tag list is refreshed once CreateTagFragment reports a new tag.
                    createTagFragment.onTagCreated = new RefreshTagsAction(manageTagsFragment);
                    createTagFragment.show(manageTagsFragment.getParentFragmentManager(), "CreateTagFragment");
                    return;
                }
                return;
        }
    }
}
