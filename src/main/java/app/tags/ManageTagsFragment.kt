/*
 * Shows a list of tags with a delete confirmation, a create button and a help toggle in the
 * toolbar. onCreate builds the view model factory from the session component, and onViewCreated
 * then wires the adapter, toolbar, list and three flows from the view model. The tags flow feeds
 * the adapter, the empty-state text and the count. The number-name flow fills the header text, and
 * error results open an error dialog. While the intro flag is unset, each view creation also calls
 * toggleSetting once.
 */
package app.tags

import adapters.DividerDecoration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.appcompat.widget.Toolbar
import adapters.MultiClickListener
import kotlinx.coroutines.flow.catch
import app.zalmenex.util.ViewFactory
import app.databinding.ManageTagsBinding
import app.dataresult.DataResult
import app.tags.di.ManageTagsContainer
import views.setToolbarTitle
import app.ui.common.InfoDialog
import views.inflateMenu
import views.setupToolbar
import app.ui2.ToolbarElevationScrollListener
import app.ui2.applyCompactInsets
import app.ui2.collectFlow
import app.ui2.getSessionComponent
import app.ui2.setBackNavigationIcon
import app.ui2.showErrorDialog
import com.melsanor.apputils.appcompat.ui.UiUtils
import di.ViewModelFactory
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import java.util.Objects

class ManageTagsFragment : Fragment(), ViewFactory<ManageTagsBinding> by ViewBindingHolderImpl() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    @JvmField var showingHelp: Boolean = false

    val viewModel by viewModels<ManageTagsViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if there is no session component. The factory has to be set here, before anything
        // reads viewModel.
        getSessionComponent().let { component ->
            Objects.requireNonNull(component)
            viewModelFactory = ManageTagsContainer(component, null).run {
                ViewModelFactory(
                    mapOf(
                        ManageTagsViewModel::class.java to tagsCreator,
                    )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated binding is handed to createView from the delegated ViewFactory, and later
        // code reads it back through binding.
        val view: View = createView(ManageTagsBinding.inflate(inflater, null, false), this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyCompactInsets(view)
        applyCompactInsets(binding.content)

        val tagsAdapter = TagsAdapter(requireContext())
        // The adapter passes the tag id. The dialog is given a DeleteTagAction built with that id
        // as its positive callback.
        tagsAdapter.onTagDeleteRequested = {
            InfoDialog(requireContext()).showInfoDialog(
                title = R.string.DELETE_TAG_TITLE,
                message = R.string.DELETE_TAG_MESSAGE,
                positiveText = R.string.DELETE_TAG_TITLE,
                negativeText = R.string.GENERAL_CANCEL,
                positiveCallback = DeleteTagAction(this, it)
            )
        }

        (binding.toolbar.toolbar as Toolbar).let { toolbar ->
            toolbar.isEnabled = true
            setBackNavigationIcon(toolbar)
            toolbar.setToolbarTitle(R.string.admin_settings_manage_tags)

            toolbar.setupToolbar()
            toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_secondary))

            toolbar.inflateMenu(R.menu.menu_help) {
                // Returns true only for the help item, which marks the click as handled. Whatever
                // toggleSetting returns is dropped by the let.
                val result = when (it.itemId) {
                    R.id.help -> {
                        viewModel.toggleSetting().let { true }
                    }
                    else -> false
                }
                result
            }
            UiUtils.tintMenuIcons(toolbar.menu, toolbar)
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())

            // With no item animator, list changes animate only through the delayed transition that
            // is started when the tags arrive.
            itemAnimator = null
            adapter = tagsAdapter
            addItemDecoration(DividerDecoration(context, DividerDecoration.ALL_DIVIDERS).apply {
                dividerHeight = this@with.context.resources.getDimensionPixelSize(R.dimen.divider_height)
                secondaryColor = ContextCompat.getColor(this@with.context, R.color.divider_color)

                startInset = this@with.context.resources.getDimensionPixelSize(
                    R.dimen.margin)

            })
        }

        with(binding.createTagButton) {
            // Any case past 10 is the create button's (limit of 10 tags, then CreateTagFragment).
            setOnClickListener(MultiClickListener(this@ManageTagsFragment, tagsAdapter, 11))
        }

        // catch sends upstream errors to tagsForNumberErrorHandler with the flow collector as
        // receiver. SortedTagsFlow therefore wraps a stream that no longer throws those errors and
        // sees only what the handler emits.
        val activeTagsFlow = SortedTagsFlow(viewModel.tagRefresher
            .observeTags()
            .catch { tagsForNumberErrorHandler(this, it) })

        collectFlow(activeTagsFlow) { tags ->
            val emptyState = tags.isEmpty()

            // Skipped while the adapter is still empty, so the first fill appears without a
            // transition and later updates animate.
            if (tagsAdapter.itemCount > 0) {
                // The changing texts are left out of the list card's transition
                TransitionManager.beginDelayedTransition(
                    binding.listCard,
                    AutoTransition().apply {
                        excludeTarget(R.id.name, true)
                        excludeTarget(R.id.nbrTags, true)
                    }
                )
            }

            // An empty list shows the empty-state text and formats the count string with 0.
            // setItems still gets the empty list, so old rows are cleared.
            binding.emptyStateText.visibility = if (emptyState) View.VISIBLE else View.GONE
            tagsAdapter.setItems(
                tags.map { tag -> TagsAdapter.TagItem(tag) }
            )
            binding.nbrTags.text = this@ManageTagsFragment.getString(R.string.manage_tags_nbr_tags, tags.size)
        }

        collectFlow(SwishNumberNameFlow(viewModel.userSession.observeSelectedSwishNumber())) { name ->
            binding.name.text = name
        }

        // Only errors are reacted to here; every other result is ignored.
        collectFlow(viewModel.results) { result ->
            if (result is DataResult.Error) {
                showErrorDialog(result.throwable)
            }
        }
        // As long as the intro flag stays false, every view creation calls toggleSetting, so this
        // repeats until something sets the flag.
        if (viewModel.settingsStore.introManageTagsCompleted.not()) {
            viewModel.toggleSetting()
        }

        // Both colour arguments are the same secondary background that the toolbar is given above.
        binding.scrollView.setOnScrollChangeListener(ToolbarElevationScrollListener(
            binding.toolbar.toolbar as Toolbar,
            ContextCompat.getColor(requireContext(), R.color.background_secondary),
            ContextCompat.getColor(requireContext(), R.color.background_secondary)
        ))
    }

}
