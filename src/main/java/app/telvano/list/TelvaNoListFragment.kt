/*
 * Shows the list of sales shifts. The view model loads the items, and each result sets the
 * progress bar, fills the adapter and the empty text, or opens an error dialog. onViewCreated
 * wires the adapter, the row click and the create button, then starts a load; row clicks go
 * through navigate to the hosting screen.
 */
package app.telvano.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dataresult.DataResult
import app.di2.AppComponent
import app.shifts.ShiftAction
import app.ui2.getSessionComponent
import app.ui2.observe
import app.ui2.showErrorDialog
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import di.ViewModelFactory
import javax.inject.Provider
import navigation.navigate
import se.valreria.business.R

/**
 * The admin's sales shifts, grouped per payment number; a tap opens the shift, the button opens
 * the create form.
 */
class TelvaNoListFragment : Fragment() {

    @Suppress("UNCHECKED_CAST")
    private val viewModel by viewModels<TelvaNoListViewModel> {
        // The factory maps the view model class to the session component's provider; viewModels
        // creates the view model on first access and keeps it for the fragment's lifetime, across
        // recreations of its view.
        ViewModelFactory(mapOf(TelvaNoListViewModel::class.java to AppComponent(getSessionComponent()).presenterProvider as Provider<ViewModel>))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_telvano_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loading = view.findViewById<ProgressBar>(R.id.telvanoLoading)!!
        val empty = view.findViewById<TextView>(R.id.telvanoEmpty)!!
        val adapter = TorraLorAdapter(requireContext())
        // navigate ignores a ShiftSelected whose shift is null, and does nothing when no
        // TelvaNoFragment hosts this fragment.
        adapter.clickListeners.put(View.NO_ID, ShiftClickListener(adapter) { navigate(ShiftAction.ShiftSelected(it)) })
        view.findViewById<RecyclerView>(R.id.telvanoList)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.btnCreateShift)!!.setOnClickListener(ActionClickListener(this, 23))

        observe(viewModel.items) { result ->
            loading.isVisible = result is DataResult.Loading
            when (result) {
                is DataResult.Success -> {
                    // The adapter gets the view model's shift map before setItems. refresh fills
                    // that map before it posts Success, so the rows just set can be matched to
                    // their shifts.
                    adapter.shiftsById.clear()
                    adapter.shiftsById.putAll(viewModel.shiftsById)
                    adapter.setItems(result.data)
                    // Only a Success changes the empty text; after an error it keeps its previous
                    // state.
                    empty.isVisible = result.data.isEmpty()
                }
                is DataResult.Error -> showErrorDialog(result.throwable)
                else -> Unit
            }
        }
        // Loaded each time the list is shown, so a shift created or deleted meanwhile shows.
        viewModel.refresh()
    }

    companion object {
        // Read by the click listeners as they start.
        const val placeholderIndex = 0
    }
}
