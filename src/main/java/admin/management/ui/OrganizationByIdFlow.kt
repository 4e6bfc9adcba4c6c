/*
 * Maps each organization list from upstream to the organization whose id matches. Each emission is
 * searched afresh, and if any list lacks that id, collection fails with IllegalArgumentException
 * and the flow ends.
 */
package admin.management.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.repository.model.Organization

internal class OrganizationByIdFlow(
    private val upstream: Flow<List<Organization>>,
    private val organizationId: String,
) : Flow<Organization> {
  override suspend fun collect(collector: FlowCollector<Organization>) {
    upstream.collect { organizations ->
      collector.emit(
          organizations.firstOrNull { it.id == organizationId }
              ?: throw IllegalArgumentException("No organization with id=$organizationId found"))
    }
  }
}
