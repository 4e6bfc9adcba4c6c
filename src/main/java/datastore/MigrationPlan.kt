/*
 * Takes per-version lists of serializer migrations; DEFAULT passes an empty list.
 */
package datastore

class MigrationPlan(
  migrations: List<List<VersionedJsonSerializer.Migration>>
) {
  companion object {
    val DEFAULT = MigrationPlan(
      emptyList()
    )
  }
}
