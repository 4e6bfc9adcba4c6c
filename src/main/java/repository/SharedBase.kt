package repository

abstract class SharedBase : yc.k_2.e_2 {
    /**
     * An empty companion lets extensions be declared on SharedBase.Companion.
     */
    companion object
}
