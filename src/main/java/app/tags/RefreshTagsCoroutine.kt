package app.tags

/**
 * Triggers a tag refresh from the repository; failures are ignored.
 */
suspend fun refreshTagsCoroutine(viewModel: ManageTagsViewModel) {
    // A failed fetch is dropped without logging or reporting.
    runCatching { viewModel.tagRefresher.refreshTags() }
}
