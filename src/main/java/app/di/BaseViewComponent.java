package app.di;

// Generated Hilt component type; it only gathers interfaces.
public abstract class BaseViewComponent implements fd.b_2.c_2, hd.a_2 {

}
