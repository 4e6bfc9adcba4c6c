package app.calravik

import androidx.fragment.app.DialogFragment

/**
 * The base of the app's full-screen dialogs: a DialogFragment whose subclasses set their style in
 * onCreate and inflate their own views.
 */
abstract class BaseDialogFragment : DialogFragment()
