// Stand-in for the class the data-binding compiler generates, which no registry serves: the app
// declares no binding adapters, so the component has no members.
package android.databinding;

public interface DataBindingComponent {
}
