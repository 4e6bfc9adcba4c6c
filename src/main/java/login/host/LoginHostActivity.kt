package host

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the login host: the navigation the login screens ask their host for. Lifecycle calls
 * that the login callbacks name are opened up here.
 */
abstract class LoginHostActivity : AppCompatActivity() {

    abstract fun showStoredShifts()

    abstract fun openSellerQrLogin()

    abstract fun openStoredShifts()

    public override fun onResume() {
        super.onResume()
    }

    public override fun onStop() {
        super.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }
}
