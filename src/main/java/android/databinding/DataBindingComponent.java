package android.databinding;

/**
 * The data-binding compiler's generated half: the component that hands binding adapters with
 * instance methods to the bindings. No layout here uses such an adapter, so it has no getters.
 */
public interface DataBindingComponent {
}
