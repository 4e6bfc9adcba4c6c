package host

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the login host: the navigation the login screens ask their host for. onResume, which the
 * login callbacks name, is opened up here.
 */
abstract class LoginHostActivity : AppCompatActivity() {

    abstract fun showStoredShifts()

    abstract fun openSellerQrLogin()

    abstract fun openStoredShifts()

    public override fun onResume() {
        super.onResume()
    }
}
