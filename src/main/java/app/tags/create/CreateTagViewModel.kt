/*
 * Holds the name and colour of the tag being created, checks the name against existing tags, and
 * publishes the outcome through nameState. Existing names stay current by collecting the
 * repository's tag flow for the lifetime of the view model.
 */
package app.tags.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import domain.TagRepository

import app.tags.ui.TagSearch

internal class CreateTagViewModel(
    val tagRepository: TagRepository,
    val tagSource: TagRepository
) : ViewModel() {
    var color = ""
    var name = ""
    private // names of the existing tags
    var existingNames = listOf<String>()
    val nameState = MutableStateFlow(ValidationResult.VALID)
    /**
     * Until the first emission existingNames is empty, so duplicate names are not detected yet.
     */
    init {
        viewModelScope.launch {
            tagSource.tagsForSelectedNumber().collect { tags ->
                existingNames = tags.map { it.name }
            }
        }
    }

    /**
     * Cold flow: creation runs again each time the flow is collected.
     */
    fun createTag() = flow {
        CreateTagCoroutine(this@CreateTagViewModel)(this)
    }

    fun validateName() {
        val hashTagName = "#$name"
        // Checks run in order and the first match wins. "" gives NAME_MISSING, "1a" gives
        // NAME_STARTS_WITH_NON_LETTER, and "Work" gives NAME_ALREADY_EXISTS when "work" exists.
        // The blank check ensures name[0] exists.
        nameState.value = when {
            name.isBlank() -> ValidationResult.NAME_MISSING
            !name[0].isLetter() -> ValidationResult.NAME_STARTS_WITH_NON_LETTER
            existingNames.any { it.equals(name, ignoreCase = true) } -> ValidationResult.NAME_ALREADY_EXISTS
            !TagSearch.isValid(hashTagName) -> ValidationResult.INCORRECT_NAME_FORMAT
            else -> ValidationResult.VALID
        }
    }

    enum class ValidationResult {
        VALID, NAME_MISSING, NAME_STARTS_WITH_NON_LETTER, NAME_ALREADY_EXISTS, INCORRECT_NAME_FORMAT
    }
}
