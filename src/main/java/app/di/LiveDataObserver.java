/*
 * Single observer class whose behaviour is chosen by `kind`. Kind 0 shows a RetirementFragment,
 * with the retirement status in its arguments. Kind 1 marks the flash button selected. Any other
 * kind moves seller onboarding between steps.
 */
package app.di;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import onboarding.KindOfDeviceFragment;
import onboarding.NameFragment;
import onboarding.OnboardingStep;
import onboarding.PhoneNumberFragment;
import kotlin.jvm.internal.Intrinsics;
import retirement.RetirementFragment;
import se.valreria.business.MainActivity;
import se.valreria.business.login.seller.qr.QrScanFragment;
import se.valreria.business.repository.model.AppRetirementStatus;
import se.valreria.business.selleronboarding.SellerOnboardingActivity;
import views.QrScannerBinding;

public final class LiveDataObserver implements Observer<Object> {

	public final Object target;
	public final int kind;

	public LiveDataObserver(Object $target, int $kind) {
		this.kind = $kind;
		this.target = $target;
	}

	@Override
	public final void onChanged(Object item) {
		switch (kind) {
			case 0: {
				MainActivity this_with = (MainActivity) target;
				AppRetirementStatus it = (AppRetirementStatus) item;

				int i = MainActivity.CLASS_INIT;
				Intrinsics.checkNotNullParameter(this_with, "this$0");
				Intrinsics.checkNotNullExpressionValue(it, "it");
				Fragment fragment = new RetirementFragment();
				Bundle bundle = new Bundle();
				// The status is stored under the key "retirement.status", so the fragment must
				// read it back with that exact key.
				bundle.putParcelable("retirement.status", it);
				fragment.setArguments(bundle);
				this_with.showFragment(fragment, true, true);

				return;
			}
			case 1: {
				QrScannerBinding $this$with = (QrScannerBinding) target;
				Boolean it = (Boolean) item;

				Intrinsics.checkNotNullParameter($this$with, "$this_with");
				// The button is selected only when the value is TRUE; null and FALSE both clear
				// it.
				$this$with.buttonFlash.setSelected(Intrinsics.areEqual(it, Boolean.TRUE));

				return;
			}
			default: {
				SellerOnboardingActivity this_with = (SellerOnboardingActivity) target;
				OnboardingStep toWhere = (OnboardingStep) item;
				SellerOnboardingActivity.Companion companion = SellerOnboardingActivity.Companion;
				Intrinsics.checkNotNullParameter(this_with, "this$0");

				int step = toWhere == null ? -1 : toWhere.ordinal() + 1; // the steps in their enum order, as the when-mapping gave them
				// A null step gives -1 and does nothing. As a worked case, ordinal 2 gives step 3,
				// which shows PhoneNumberFragment. Ordinals of 4 or more fall to the default case
				// and are ignored.
				switch (step) {
					case 1: {
						this_with.showFragment(new KindOfDeviceFragment(), false, false);
						return;
					}
					case 2: {
						this_with.showFragment(new NameFragment(), true, true);
						return;
					}
					case 3: {
						this_with.showFragment(new PhoneNumberFragment(), true, true);
						return;
					}
					case 4: {
						// The final step finishes the activity with RESULT_OK instead of showing a
						// fragment.
						this_with.setResult(Activity.RESULT_OK);
						this_with.finishAfterTransition();
						return;
					}
					default:
						return;
				}
			}
		}
	}
}
