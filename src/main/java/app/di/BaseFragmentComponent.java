package app.di;

// Generated Hilt component type; it only gathers interfaces.
public abstract class BaseFragmentComponent implements cd.a_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        hd.a_2 {
}
