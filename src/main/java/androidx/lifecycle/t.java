package androidx.lifecycle;

/**
 * The minified name under which the view models extend ViewModel (see CONVENTIONS.md).
 */
public abstract class t extends ViewModel {
}
