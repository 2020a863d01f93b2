// What the data-binding compiler generates for this app (the compiler is not run here): the app
// declares no @BindingAdapter instance methods, so the component interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
