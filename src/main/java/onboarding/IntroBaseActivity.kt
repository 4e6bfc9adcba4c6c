package onboarding

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the intro host activity.
 */
abstract class IntroBaseActivity : AppCompatActivity()
