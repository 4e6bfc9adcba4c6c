/*
 * Root of both graphs; getFeatureComponent may return null, so callers must check.
 */
package di

interface RootComponent {
    fun getAppComponent(): AppComponent
    fun getFeatureComponent(): FeatureComponent?
}
