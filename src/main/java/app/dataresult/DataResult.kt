/*
 * Models the state of a load as data, a failure or loading still in progress. data() unwraps only
 * the Success case and gives null for Error and Loading.
 */
package app.dataresult

sealed class DataResult<out R : Any?> {

    data class Success<out T>(
        val data: T,
    ) : DataResult<T>()

    data class Error(
        val throwable: Throwable,
    ) : DataResult<Nothing>()

    object Loading : DataResult<Nothing>()

    /**
     * A Success whose data is null also returns null, so a null result alone can't tell it apart
     * from Error or Loading.
     */
    fun data(): R? = if (this is Success) this.data else null

    override fun toString(): String = when (this) {
        is Success -> "Success[data=${this.data}]"
        is Error -> "Error[throwable=${this.throwable}]"
        Loading -> "Loading"
    }
}
