package app.commonbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.QrView;

/**
 * The views of card_shift_details: the invite QR, the shift name (title), its validity
 * (subtitle) and the texts shown before and after the shift ends.
 */
public final class CardShiftDetailsBinding implements ViewBinding {

    public final LinearLayout root;
    public final QrView qrCode;
    public final LinearLayout shiftCard;
    public final TextView shiftExpiredInfo;
    public final TextView shiftInfoText;
    public final TextView title;
    public final TextView subtitle;

    public CardShiftDetailsBinding(LinearLayout root, QrView qrCode, LinearLayout shiftCard, TextView shiftExpiredInfo,
                                   TextView shiftInfoText, TextView title, TextView subtitle) {
        this.root = root;
        this.qrCode = qrCode;
        this.shiftCard = shiftCard;
        this.shiftExpiredInfo = shiftExpiredInfo;
        this.shiftInfoText = shiftInfoText;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
