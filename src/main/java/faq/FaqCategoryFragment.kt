/*
 * Shows the questions of one FAQ category in a list, with a toolbar and a progress indicator. The
 * category's slug and title come from a CategoryArguments object parcelled into the fragment
 * arguments. The fragment builds its FaqViewModel through a factory that wires in a
 * FaqContentfulService from the application component. It then collects the view model's flow,
 * showing progress while loading, filling the adapter on success and showing an error dialog on
 * failure. View binding is delegated to a ViewBindingHolderImpl, so binding is only available
 * between createView and the holder's release.
 */
package faq

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import databinding.FaqCategoryBinding
import di.ViewModelFactory
import faq.content.FaqContentfulService
import javax.inject.Provider
import se.valreria.business.BusinessApp
import app.dataresult.DataResult
import views.setToolbarTitle as applyTitle
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import ui.configureToolbar
import app.ui2.collectFlow
import extensions.setBackNavigationIcon
import app.ui2.showErrorDialog
import app.zalmenex.util.ViewFactory
import app.ui.common.BaseFragment

class FaqCategoryFragment : BaseFragment(), ViewFactory<FaqCategoryBinding> {
    /**
     * Lazy because it needs requireActivity(), which only works once the fragment is attached; the
     * viewModels delegate first reads it when viewModel is first used in onViewCreated.
     */
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        val app = (requireActivity().application as BusinessApp).appComponent
        ViewModelFactory(mapOf(FaqViewModel::class.java to Provider { FaqViewModel(FaqContentfulService(app.contentClient, app.localeManager)) }))
    }

    private val bindingHolder = ViewBindingHolderImpl<FaqCategoryBinding>()

    private val viewModel by viewModels<FaqViewModel> { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Routes the inflated binding through createView so bindingHolder owns it before
        // onViewCreated reads binding.
        return createView(FaqCategoryBinding.bind(inflater.inflate(R.layout.fragment_faq_category, null)), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are mandatory: a fragment created without a parcelled CategoryArguments under
        // TAG_ARGUMENTS fails here with IllegalStateException.
        val arguments = arguments?.getParcelable<CategoryArguments>(TAG_ARGUMENTS) ?: throw IllegalStateException("Missing category arguments")

        val context = view.context
        // The adapter's listener scrolls the list to the position value it reports.
        val adapter = FaqAdapter(
            context = context,
            listener = { anchorName ->
                binding.recyclerView.smoothScrollToPosition(anchorName)
            }
        )

        binding.recyclerView.adapter = adapter

        binding.toolbar.container.let { toolbar ->
            toolbar.applyTitle(arguments.title)
            toolbar.setBackNavigationIcon()
            toolbar.configureToolbar()
        }

        // The first result is always Loading (from onStart), so progress is shown until Success or
        // Error replaces it.
        collectFlow(viewModel.faqContent(arguments.slug)) { result ->
            binding.progress.visibility = if (result is DataResult.Loading) View.VISIBLE else View.GONE

            when (result) {
                is DataResult.Success -> {
                    // Items must be set before notifyChanged so the observer sees the new list.
                    adapter.dataSource.items = result.data.questions
                    adapter.dataSource.notifyChanged(adapter.observer)
                }
                is DataResult.Error -> {
                    // Dismissing the error dialog pops this fragment off the back stack, so a
                    // failed load never leaves an empty screen.
                    showErrorDialog(result.throwable) {
                        parentFragmentManager.popBackStack()
                    }
                }
                else -> {}
            }
        }
    }

    override fun createView(
        binding: FaqCategoryBinding,
        fragment: Fragment,
        onBound: ((FaqCategoryBinding) -> Unit)?
    ): View {
        return bindingHolder.createView(binding, fragment, onBound)
    }

    override val binding: FaqCategoryBinding
        get() = bindingHolder.binding

    override fun initBinding(
        binding: FaqCategoryBinding,
        fragment: Fragment,
        block: ((FaqCategoryBinding) -> Unit)?
    ): View = bindingHolder.initBinding(binding, fragment, block)

    companion object {
        private const val TAG_ARGUMENTS = "category.arguments"
    }

    data class CategoryArguments(val slug: String, val title: Int) :
        Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Field order here must match createFromParcel: slug string first, then title int.
         */
        override fun writeToParcel(out: Parcel, flag: Int) {
            out.writeString(slug)
            out.writeInt(title)
        }

        companion object CREATOR : Parcelable.Creator<CategoryArguments> {
            /**
             * readString()!! throws if the slug was written as null.
             */
            override fun createFromParcel(parcel: Parcel): CategoryArguments {
                return CategoryArguments(
                    slug = parcel.readString()!!,
                    title = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CategoryArguments?> = arrayOfNulls(size)
        }
    }
}
