/*
 * Contract for supplying a LanguageSettingsFragment with its dependencies.
 */
package languagesettings;

public interface FragmentInjector
{
    public abstract void inject( LanguageSettingsFragment fragment );
}
