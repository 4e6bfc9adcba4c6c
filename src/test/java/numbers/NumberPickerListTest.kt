/*
 * Builds a SwishNumberAdapter from three numbers in two organisations and reads back the flat row
 * list from its dataSource. Each row is either an organisation header with an expanded flag or a
 * number row with a selected flag. Only the organisation holding the selected number contributes
 * number rows.
 */
package numbers

import app.dataresult.AccountKind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.SwishNumber

/**
 * The number picker groups the numbers under their organisation, sorted by organisation name;
 * the selected number's organisation is open with the selected number marked, named numbers
 * first; the other organisations show only their header until tapped.
 */
@RunWith(RobolectricTestRunner::class)
class NumberPickerListTest {

    private val kafe = Organization("1", "Kafé Ankaret", "5560001111", AuthorityRole.ADMIN)
    /**
     * "Bageriet" sorts before "Kafé Ankaret", so this organisation's header comes first even
     * though its number is listed last.
     */
    private val bageri = Organization("2", "Bageriet", "5560002222", AuthorityRole.ADMIN)

    /**
     * Only the number, name and organisation vary. The other SwishNumber fields are fixed, so
     * equal inputs build equal objects.
     */
    private fun number(number: String, name: String, organization: Organization) =
        SwishNumber(number, name, emptyList(), organization, "bank", AccountKind.COMMERCE)

    @Test
    fun numbersAreGroupedByOrganisationWithTheSelectedOneOpen() {
        val adapter = SwishNumberAdapter(RuntimeEnvironment.getApplication())
        adapter.setNumbers(
            listOf(
                number("1231111111", "", kafe),
                number("1232222222", "Kassan", kafe),
                number("1233333333", "Disken", bageri),
            ),
            selectedNumber = "1231111111",
        )

        // The whole row list is read through dataSource rather than through views, so the test
        // needs no layout.
        val rows = (0 until adapter.dataSource.getCount()).map { adapter.dataSource.getItem(it) }
        // Bageriet's header is collapsed (false), and its number "Disken" produces no row. Kafé is
        // expanded (true). Its named number "Kassan" comes before the unnamed one, which is the
        // selected one and is marked true. Headers carry the organisation number, then the name.
        assertEquals(
            listOf(
                SwishNumberAdapter.ListItem.OrganizationItem("5560002222", "Bageriet", false),
                SwishNumberAdapter.ListItem.OrganizationItem("5560001111", "Kafé Ankaret", true),
                SwishNumberAdapter.ListItem.SwishNumberItem(number("1232222222", "Kassan", kafe), false),
                SwishNumberAdapter.ListItem.SwishNumberItem(number("1231111111", "", kafe), true),
            ),
            rows,
        )
    }
}
