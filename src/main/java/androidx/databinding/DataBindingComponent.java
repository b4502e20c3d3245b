package androidx.databinding;

/**
 * The data binding runtime's component of binding adapters; the app has none of its own (the
 * data binding compiler generates this interface in a Gradle build).
 */
public interface DataBindingComponent {
}
