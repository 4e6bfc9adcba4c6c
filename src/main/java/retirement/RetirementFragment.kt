package retirement

import adapters.MultiClickListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import se.valreria.business.R
import se.valreria.business.repository.model.AppRetirementStatus

/**
 * The forced-upgrade screen: shows the retirement status passed under "retirement.status" (its
 * title, message and update button, which opens the update address). Nothing leads away from it.
 */
class RetirementFragment : Fragment(R.layout.fragment_retirement) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status: AppRetirementStatus = requireArguments().getParcelable("retirement.status")
            ?: error("Missing argument retirement.status")
        view.findViewById<TextView>(R.id.retirementTitle)!!.text = status.title
        view.findViewById<TextView>(R.id.retirementMessage)!!.text = status.message
        view.findViewById<Button>(R.id.retirementUpdateButton)!!.apply {
            text = status.updateUrlTitle
            setOnClickListener(MultiClickListener(status, this@RetirementFragment, 4))
        }
    }
}
