package app.payment

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import se.valreria.business.repository.model.Tag

class PayCalculatorFlowLambda (private val viewModel: PayCalculatorViewModel) {
    suspend fun invoke(collector: FlowCollector<List<Tag>>, useRepository: Boolean) {
        // With useRepository, every tag list from the repository passes through
        // setCurrentlySelectedTags before it is emitted; otherwise the selected tags flow
        // is forwarded unchanged.
        collector.emitAll(if (useRepository) {
            viewModel.fetchTags.observeTags().onEach { localTags: List<Tag> ->
                viewModel.setCurrentlySelectedTags(localTags)
            }
        } else {
            viewModel.mutableSelectedTags
        })
    }
}
